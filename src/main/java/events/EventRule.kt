package events

import scopes.DispatchScope

/** A routing rule: a URL pattern such as "ui/:json" (':' marks a parameter) and the scope its events go to. */
data class EventRule(@JvmField val path: String, @JvmField val action: DispatchScope)
