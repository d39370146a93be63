package common

/** The one value of the marker field that payload-free data classes carry. */
object NonNullMarker
