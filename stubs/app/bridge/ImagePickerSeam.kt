// STAND-IN (temporary) for startImagePicking of the program's own app/bridge/ImagePicker.kt (the image-upload issue
// builds it), which WebMessageHandler's "upload-image" calls. It picks nothing and reports the event as not handled.
// Delete this file when app/bridge/ImagePicker.kt leaves build-excludes.txt.
package app.bridge

import events.EventData

internal fun WebMessageHandler.startImagePicking(
    webEventData: EventData,
    notifier: (Map<String, Any>) -> Unit
): Boolean = false
