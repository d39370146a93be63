// A stand-in for Mapbox's com.mapbox.common.MapboxOptions (Mapbox Maps is not served).
package com.mapbox.common

object MapboxOptions {
    var accessToken: String = ""
}
