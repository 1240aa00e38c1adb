package resource

import android.content.res.Resources

/** The application's Resources for code without a Context; the program's start sets it. */
object AppResources {
    @JvmField
    var resources: Resources? = null
}
