/*
 * Shows a map and a Street View panorama side by side, each in a fragment added through its own
 * transaction into a layout container, plus a banner keyed by banner_street_view. The activity
 * receives both asynchronous ready callbacks. When the panorama is ready, it is stored and moved
 * to a fixed coordinate, while the map callback leaves the map unchanged.
 */
package com.ralnelix

import android.os.Bundle

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback
import com.google.android.gms.maps.StreetViewPanorama
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment

import app.ads.AdsMainActivity
import com.google.android.gms.maps.model.LatLng
import com.ralnelix.navigation.R

class StreetViewMapActivity : AdsMainActivity(), OnMapReadyCallback, OnStreetViewPanoramaReadyCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_street_view_map)
        // The key matches a boolean preference that SplashActivity.applyRemoteConfig writes from
        // Remote Config.
        loadBannerAds("banner_street_view")
        val supportMapFragment = SupportMapFragment()
        val mapTransaction = supportFragmentManager.beginTransaction()
        mapTransaction.add(R.id.map, supportMapFragment)
        mapTransaction.commit()
        // The map arrives later through onMapReady rather than being returned here.
        supportMapFragment.getMapAsync((this@StreetViewMapActivity))

        val panoramaFragment = SupportStreetViewPanoramaFragment()
        val panoramaTransaction = supportFragmentManager.beginTransaction()
        panoramaTransaction.add(R.id.streetviewpanorama, panoramaFragment)
        panoramaTransaction.commit()
        panoramaFragment.getStreetViewPanoramaAsync(this@StreetViewMapActivity)
    }

    /**
     * Stays null until onStreetViewPanoramaReady runs.
     */
    private var panorama: StreetViewPanorama? = null
    override
    fun onStreetViewPanoramaReady(panorama: StreetViewPanorama?) {
        this.panorama = panorama
        // let skips positioning when the callback delivers a null panorama.
        this.panorama?.let {
            it.setPosition(LatLng(46.9279703, -121.5048228))
        }
    }

    override fun onMapReady(map: GoogleMap?) {

    }

}
