/*
 * Web fragment with a toolbar on top, built by a factory that stores its instruction and inset
 * edges in the arguments. createTopBarView decides whether a toolbar is inflated, and
 * onTopBarViewReady installs it as the activity's action bar with a back button and top insets.
 */
package app.bottombar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.ui.Edge
import app.ui.InsetsMode
import decoration.ViewStyler
import io.oneqr.android.app.smartcooler.R
import jp.alverex.android.espwebappbase.data.uiconfig.NavigationInstruction
import navigation.BarPosition
import navigation.SwipeVisibility
import config.AppConfig

open class ToolbarFragment : WebViewFragment() {

    companion object {

        val FACTORY: Factory = Factory()
    }

    class Factory internal constructor() {

        fun create(
            instruction: NavigationInstruction?,
            adjustedEdgesForInsets: Set<Edge>,
        ): ToolbarFragment {

            return ToolbarFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("Instruction", instruction)
                    // Edges are stored as ordinals, so reading them back depends on Edge's
                    // declaration order.
                    putIntArray("AdjustedEdges", adjustedEdgesForInsets.map { it.ordinal }.toIntArray())
                }
            }
        }
    }

    override fun createTopBarView(inflater: LayoutInflater, parent: FrameLayout?): View? {
        val barConfig = getNavigationInstruction().parameter.barReactions[BarPosition.TOP_BAR]
        return when {
            // A missing top-bar reaction is also not ALWAYS_HIDE, so the toolbar is shown in that
            // case too.
            barConfig != SwipeVisibility.ALWAYS_HIDE -> {
                // A configured layout id of 0 selects the default toolbar layout.
                val toolbarId = AppConfig.getToolbarLayout().takeIf { it != 0 } ?: R.layout.esp_base_toolbar
                inflater.inflate(toolbarId, parent, false) as Toolbar
            }
            else -> {
                null
            }
        }
    }

    override fun onTopBarViewReady(view: View?) {
        (view as? Toolbar)?.also {
            app.ui.ToolbarThemer.applyNavigationButton(it, buildBackButton())
            (requireActivity() as? AppCompatActivity)?.apply {
                setSupportActionBar(it)
                // A blank title keeps the action bar from showing its default title.
                title = ""
            }
        }
        // Applies the top insets to the bar.
        ViewStyler.applyInsets(view, setOf(Edge.Top), InsetsMode.Inclusive(true))
    }
}
