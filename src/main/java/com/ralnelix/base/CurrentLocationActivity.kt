package com.ralnelix.base

import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import app.ads.BaseActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.ralnelix.navigation.R
import kotlinx.android.synthetic.main.activity_current_location.*

class CurrentLocationActivity : BaseActivity(), OnMapReadyCallback {
    lateinit var toolbar: Toolbar

    private var location: GoogleMap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_current_location)
        setupView()
    }

    private fun setupView() {
        loadBannerAds("banner_current_location")
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.c(true)
        supportActionBar!!.d(true)
        toolbar.setNavigationOnClickListener {
            finish()
        }

        // Created in code and added into the R.id.map container; onMapReady fires once the map has
        // loaded.
        val mapFragment = SupportMapFragment()
        supportFragmentManager.a()
                .a(R.id.map, mapFragment)
                .a()
        mapFragment.getMapAsync(this)
        ivShare.setOnClickListener {
            shareLocation()
        }
    }

    // The map is stored only inside the runOnLocation block, so `location` stays null until that
    // block runs.
    override fun onMapReady(location: GoogleMap) {
        runOnLocation {
            this.location = location
        }
    }

}
