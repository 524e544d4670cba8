/*
 * Shows each location fix on the given map. It enables the my-location layer without its button
 * and turns on traffic. It then replaces all overlays with one titled marker and jumps the camera
 * there at zoom 18.
 */
package app.home

import android.location.Location
import android.util.Log
import app.location.LocationUpdateListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class MapLocationListener(val map :GoogleMap?):LocationUpdateListener{
    override fun onLocationChanged(location: Location) {
        Log.e("Location(Lat)==", "" + location.latitude)
        Log.e("Location(Long)==", "" + location.longitude)
        // These settings are reapplied on every update, and each !! throws if the map is null.
        map!!.uiSettings.isMyLocationButtonEnabled = false
        // Enabling the my-location layer throws SecurityException unless location permission has
        // been granted.
        map!!.isMyLocationEnabled = true
        map!!.isTrafficEnabled = true
        val location = LatLng(location.latitude, location.longitude)
        val markerOptions = MarkerOptions()
        markerOptions.position(location)
        markerOptions.title("You are here!")
        // Clears the previous update's marker, then marks this fix.
        map!!.clear()
        map!!.addMarker(markerOptions)
        val zoomLevel = 18f
        // This sets the position and the zoom in a single jump, with no animation.
        map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoomLevel))
    }

}
