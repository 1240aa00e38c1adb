/*
 * Describes how a navigation target is shown and behaves: its titles, login and disposal flags,
 * transition, status bar style, refresh, scrolling, how each bar reacts to swipes, and its inner
 * tabs. It is parcelled by hand. writeToParcel and CREATOR must keep the same field order and
 * encodings. Booleans travel as ints, StatusBarStyle travels as its ordinal, and enum-keyed maps
 * travel as parallel name arrays in Bundles. Inner tabs reuse InnerTabConfig's own parcelling.
 */
package jp.alverex.android.espwebappbase.data.uiconfig

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.action.Language
import navigation.BarPosition
import navigation.SwipeVisibility

class NavigationTargetParameter(
    @JvmField val title: String,
    @JvmField val titleI18n: Map<Language, String>,
    @JvmField val disposable: Boolean,
    @JvmField val loginRequired: Boolean,
    @JvmField val transition: TransitionStyle,
    @JvmField val statusBarStyle: StatusBarStyle,
    @JvmField val refreshable: Boolean,
    @JvmField val scrollingConfig: ScrollingConfig,
    @JvmField val barReactions: Map<BarPosition, SwipeVisibility>,
    @JvmField val innerTabs: List<InnerTabConfig>,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun toString() = "NavigationTargetParameter(" +
            "title=$title, " +
            "titleI18n=$titleI18n, " +
            "disposable=$disposable, " +
            "loginRequired=$loginRequired, " +
            "transition=$transition, " +
            "statusBarStyle=$statusBarStyle, " +
            "refreshable=$refreshable, " +
            "scrollingConfig=$scrollingConfig, " +
            "barReactions=$barReactions, " +
            "innerTabs=$innerTabs" +
            ")"

    /**
     * Compares every field, including the maps and the inner tab list by content, so equality
     * matches hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavigationTargetParameter) return false

        if (title != other.title) return false
        if (titleI18n != other.titleI18n) return false
        if (disposable != other.disposable) return false
        if (loginRequired != other.loginRequired) return false
        if (transition != other.transition) return false
        if (statusBarStyle != other.statusBarStyle) return false
        if (refreshable != other.refreshable) return false
        if (scrollingConfig != other.scrollingConfig) return false
        if (barReactions != other.barReactions) return false
        if (innerTabs != other.innerTabs) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + titleI18n.hashCode()
        // Booleans contribute 1 or 0, the same values writeToParcel uses for them.
        result = 31 * result + (if (disposable) 1 else 0)
        result = 31 * result + (if (loginRequired) 1 else 0)
        result = 31 * result + transition.hashCode()
        result = 31 * result + statusBarStyle.hashCode()
        result = 31 * result + (if (refreshable) 1 else 0)
        result = 31 * result + scrollingConfig.hashCode()
        result = 31 * result + barReactions.hashCode()
        result = 31 * result + innerTabs.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // The per-language titles are stored as two parallel arrays, language names and titles,
        // taken from one map so that their indexes line up.
        parcel.writeBundle(
            Bundle(titleI18n.size).also {
                it.putStringArray(KEY_TITLE_I18N_KEYS, titleI18n.keys.map { key -> key.name }.toTypedArray())
                it.putStringArray(KEY_TITLE_I18N_VALUES, titleI18n.values.toTypedArray())
            }
        )
        // Each boolean is written as 1 or 0. The reader treats any nonzero int as true.
        parcel.writeInt(if (disposable) 1 else 0)
        parcel.writeInt(if (loginRequired) 1 else 0)
        // With flags 0, writeParcelable records the object's class name before its contents, and
        // the reader uses that name to pick the creator.
        parcel.writeParcelable(transition, 0)
        // Only the enum position is stored. The reader maps it back through
        // StatusBarStyle.values(), so both sides must see the same constant order.
        parcel.writeInt(statusBarStyle.ordinal)
        parcel.writeInt(if (refreshable) 1 else 0)
        parcel.writeParcelable(scrollingConfig, 0)
        // Both sides of each bar reaction are stored as enum names in index-aligned arrays, for
        // example keys[0] "TOP" with values[0] "HIDE".
        parcel.writeBundle(
            Bundle(barReactions.size).also {
                it.putStringArray(
                    KEY_BAR_REACTIONS_KEYS,
                    barReactions.keys.map { key -> key.name }.toTypedArray()
                )
                it.putStringArray(
                    KEY_BAR_REACTIONS_VALUES,
                    barReactions.values.map { value -> value.name }.toTypedArray()
                )
            }
        )
        // writeTypedList writes the element count and then each InnerTabConfig through its own
        // writeToParcel.
        parcel.writeTypedList(innerTabs)
    }

    companion object {
        private const val KEY_TITLE_I18N_KEYS = "title_i18n_keys"
        private const val KEY_TITLE_I18N_VALUES = "title_i18n_values"
        private const val KEY_BAR_REACTIONS_KEYS = "bar_reactions_keys"
        private const val KEY_BAR_REACTIONS_VALUES = "bar_reactions_values"

        @JvmField
        val CREATOR: Parcelable.Creator<NavigationTargetParameter> = object : Parcelable.Creator<NavigationTargetParameter> {
            // Every read must mirror writeToParcel step by step. Reading an extra or missing value
            // would shift all later fields.
            override fun createFromParcel(parcel: Parcel) = NavigationTargetParameter(
                title = parcel.readString() ?: "",
                titleI18n = LinkedHashMap<Language, String>().also {
                    // A missing Bundle or array leaves the titles empty. An unknown language name
                    // makes valueOf throw IllegalArgumentException.
                    parcel.readBundle(it::class.java.classLoader)?.also { bundle ->
                        val keys = bundle.getStringArray(KEY_TITLE_I18N_KEYS)
                        val values = bundle.getStringArray(KEY_TITLE_I18N_VALUES)
                        if (keys != null && values != null) {
                            keys.forEachIndexed { i, key ->
                                it[Language.valueOf(key)] = values[i]
                            }
                        }
                    }
                },
                disposable = parcel.readInt() != 0,
                loginRequired = parcel.readInt() != 0,
                transition = parcel.readParcelable<TransitionStyle>(TransitionStyle::class.java.classLoader)!!,
                statusBarStyle = StatusBarStyle.values()[parcel.readInt()],
                refreshable = parcel.readInt() != 0,
                scrollingConfig = parcel.readParcelable<ScrollingConfig>(ScrollingConfig::class.java.classLoader)!!,
                barReactions = LinkedHashMap<BarPosition, SwipeVisibility>().also {
                    // Both the key and the value names go through valueOf, so an unknown name on
                    // either side throws.
                    parcel.readBundle(it::class.java.classLoader)?.also { bundle ->
                        val keys = bundle.getStringArray(KEY_BAR_REACTIONS_KEYS)
                        val values = bundle.getStringArray(KEY_BAR_REACTIONS_VALUES)
                        if (keys != null && values != null) {
                            keys.forEachIndexed { i, key ->
                                it[BarPosition.valueOf(key)] = SwipeVisibility.valueOf(values[i])
                            }
                        }
                    }
                },
                innerTabs = ArrayList<InnerTabConfig>().also {
                    // readTypedList fills the list using InnerTabConfig.CREATOR, which pairs with
                    // the writeTypedList call in writeToParcel.
                    parcel.readTypedList(it, InnerTabConfig.CREATOR)
                },
            )

            // Creates an empty typed array of the requested size, as the Parcelable.Creator
            // contract requires.
            override fun newArray(size: Int): Array<out NavigationTargetParameter?> = arrayOfNulls(size)
        }
    }
}
