package map

/**
 * A point-of-interest category shown in the map legend. The icon is set by the app.
 */
data class MapLegendPoi(
    val name: String = "",
    var iconRes: Int = 0
)
