/*
 * Lists a fixed set of landmarks in a RecyclerView, each entry carrying an image, a name, a date
 * caption and two coordinates. onCreate wires the toolbar, whose navigation click goes to
 * WonderCloseListener, and then calls populateWonders. That method builds the list, sets a
 * one-column grid layout, attaches a WondersAdapter over the list and gives the adapter a
 * MapOpenListener.
 */
package com.ralnelix.wonders

import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ads.AdsMainActivity
import app.ads2.MapOpenListener
import app.ads2.WonderCloseListener
import app.ads2.WondersAdapter
import app.model.WonderBean
import com.ralnelix.navigation.R

class WonderActivity : AdsMainActivity() {
    private var wonders: MutableList<WonderBean> = ArrayList()

    private var adapter: WondersAdapter? = null

    private lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wonders)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener(WonderCloseListener(this))

        populateWonders()
    }

    private fun populateWonders() {
        // A fresh list is built on every call; the adapter is handed this same instance below.
        wonders = ArrayList()

        wonders.add(WonderBean(
                R.drawable.img_wall_china,
                "Great Wall of China",
                "Since 7th century BC (China)",
                40.4418601,116.5579330))

        wonders.add(WonderBean(
                R.drawable.img_petra,
                "Petra",
                "c. 100 BC (Jordan)",
                30.3284544,35.4443622))

        // Each entry passes a drawable, a title, a caption and two decimal-degree coordinates;
        // here both are negative.
        wonders.add(WonderBean(
                R.drawable.img_redeemer_statue,
                "Christ the Redeemer",
                "Opened October 12, 1931 (Brazil)",
                -22.9519649,-43.2102129))

        wonders.add(WonderBean(
                R.drawable.img_machu,
                "Machu Picchu",
                "c. AD 1450 (Peru)",
                -13.1631478,-72.5447613))

        wonders.add(WonderBean(
                R.drawable.img_chichen_itza,
                "Chichen Itza",
                "c. AD 600 (Mexico)",
                20.6842641,-88.5677433))

        wonders.add(WonderBean(
                R.drawable.img_roman_colosseum,
                "Colosseum",
                "Completed AD 80 (Italy)",
                41.8899650,12.4910883))

        wonders.add(WonderBean(
                R.drawable.img_tajmahel,
                "Taj Mahal",
                "Completed c. AD 1648 (India)",
                27.1750151,78.0421552))

        // Entries are appended in this order, which is the order of the list handed to the
        // adapter.
        wonders.add(WonderBean(
                R.drawable.img_pyramid_giza,
                "Great Pyramid of Giza (Honorary Candidate)",
                "Completed c. 2560 BC (Egypt)",
                29.9788189,31.1326475))

        findViewById<RecyclerView>(R.id.rvList).apply {
            // A span count of 1 makes the grid lay items out as a single column.
            layoutManager = GridLayoutManager(this@WonderActivity, 1)
        }

        adapter = WondersAdapter(this, wonders)
        findViewById<RecyclerView>(R.id.rvList).apply {
            // The qualifier is needed because a bare adapter inside apply names the RecyclerView's
            // own property.
            adapter = this@WonderActivity.adapter
        }

        // The !! holds because adapter was assigned just above; notifyDataSetChanged then asks the
        // RecyclerView to rebind its items after the listener is set.
        adapter!!.apply {
            listener = MapOpenListener(this@WonderActivity)
            notifyDataSetChanged()
        }
    }

}
