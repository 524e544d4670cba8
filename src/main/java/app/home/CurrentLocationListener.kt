/*
 * Marks each location fix on the street-view fragment's map and centers the camera on it, then
 * zooms to level 5. It first stores its map into the fragment and reads it back through
 * StreetViewFragment's accessors. It then installs a click listener so that clicking the map moves
 * the fragment's panorama.
 */
package app.home

import android.location.Location
import android.util.Log
import app.location.LocationUpdateListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class CurrentLocationListener(val fragment: StreetViewFragment, val map: GoogleMap?) : LocationUpdateListener {
    override fun onLocationChanged(location: Location) {
        Log.e("Location(Lat)==", "" + location.latitude)
        Log.e("Location(Long)==", "" + location.longitude)
        // This writes the constructor's map into the fragment, so each getMap call below returns
        // this same value.
        StreetViewFragment.setMap(fragment, map)
        val location = LatLng(location.latitude, location.longitude)
        val markerOptions = MarkerOptions()
        markerOptions.position(location)
        markerOptions.title("We are here!")
        // The previous update's marker goes, so only this fix is marked.
        StreetViewFragment.getMap(fragment)?.clear()
        val localMarker = StreetViewFragment.getMap(fragment)?.addMarker(markerOptions)
        // With a null map the safe calls above give null, and this non-null assertion throws
        // before the camera steps run.
        fragment.marker = localMarker!!
        val cameraMap = StreetViewFragment.getMap(fragment)
        if (cameraMap != null) {
            // Camera update for the new position
            val cameraUpdate = CameraUpdateFactory.newLatLng(location)
            cameraMap.moveCamera(cameraUpdate)
        }
        val zoomMap = StreetViewFragment.getMap(fragment)
        if (zoomMap != null) {
            // moveCamera has already jumped to the fix at the current zoom, and this animates from
            // there to zoom level 5.
            val zoomUpdate = CameraUpdateFactory.zoomTo(5f)
            zoomMap.animateCamera(zoomUpdate)
        }
        val listenerMap = StreetViewFragment.getMap(fragment)
        if (listenerMap != null) {
            // Registers the callback that moves the panorama to a clicked point
            val callback = StreetViewReadyCallback(this)
            listenerMap.setOnMapClickListener(callback)
        }
    }

}
