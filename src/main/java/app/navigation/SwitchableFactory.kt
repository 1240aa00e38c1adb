package app.navigation

import androidx.fragment.app.FragmentManager
import app.bottombar.MultiWebFragment
import app.bridge.WebMessageHandler
import io.oneqr.android.app.smartcooler.R

/** What the "go" command switches. */
fun interface Switchable {
    fun switchTo(direction: Int)
}

internal object SwitchableFactory {
    /**
     * The inner tabs of the page on top of the activity's page stack, when that page has them: "go" moves their
     * selection by direction tabs (1 the next, -1 the previous; the pager keeps it within its tabs). Null otherwise.
     */
    fun create(handler: WebMessageHandler, fragmentManager: FragmentManager): Switchable? {
        // Only a MultiWebFragment in the base container has inner tabs; any other page there, or
        // no page, gives null.
        val page = fragmentManager.findFragmentById(R.id.appActivityBaseContainerView) as? MultiWebFragment
        val pager = page?.pager ?: return null
        // The current item is read each time the command runs, so two "go 1" commands in a row
        // move two tabs.
        return Switchable { direction -> pager.currentItem = pager.currentItem + direction }
    }
}
