@file:JvmName("JsonUtils")

package app.json

import org.json.JSONObject

/** The object's entries as a map, in the object's key order. */
fun JSONObject.toMap(): Map<String, Any> {
    // An empty JSONObject returns an empty map instead of building a new map.
    return if (length() == 0) emptyMap()
    else keys()
        .asSequence()
        .associateWith { key -> this[key] }
}
