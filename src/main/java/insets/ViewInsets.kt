package insets

import android.view.View
import app.ui.Edge
import app.ui.InsetsMode
import decoration.ViewStyler

/** Fits the view to the system bars on the given edges, by the anchor's policy (decoration.ViewStyler.applyInsets). */
fun View.applyMargin(edges: Set<Edge>, anchor: InsetsMode) = ViewStyler.applyInsets(this, edges, anchor)
