// STAND-IN (temporary) for the program's own app/bridge/WebMessageHandler.kt, the bridge receiver of each page, which
// the bridge-commands issue builds. It has the constructor WebViewFragment binds and takes no event, so that pages
// build and bind their receivers before then. Delete this file when app/bridge/WebMessageHandler.kt leaves
// build-excludes.txt.
package app.bridge

import app.action.AccessoryHandler
import app.context.ActivityContext
import events.EventData
import events.EventResult

class WebMessageHandler(private val receiverId: String, val context: ActivityContext) : AccessoryHandler {
    override val id: Any
        get() = receiverId

    override fun handle(event: EventData, feedback: (Map<String, Any>) -> Unit) = EventResult(false, false)

    override fun hide() {}

    override fun show() {}
}
