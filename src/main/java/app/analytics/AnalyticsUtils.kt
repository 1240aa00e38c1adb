/*
 * Bundles forwarding code and static helpers that share no state. Each of the class's three
 * interface overrides hands its call straight to another object. The companion holds three
 * separate instances, a check that runs k7.e_2.g on a text with a zero-filled array of 30 floats,
 * and small helpers whose result depends only on their argument.
 */
package app.analytics

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import ea.lq0
import ea.uq0
import hi.u_2
import java.util.Arrays
import la.uc_2
import la.vc_2
import lc.f_2
import lj.e_2
import nj.l_2
import org.json.JSONObject
import pj.d_2
import q9.i_2
import xa.a1_2
import xa.y0_2
import yi.c_2
import yi.j_2

class AnalyticsUtils : uq0, f_2, y0_2
{

    override fun zza_3(): Any? {
        // Reading the field makes sure its holder class is initialised first
        a1_2.c
        return (uc_2.b.a.zza() as vc_2).zza()
    }

    override fun f(container: lc.c_2): Any? {
        return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(container)
    }

    override fun a(value: Any?) {
        (value as lq0).e()
    }

    companion object
    {

        @JvmStatic
        fun isSupported(text: String): Boolean {
            if (t7.a_2.b(AnalyticsUtils::class.java)) return false
            return try {
                val result: String? = if (t7.a_2.b(AnalyticsUtils::class.java)) {
                    null
                } else {
                    try {
                        val dense = FloatArray(30)
                        Arrays.fill(dense, 0.0f)
                        val predictions = k7.e_2.g(1, arrayOf(dense), arrayOf(text))
                        if (predictions == null) "none" else predictions[0]
                    } catch (th: Throwable) {
                        t7.a_2.a(th, AnalyticsUtils::class.java)
                        "none"
                    }
                }
                "none" != result
            } catch (th: Throwable) {
                t7.a_2.a(th, AnalyticsUtils::class.java)
                false
            }
        }

        @JvmField
        var primaryFlag: Boolean = false

        @JvmField
        var secondaryFlag: Boolean = false

        // The class keeps no instance state and does not override equals. CONNECTOR, REGISTRAR and
        // INSTANCE therefore act alike, yet they are three distinct objects that compare unequal.
        @JvmField
        val CONNECTOR: AnalyticsUtils = AnalyticsUtils()

        @JvmField
        val REGISTRAR: AnalyticsUtils = AnalyticsUtils()

        @JvmField
        val EMPTY_ARRAY: Array<e_2> = arrayOf()

        @JvmField
        val INSTANCE: AnalyticsUtils = AnalyticsUtils()

        /**
         * Collects the values of [e_2.g] for every index below [e_2.f] into a set,
         * reusing the set that an [l_2] already holds.
         */
        @JvmStatic
        fun toSet(descriptor: e_2): Set<Any?> {
            if (descriptor is l_2) return descriptor.b()
            // The set is presized with f(). For example, f() of 3 adds g(0), g(1) and g(2), and
            // equal values collapse, so the set may hold fewer than 3 elements. A count of 0 gives
            // an empty set.
            val set = HashSet<Any?>(descriptor.f())
            val count = descriptor.f()
            for (index in 0 until count) {
                set.add(descriptor.g(index))
            }
            return set
        }

        /**
         * Returns the list as an array, or [EMPTY_ARRAY] when the list is null or empty.
         */
        @JvmStatic
        fun toRuleArray(list: List<e_2>?): Array<e_2> {
            return list?.takeIf { items: List<e_2> -> items.isNotEmpty() }?.toTypedArray() ?: EMPTY_ARRAY
        }

        @JvmStatic
        fun containsElement(array: Array<out Any?>?, element: Any?): Boolean {
            // Checks whether the array holds an element equal to the given one
            for (item in array.orEmpty()) {
                // A null array is treated as empty and gives false. Matching is decided by i_2.a
                // rather than by ==.
                if (i_2.a(item, element)) return true
            }
            return false
        }

        @JvmStatic
        fun getTarget(value: oj.a_2): d_2 {
            return value.c
        }

        @JvmStatic
        fun requireKClass(type: j_2): c_2 {
            val classifier = type.d()
            // Any other classifier, null included, makes error() throw IllegalStateException with
            // the classifier in its message.
            return (classifier as? c_2) ?: error("Only KClass supported as classifier, got $classifier")
        }
    }
}
