package io.parking.core.data

import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import io.parking.core.data.zone.Zone

/** The zone as a GeoJSON point feature with its id, number, name and the map image [icon]. */
fun Zone.toGeoJsonItem(icon: String): String =
    Feature.fromGeometry(Point.fromLngLat(longitude, latitude)).apply {
        // A null id or name is left out of the properties rather than written as JSON null.
        // GeoJSON puts longitude first.
        id?.let { addNumberProperty("id", it) }
        addStringProperty("number", number)
        name?.let { addStringProperty("name", it) }
        addStringProperty("icon", icon)
    }.toJson()
