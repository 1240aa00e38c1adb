/*
 * Both types here are Parcelable with hand-written formats. TransitionStyle writes an int tag (0
 * Push, 1 CrossDissolve, 2 Modal, 3 Overlay) and then the variant's data. For Overlay, that data
 * is the OverlayTransitionConfig written straight into the same parcel, so each reader must stay
 * aligned with its writer.
 */
package jp.alverex.android.espwebappbase.data.uiconfig

import android.os.Parcel
import android.os.Parcelable
import navigation.ModalTransition
import navigation.ScreenTransition

/**
 * How a screen is shown: pushed, cross-dissolved, as a modal, or as an overlay (popup or sheet).
 */
sealed class TransitionStyle : Parcelable {
    data object Push : TransitionStyle()

    data object CrossDissolve : TransitionStyle()

    data class Modal(@JvmField val closeable: Boolean) : TransitionStyle()

    data class Overlay(@JvmField val config: OverlayTransitionConfig) : TransitionStyle()

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        when (this) {
            Push -> parcel.writeInt(0)
            CrossDissolve -> parcel.writeInt(1)
            is Modal -> {
                parcel.writeInt(2)
                // Modal's closeable follows its tag as 1 or 0, e.g. Modal(true) is written as 2,1.
                parcel.writeInt(if (closeable) 1 else 0)
            }
            is Overlay -> {
                parcel.writeInt(3)
                // No length or marker is written, so CREATOR hands the parcel to
                // OverlayTransitionConfig's reader at exactly this position.
                config.writeToParcel(parcel, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransitionStyle> = object : Parcelable.Creator<TransitionStyle> {
            // Tags 0 to 2 are matched; every other value, 3 included, is read as an Overlay.
            override fun createFromParcel(parcel: Parcel): TransitionStyle = when (parcel.readInt()) {
                0 -> Push
                1 -> CrossDissolve
                2 -> Modal(parcel.readInt() != 0)
                else -> Overlay(OverlayTransitionConfig.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<TransitionStyle?> = arrayOfNulls(size)
        }
    }
}

/**
 * Overlay container: a sheet (ScreenTransition.None) or an animated popup, and whether a tap outside dismisses it.
 */
data class OverlayTransitionConfig(
    @JvmField val containerStyle: ScreenTransition,
    @JvmField val dismissible: Boolean,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val style = containerStyle
        // Only an Animated container keeps its data; any other ScreenTransition is written as tag
        // 0 and reads back as None.
        if (style is ScreenTransition.Animated) {
            parcel.writeInt(1)
            // Enum values travel as ordinals, and the reader indexes ModalTransition.values() with
            // them, so an ordinal outside the range throws ArrayIndexOutOfBoundsException.
            parcel.writeInt(style.showingFrom.ordinal)
            parcel.writeInt(style.dismissingTo.ordinal)
            parcel.writeSize(style.size)
        } else {
            parcel.writeInt(0)
        }
        // dismissible comes last in both branches.
        parcel.writeInt(if (dismissible) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OverlayTransitionConfig> = object : Parcelable.Creator<OverlayTransitionConfig> {
            override fun createFromParcel(parcel: Parcel): OverlayTransitionConfig {
                val style = if (parcel.readInt() == 1) {
                    ScreenTransition.Animated(
                        ModalTransition.values()[parcel.readInt()],
                        ModalTransition.values()[parcel.readInt()],
                        parcel.readSize(),
                    )
                } else {
                    ScreenTransition.None.INSTANCE
                }
                return OverlayTransitionConfig(style, parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<OverlayTransitionConfig?> = arrayOfNulls(size)
        }
    }
}
