package mh

/** The colours of a web page's pull-to-refresh spinner (one seed colour or several). */
class ColorScheme(vararg val colors: Int)
