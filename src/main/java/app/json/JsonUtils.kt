@file:JvmName("JsonUtils")

package app.json

import org.json.JSONObject

// Moved out of the library remnant app/analytics/AnalyticsUtils.kt, whose only own function it was.
fun JSONObject.toMap(): Map<String, Any> {
    val json = this
    // An empty JSONObject returns an empty map instead of building a new map.
    return if (json.length() == 0) emptyMap()
    else json.keys()
        .asSequence()
        .associateWith { key -> json[key] }
}
