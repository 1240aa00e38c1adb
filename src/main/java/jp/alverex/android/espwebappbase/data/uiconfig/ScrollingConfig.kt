/*
 * Parcelable with a hand-written format: a leading int tag, 1 for Enabled followed by its two
 * flags as 0/1 ints, or 0 for Disabled; CREATOR reads them in the same order.
 */
package jp.alverex.android.espwebappbase.data.uiconfig

import android.os.Parcel
import android.os.Parcelable

/**
 * Whether a web screen scrolls, and how.
 */
sealed class ScrollingConfig : Parcelable {
    data class Enabled(
        @JvmField val showsVerticalScrollIndicator: Boolean,
        @JvmField val bounceEnabled: Boolean,
    ) : ScrollingConfig()

    data object Disabled : ScrollingConfig()

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (this is Enabled) {
            parcel.writeInt(1)
            parcel.writeInt(if (showsVerticalScrollIndicator) 1 else 0)
            parcel.writeInt(if (bounceEnabled) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScrollingConfig> = object : Parcelable.Creator<ScrollingConfig> {
            // Any tag other than 1 reads as Disabled; the two flags are read in the order written,
            // e.g. 1,1,0 gives Enabled(true, false).
            override fun createFromParcel(parcel: Parcel): ScrollingConfig =
                if (parcel.readInt() == 1) Enabled(parcel.readInt() != 0, parcel.readInt() != 0) else Disabled

            override fun newArray(size: Int): Array<ScrollingConfig?> = arrayOfNulls(size)
        }
    }
}
