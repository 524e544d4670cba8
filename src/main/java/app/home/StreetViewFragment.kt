package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralnelix.MainActivity
import com.ralnelix.navigation.R

class StreetViewFragment : a.m.a.i(), b.c.b.b.i.e_2, b.c.b.b.i.d_2 {
    /**
     * Let listeners read and replace this fragment's map and panorama.
     */
    companion object {
         fun getStreetViewPanorama(fragment: StreetViewFragment): b.c.b.b.i.g? {
            return fragment.streetViewPanorama

        }

         fun getMap(fragment: StreetViewFragment): b.c.b.b.i.b_2? {
            return fragment.map

        }

        fun setMap(fragment: StreetViewFragment,map: b.c.b.b.i.b_2?) {
            fragment.map=map

        }

    }

    override fun A() {
        super.A()
    }

    /**
     * The layout must contain both R.id.map and R.id.streetviewpanorama.
     */
    override fun a(view: View, savedInstanceState: Bundle?) {

        val mapFragment = b.c.b.b.i.h()
        h()!!.h().apply {
            val transaction = a()
            transaction.a(R.id.map, mapFragment)
            transaction.a()

        }
        // Registered before the panorama child is added.
        mapFragment.a(this)

        val streetViewPanoramaFragment = b.c.b.b.i.i()

        h()!!.h().apply {
            val transaction = a()
            transaction.a(R.id.streetviewpanorama, streetViewPanoramaFragment)
            transaction.a()

        }

        streetViewPanoramaFragment.a(this)

    }

    override fun a(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_street_view, container, false)

    }

    internal var streetViewPanorama: b.c.b.b.i.g?=null
    /**
     * Stays null until a location arrives: only CurrentLocationListener calls setMap.
     */
    internal var map: b.c.b.b.i.b_2? = null
     /**
      * Reading it before the first location update throws UninitializedPropertyAccessException.
      */
     lateinit var marker: b.c.b.b.i.b.b_2
    /**
     * Each map callback starts tracking with a new listener bound to that map.
     */
    override fun a(googleMap: b.c.b.b.i.b_2?) {
        (h() as MainActivity).trackLocation(CurrentLocationListener(this, googleMap))
    }

    /**
     * getStreetViewPanorama returns null until this runs.
     */
    override fun a(panorama: b.c.b.b.i.g?) {

        streetViewPanorama = panorama
    }
}
