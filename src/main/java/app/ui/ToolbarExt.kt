package app.ui

import androidx.appcompat.widget.Toolbar
import app.uiconfig.ToolbarAction

/** The Kotlin callers' form of ToolbarThemer.applyNavigationButton (its log tag is "ToolbarExt"). */
fun Toolbar.applyNavigationButton(config: ToolbarAction) = ToolbarThemer.applyNavigationButton(this, config)
