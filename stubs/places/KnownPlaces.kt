// Part of the stand-in for the address-search SDK (not served by any registry): the places it knows,
// from the parking server stand-in's seed data, and the places searched before.
package places

import com.google.gson.JsonParser
import com.mapbox.geojson.Point
import parkingserver.ParkingServer
import java.io.InputStreamReader
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.cos

internal class Place(val name: String, val address: String, val country: String, val point: Point) {
    fun matches(query: String) = name.contains(query, ignoreCase = true) || address.contains(query, ignoreCase = true)

    /** Roughly proportional to the distance, enough to order places. */
    fun distanceTo(other: Point): Double {
        val dx = (point.longitude() - other.longitude()) * cos(Math.toRadians(other.latitude()))
        val dy = point.latitude() - other.latitude()
        return dx * dx + dy * dy
    }
}

internal object KnownPlaces {
    val all: List<Place> by lazy {
        ParkingServer::class.java.getResourceAsStream("seed.json")!!.use { stream ->
            JsonParser.parseReader(InputStreamReader(stream)).asJsonObject.getAsJsonArray("places").map {
                val place = it.asJsonObject
                Place(place["name"].asString, place["address"].asString, place["country"].asString,
                    Point.fromLngLat(place["longitude"].asDouble, place["latitude"].asDouble))
            }
        }
    }

    /** The places picked from suggestions, latest first. */
    val history: MutableList<ZoneSearchResult> = CopyOnWriteArrayList()
}
