/*
 * Holds one inner tab's title, per-language titles and URL, and lets it cross Android process or
 * component boundaries as a Parcel. Value equality and hashing cover all three fields.
 * writeToParcel and the nested creator must read and write fields in the same order: title, a
 * Bundle of language names and titles, then url.
 */
package jp.alverex.android.espwebappbase.data.uiconfig

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.action.Language

class InnerTabConfig(
    val title: String,
    val titleI18n: Map<Language, String>,
    @JvmField val url: String
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Two configs are equal only when title, every language-to-title pair and url all match, which
     * keeps equals consistent with hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is InnerTabConfig) return false
        if (title != other.title) return false
        if (titleI18n != other.titleI18n) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + titleI18n.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String = "InnerTabConfig(title=$title, titleI18n=$titleI18n, url=$url)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeBundle(
            Bundle(titleI18n.size).also {
                // The keys are stored as enum names, and the values come from the same map. Index
                // i in both arrays therefore refers to one entry, for example keys[1] "EN" with
                // values[1] "Home".
                it.putStringArray(KEY_KEYS, titleI18n.keys.map { key -> key.name }.toTypedArray())
                it.putStringArray(KEY_VALUES, titleI18n.values.toTypedArray())
            }
        )
        parcel.writeString(url)
    }

    class InnerTabConfigCreator : Parcelable.Creator<InnerTabConfig> {
        /**
         * The fields are read in the order writeToParcel wrote them. A null string becomes an
         * empty string rather than failing.
         */
        override fun createFromParcel(parcel: Parcel) = InnerTabConfig(
            title = parcel.readString() ?: "",
            titleI18n = LinkedHashMap<Language, String>().also {
                // If the Bundle or either array is missing, the map stays empty. A key name that
                // Language.valueOf does not know throws IllegalArgumentException.
                parcel.readBundle(it::class.java.classLoader)?.also { bundle ->
                    val keys = bundle.getStringArray(KEY_KEYS)
                    val values = bundle.getStringArray(KEY_VALUES)
                    if (keys != null && values != null) {
                        keys.forEachIndexed { i, key ->
                            it[Language.valueOf(key)] = values[i]
                        }
                    }
                }
            },
            url = parcel.readString() ?: ""
        )

        override fun newArray(size: Int): Array<out InnerTabConfig?> = arrayOfNulls(size)
    }

    companion object {
        private const val KEY_KEYS = "keys"
        private const val KEY_VALUES = "values"

        @JvmField
        val CREATOR = InnerTabConfigCreator()
    }
}
