// STAND-IN (temporary) for the program's own app/bridge/UrlNavigationHandler.java, the "ui"/"login"/"outer" receiver
// of each page, which the in-app navigation issue builds. It has the constructor WebViewFragment binds and takes no
// event, so that pages build and bind their receivers before then. Delete this file when
// app/bridge/UrlNavigationHandler.java leaves build-excludes.txt.
package app.bridge

import app.action.AccessoryHandler
import app.context.ActivityContext
import events.EventData
import events.EventResult

class UrlNavigationHandler(val host: ActivityContext, private val receiverId: String) : AccessoryHandler {
    override val id: Any
        get() = receiverId

    override fun handle(event: EventData, feedback: (Map<String, Any>) -> Unit) = EventResult(false, false)

    override fun hide() {}

    override fun show() {}
}
