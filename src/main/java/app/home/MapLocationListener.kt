package app.home

import android.location.Location
import android.util.Log
import app.location.LocationUpdateListener
import com.google.android.gms.maps.model.LatLng

class MapLocationListener(val map :b.c.b.b.i.b_2?):LocationUpdateListener{
    override fun onLocationChanged(location: Location) {
        Log.e("Location(Lat)==", "" + location.latitude)
        Log.e("Location(Long)==", "" + location.longitude)
        // Requires a non-null map; otherwise the first update throws NullPointerException.
        map!!.a().a(false)
        map!!.a(true)
        map!!.b(true)
        val location = LatLng(location.latitude, location.longitude)
        val markerOptions = b.c.b.b.i.b.c_2()
        markerOptions.a(location)
        markerOptions.b_4 = "You are here!"
        // Adds a new marker each update; earlier ones are never removed here.
        map!!.a(markerOptions)
        val zoomLevel = 18f
        // Recentres on every update at fixed zoom 18.
        map!!.a(b.c.b.b.d.d.e_2.a(location, zoomLevel))
    }

}
