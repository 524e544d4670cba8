package app.home

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

/**
 * Created on each location update and registered as the map's click listener: a click moves the
 * fragment's panorama to the clicked point.
 */
class StreetViewReadyCallback(val owner:CurrentLocationListener):GoogleMap.OnMapClickListener {
    override fun onMapClick(point: LatLng) {
        StreetViewFragment.getStreetViewPanorama(owner.fragment)?.setPosition(point)
    }
}
