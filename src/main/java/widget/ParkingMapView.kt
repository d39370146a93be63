package widget

import android.content.Context
import com.mapbox.maps.MapInitOptions
import com.mapbox.maps.MapView

/** The map view of the find-parking screen. */
class ParkingMapView(context: Context, options: MapInitOptions) : MapView(context, options)
