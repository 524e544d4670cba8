/*
 * Shows a map and, once the map is ready and a location fix arrives, writes the geocoded address
 * into a text view; a share button hands off to LocationClickListener. setupView must run after
 * setContentView, because it looks up the toolbar, the map container and the share button in that
 * layout. The map fragment is added in code, and its getMapAsync callback is what starts the
 * location request.
 */
package com.ralnelix.base

import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import app.ViewIds
import app.ads.AdsMainActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.ralnelix.navigation.R
import unnamed.LocationClickListener

class CurrentLocationActivity : AdsMainActivity(), OnMapReadyCallback {
    lateinit var toolbar: Toolbar

    private var map: GoogleMap? = null

    /**
     * Built lazily, on its first use in showAddress rather than at construction.
     */
    val geocoder by lazy { Geocoder(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_current_location)
        setupView()
    }

    private fun setupView() {
        loadBannerAds("banner_current_location")
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The !! relies on setSupportActionBar having just installed the toolbar as the action
        // bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener {
            finish()
        }

        val mapFragment = SupportMapFragment()
        supportFragmentManager.beginTransaction()
                .add(R.id.map, mapFragment)
                .commit()
        // Registers this activity, so onMapReady fires once the fragment added to R.id.map has its
        // map available.
        mapFragment.getMapAsync(this)
        findViewById<View>(R.id.ivShare).setOnClickListener {
            shareLocation()
        }
    }

    // The map is stored only inside the requestCurrentLocation block, so `map` stays null until
    // that block runs.
    override fun onMapReady(map: GoogleMap) {
        requestCurrentLocation {
            this.map = map
            showAddress(it)
        }
    }

    /**
     * Shows the first address line that the Geocoder finds for the fix in tvAddress.
     */
    private fun showAddress(fix: Location) {
        // At most one result is requested; a null list and an empty list both leave address null,
        // and the text view then gets null text.
        val address = geocoder.getFromLocation(fix.latitude, fix.longitude, 1)?.firstOrNull()
        (getCachedView(ViewIds.tvAddress) as TextView).text = address?.getAddressLine(0)
    }

    // Action 1 of LocationClickListener shares the text shown in tvAddress.
    fun shareLocation() {
        LocationClickListener(1, this).onClick(null)
    }

}
