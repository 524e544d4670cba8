package app.home

import a.b.a.E
import android.location.Location
import android.os.RemoteException
import android.util.Log
import app.location.LocationUpdateListener
import b.c.b.b.i.a.m
import b.c.b.b.i.a.w
import b.c.b.b.i.o
import com.google.android.gms.maps.model.LatLng

class CurrentLocationListener(val fragment: StreetViewFragment, val map: b.c.b.b.i.b_2?) : LocationUpdateListener {
    override fun onLocationChanged(location: Location) {
        Log.e("Location(Lat)==", "" + location.latitude)
        Log.e("Location(Long)==", "" + location.longitude)
        // Stores this listener's map on every update, so the getMap calls below return it.
        StreetViewFragment.setMap(fragment, map)
        val location = LatLng(location.latitude, location.longitude)
        val markerOptions = b.c.b.b.i.b.c_2()
        markerOptions.a(location)
        markerOptions.b_4 = "We are here!"
        // Requires a non-null map: the !! throws NullPointerException before the null checks below
        // run.
        val localMarker = StreetViewFragment.getMap(fragment)?.a(markerOptions)
        // A new marker is added per update and only the latest is kept in the field.
        fragment.marker = localMarker!!
        val cameraMap = StreetViewFragment.getMap(fragment)
        if (cameraMap != null) {
            // Camera update for the new position, built through the remote factory delegate
            val cameraUpdate: b.c.b.b.i.a_2
            try {
                // The reply is recycled only after its binder is read.
                val factory = b.c.b.b.d.d.e_2.k() as m
                val data = factory.a()
                b.c.b.b.g.g.c_2.a(data, location)
                val reply = factory.a(8, data)
                val wrapper = b.c.b.b.e.b_2.a_2.a(reply.readStrongBinder())
                reply.recycle()
                cameraUpdate = b.c.b.b.i.a_2(wrapper)
            } catch (e: RemoteException) {
                // Remote failures leave onLocationChanged as a wrapped exception, so later steps
                // are skipped.
                throw b.c.b.b.i.b.d_2(e)
            }
            cameraMap.a(cameraUpdate)
        }
        val zoomMap = StreetViewFragment.getMap(fragment)
        if (zoomMap != null) {
            // Zoom update from the factory delegate, handed to the map delegate
            val zoomWrapper: b.c.b.b.e.b_2
            try {
                val factory = b.c.b.b.d.d.e_2.k() as m
                val data = factory.a()
                // Zoom level 5, much wider than the 18 used in MapLocationListener.
                data.writeFloat(5f)
                val reply = factory.a(4, data)
                zoomWrapper = b.c.b.b.e.b_2.a_2.a(reply.readStrongBinder())
                reply.recycle()
                E.b(zoomWrapper)
            } catch (e: RemoteException) {
                throw b.c.b.b.i.b.d_2(e)
            }
            // Runs after the camera move above, so the zoom applies to the new position.
            try {
                val delegate = zoomMap.a_5 as w
                val data = delegate.a()
                b.c.b.b.g.g.c_2.a(data, zoomWrapper)
                delegate.b(5, data)
            } catch (e: RemoteException) {
                throw b.c.b.b.i.b.d_2(e)
            }
        }
        val listenerMap = StreetViewFragment.getMap(fragment)
        if (listenerMap != null) {
            // Registers the callback with the map delegate through a wrapper
            val callback = StreetViewReadyCallback(this)
            try {
                val mapDelegate = listenerMap.a_5
                val callbackWrapper = o(listenerMap, callback)
                val delegate = mapDelegate as w
                val data = delegate.a()
                b.c.b.b.g.g.c_2.a(data, callbackWrapper)
                delegate.b(28, data)
            } catch (e: RemoteException) {
                throw b.c.b.b.i.b.d_2(e)
            }
        }
    }

}
