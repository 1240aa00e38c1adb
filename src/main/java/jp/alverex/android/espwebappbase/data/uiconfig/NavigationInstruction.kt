/*
 * A navigation request that can travel in fragment arguments as a Parcelable: writeToParcel
 * flattens its four fields in order and CREATOR reads them back in that same order, so the two
 * must change together.
 */
package jp.alverex.android.espwebappbase.data.uiconfig

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * One navigation to a screen: the URL that asked for it, its action ("ui", "login"), its JSON parameters and the
 * screen's parameters. Passed to fragments in their arguments.
 */
class NavigationInstruction(
    @JvmField val rawUrl: String,
    @JvmField val action: String,
    @JvmField val jsonParams: JSONObject,
    @JvmField val parameter: NavigationTargetParameter,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rawUrl)
        parcel.writeString(action)
        // The JSON goes as its text and is parsed again on read, which gives a new JSONObject.
        parcel.writeString(jsonParams.toString())
        parcel.writeParcelable(parameter, flags)
    }

    override fun toString() = "NavigationInstruction(rawUrl=$rawUrl, action=$action, jsonParams=$jsonParams, parameter=$parameter)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavigationInstruction> = object : Parcelable.Creator<NavigationInstruction> {
            // A null string reads back as "" (or as "{}" for the JSON); a missing parameter fails
            // the !! with a NullPointerException.
            override fun createFromParcel(parcel: Parcel) = NavigationInstruction(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                JSONObject(parcel.readString() ?: "{}"),
                parcel.readParcelable<NavigationTargetParameter>(NavigationTargetParameter::class.java.classLoader)!!,
            )

            override fun newArray(size: Int): Array<NavigationInstruction?> = arrayOfNulls(size)
        }
    }
}
