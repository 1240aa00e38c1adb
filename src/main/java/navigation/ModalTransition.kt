package navigation

/**
 * Where an animated popup comes from when shown and goes to when dismissed (ScreenTransition.Animated).
 */
enum class ModalTransition {
    FromLeft,
    FromRight,
    ScaleUp,
    ScaleDown,
    FromTop,
    FromBottom;

    companion object {
        /** "left", "from-left", "FromLeft", "scale-up", ... in any case; anything else gives ScaleUp. */
        fun parseAnchor(value: String): ModalTransition {
            // "From-Top" becomes "fromtop" and then "top", which matches FromTop. "scale-down"
            // becomes "scaledown", which matches ScaleDown.
            val key = value.lowercase().replace("-", "").removePrefix("from")
            return values().firstOrNull { it.name.lowercase().removePrefix("from") == key } ?: ScaleUp
        }
    }
}
