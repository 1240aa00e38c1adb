// STAND-IN (temporary) for the program's own app/bottombar/AppFragmentBase.kt, the base of every page,
// which the fragments issue builds. It holds only what AppActivityBase calls, under the names that
// AppActivityBase and the page fragments use, so that the activity builds and can be tested before
// then. Every page counts as closable here; the real class asks the page's transition style.
// Delete this file when app/bottombar/AppFragmentBase.kt leaves build-excludes.txt.
package app.bottombar

import androidx.fragment.app.Fragment
import events.EventSender

abstract class AppFragmentBase : Fragment() {

    open fun disableBackPress() {}

    open fun onBecomeActive2() {}

    fun isClosable(): Boolean = true

    abstract fun getToolbarConfig(): EventSender?

    open fun onReady() {}
}
