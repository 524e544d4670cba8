/*
 * Adds a map and a Street View panorama into this fragment's two containers and keeps both for the
 * location and click listeners. The panorama is stored when it is ready. The map is handed to a
 * CurrentLocationListener through MainActivity.trackLocation, and that listener writes it into map
 * on each fix. CurrentLocationListener and StreetViewReadyCallback use the companion accessors to
 * read and set this state.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback
import com.google.android.gms.maps.StreetViewPanorama
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment
import com.google.android.gms.maps.model.Marker
import com.ralnelix.MainActivity
import com.ralnelix.navigation.R

class StreetViewFragment : Fragment(), OnStreetViewPanoramaReadyCallback, OnMapReadyCallback {
    /**
     * These accessors take the fragment explicitly and read or write its internal fields directly.
     */
    companion object {
         fun getStreetViewPanorama(fragment: StreetViewFragment): StreetViewPanorama? {
            return fragment.streetViewPanorama

        }

         fun getMap(fragment: StreetViewFragment): GoogleMap? {
            return fragment.map

        }

        fun setMap(fragment: StreetViewFragment,map: GoogleMap?) {
            fragment.map=map

        }

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val mapFragment = SupportMapFragment()
        // Both children go through the activity's fragment manager in separate transactions, one
        // per container.
        requireActivity().supportFragmentManager.apply {
            val transaction = beginTransaction()
            transaction.add(R.id.map, mapFragment)
            transaction.commit()

        }
        // This code does not order onMapReady and onStreetViewPanoramaReady relative to each
        // other.
        mapFragment.getMapAsync(this)

        val streetViewPanoramaFragment = SupportStreetViewPanoramaFragment()

        requireActivity().supportFragmentManager.apply {
            val transaction = beginTransaction()
            transaction.add(R.id.streetviewpanorama, streetViewPanoramaFragment)
            transaction.commit()

        }

        streetViewPanoramaFragment.getStreetViewPanoramaAsync(this)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_street_view, container, false)

    }

    /**
     * This stays null until onStreetViewPanoramaReady runs, so map clicks before then do nothing,
     * because StreetViewReadyCallback uses a safe call.
     */
    internal var streetViewPanorama: StreetViewPanorama?=null
    /**
     * This is written by CurrentLocationListener on each fix, not in onMapReady, so it stays null
     * until the first location update.
     */
    internal var map: GoogleMap? = null
     /**
      * CurrentLocationListener assigns this on each fix, and reading it before then throws
      * UninitializedPropertyAccessException.
      */
     lateinit var marker: Marker
    override fun onMapReady(googleMap: GoogleMap?) {
        (activity as MainActivity).trackLocation(CurrentLocationListener(this, googleMap))
    }

    override fun onStreetViewPanoramaReady(panorama: StreetViewPanorama?) {

        streetViewPanorama = panorama
    }
}
