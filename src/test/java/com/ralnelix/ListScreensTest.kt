/*
 * Checks the list screens: the wonders and nearby fragments inside MainActivity and the standalone
 * WonderActivity. It counts rows, reads row names, taps rows and checks which intent each tap
 * starts, with and without interstitial placements, without the maps app, and with the rating
 * prompt due.
 */
package com.ralnelix

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.edit
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import com.ralnelix.navigation.R
import com.ralnelix.wonders.WonderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ListScreensTest {
    private fun View.list() = findViewById<RecyclerView>(ViewIds.rvList)

    /**
     * Idles 100 ms first so the list has laid out its rows; findViewHolderForAdapterPosition is
     * null for a row not yet laid out.
     */
    private fun RecyclerView.tap(position: Int) {
        idle(100)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /**
     * Reads the name shown in a laid-out row; throws if the row has no holder yet.
     */
    private fun RecyclerView.rowName(position: Int) =
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(ViewIds.tvName).text.toString()

    @Test
    fun sevenWondersRowOpensStreetViewOfThatWonder() {
        val main = startMain()
        val list = main.select(R.id.nav_places).requireView().list()
        idle(100)
        // Eight rows; tapping row 2 opens the maps app's street view at that row's coordinates.
        assertEquals(8, list.adapter!!.itemCount)
        assertEquals("Christ the Redeemer", list.rowName(2))
        list.tap(2)
        val streetView = main.nextStarted()!!
        assertEquals(Uri.parse("google.streetview:cbll=-22.9519649,-43.2102129"), streetView.data)
        assertEquals("com.google.android.apps.maps", streetView.`package`)
    }

    @Test
    fun wonderOpensAtOnceWhileNoInterstitialIsLoaded() {
        // Ad types 1 and 2 with the wonders placement on do not delay the street view intent.
        for (type in 1..2) {
            adsOn(type, "int_wonders")
            val main = startMain()
            main.select(R.id.nav_places).requireView().list().tap(0)
            assertEquals(Uri.parse("google.streetview:cbll=40.4418601,116.557933"), main.nextStarted()!!.data)
        }
    }

    @Test
    fun wondersAndNearBySayWhenGoogleMapsIsMissing() {
        shadowOf(app).checkActivities(true)
        val main = startMain()
        for (item in listOf(R.id.nav_places, R.id.nav_near_by)) {
            main.select(item).requireView().list().tap(0)
            assertEquals("Google Maps is not installed", ShadowToast.getTextOfLatestToast())
            // Reset so the second screen's toast is checked on its own, not the first one's.
            ShadowToast.reset()
        }
    }

    @Test
    fun nearByOpensMapsSearchForTheTappedCategory() {
        val main = startMain()
        val list = main.select(R.id.nav_near_by).requireView().list()
        idle(100)
        assertEquals(25, list.adapter!!.itemCount)
        // 25 categories in a three-column grid; row 6 is Cafe, which becomes the geo search query.
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanCount)
        assertEquals("Cafe", list.rowName(6))
        list.tap(6)
        val search = main.nextStarted()!!
        assertEquals(Uri.parse("geo:0,0?q=Cafe"), search.data)
        assertEquals("com.google.android.apps.maps", search.`package`)
    }

    @Test
    fun nearByWithAdsOnStillReachesTheMap() {
        for (type in 1..2) {
            adsOn(type, "int_near_me")
            val main = startMain()
            main.select(R.id.nav_near_by).requireView().list().tap(0)
            // Unlike the wonders list, with ads on the nearby tap starts nothing at once; the map
            // search follows within 500 ms.
            assertNull(main.nextStarted())
            idle(500)
            assertEquals(Uri.parse("geo:0,0?q=Airport"), main.nextStarted()!!.data)
        }
    }

    @Test
    fun nearByAndWondersAskForARatingOnTheThirdView() {
        val main = startMain()
        for (item in listOf(R.id.nav_near_by, R.id.nav_places)) {
            // Counter at 2 and no rating yet, so the next view is the third and shows the prompt;
            // reset per screen because the tap sets already_ratted.
            app.getSharedPreferences("ratting_pref", 0).edit {
                putInt("ratting_frequncy", 2)
                putBoolean("already_ratted", false)
            }
            val prompt = main.select(item).requireView().findViewById<View>(ViewIds.layoutRatting)
            assertEquals(View.VISIBLE, prompt.visibility)
            prompt.performClick()
            assertEquals(Uri.parse("market://details?id=com.ralnelix.navigation"), main.nextStarted()!!.data)
            assertTrue(app.getSharedPreferences("ratting_pref", 0).getBoolean("already_ratted", false))
        }
    }

    @Test
    fun wondersScreenRowOpensStreetViewScreenAndBackFinishes() {
        val activity = Robolectric.buildActivity(WonderActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(ViewIds.rvList)
        assertEquals(8, list.adapter!!.itemCount)
        // In the standalone activity a row opens StreetViewMapActivity instead of the maps app,
        // and the toolbar's navigation button finishes the activity.
        list.tap(1)
        assertEquals(StreetViewMapActivity::class.java.name, activity.nextStarted()!!.component!!.className)

        activity.findViewById<Toolbar>(R.id.toolbar).tapNavigation()
        assertTrue(activity.isFinishing)
    }
}
