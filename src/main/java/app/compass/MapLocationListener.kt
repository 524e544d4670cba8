/*
 * On each location fix, logs the coordinates and turns on the map's location layer with its button
 * hidden. It then moves the camera straight to the fix at zoom 18, with no animation.
 */
package app.compass

import android.location.Location
import android.util.Log
import app.location.LocationUpdateListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

class MapLocationListener(val map: GoogleMap?) : LocationUpdateListener {
    override fun onLocationChanged(location: Location) {
        Log.e("Location(Lat)==", java.lang.Double.toString(location.latitude))
        Log.e("Location(Long)==", "" + java.lang.Double.toString(location.longitude))

        map!!.uiSettings.isMyLocationButtonEnabled = false
        map!!.isMyLocationEnabled = true

        val latLng = LatLng(location.latitude, location.longitude)
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18f))

    }
}
