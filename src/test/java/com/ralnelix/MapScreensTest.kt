/*
 * Checks the map screens: the compass fragment's dial, heading label and map; the traffic and
 * street map fragments' markers and cameras; CurrentLocationActivity's address lookup and sharing;
 * and StreetViewMapActivity's banner and panorama. Fixes come in through sendFix, and maps and
 * panoramas are fetched from their support fragments.
 */
package com.ralnelix

import android.content.Intent
import android.location.Address
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import app.ViewIds
import app.compass.CompassListener
import app.home.MapFragment
import app.home.StreetViewFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.StreetViewPanorama
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment
import com.google.android.gms.maps.model.LatLng
import com.ralnelix.base.CurrentLocationActivity
import com.ralnelix.navigation.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MapScreensTest {
    /**
     * Takes the newest map fragment and relies on getMapAsync calling back before it returns;
     * map!! throws otherwise.
     */
    private fun FragmentActivity.lastMap(): GoogleMap {
        var map: GoogleMap? = null
        supportFragmentManager.fragments.filterIsInstance<SupportMapFragment>().last().getMapAsync { map = it }
        return map!!
    }

    /**
     * Same for the newest panorama fragment and its callback.
     */
    private fun FragmentActivity.panorama(): StreetViewPanorama {
        var panorama: StreetViewPanorama? = null
        supportFragmentManager.fragments.filterIsInstance<SupportStreetViewPanoramaFragment>().last()
            .getStreetViewPanoramaAsync { panorama = it }
        return panorama!!
    }

    @Test
    fun compassTurnsDialShowsHeadingAndFollowsFixes() {
        val (accelerometer, magnetometer) = addCompassSensors()
        grantLocation()
        val main = startMain()
        val view = main.select(R.id.nav_compass).requireView()
        // The compass fragment registered exactly one CompassListener with the sensor manager;
        // single() fails on zero or several.
        val compass = shadowOf(sensorManager()).listeners.filterIsInstance<CompassListener>().single()
        val (gravity, field) = compassReadings(100.5)
        repeat(10) {
            compass.read(accelerometer, gravity)
            compass.read(magnetometer, field)
        }
        // 100.5 settles to a heading shown truncated to 100, in the east sector.
        assertEquals("100° E", view.findViewById<TextView>(R.id.angleLable).text.toString())
        assertNotNull(view.findViewById<ImageView>(R.id.imgDail).animation)

        sendFix(10.0, 20.0)
        val map = main.lastMap()
        assertEquals(LatLng(10.0, 20.0), map.cameraTarget)
        // The compass map centres on the fix at zoom 18 and shows the my-location layer without
        // its button.
        assertEquals(18f, map.cameraZoom)
        assertTrue(map.isMyLocationEnabled)
        assertFalse(map.uiSettings.isMyLocationButtonEnabled)
    }

    @Test
    fun trafficMapMarksEachFix() {
        grantLocation()
        val main = startMain()
        val fragment = main.select(R.id.nav_traffic) as MapFragment
        var map: GoogleMap? = null
        fragment.mapFragment.getMapAsync { map = it }
        sendFix(0.5, 0.5)
        // Two fixes a second apart leave one marker at the second fix, so each fix moves or
        // replaces the marker rather than adding one.
        idle(1000)
        sendFix(1.0, 2.0)
        assertTrue(map!!.isTrafficEnabled)
        assertTrue(map!!.isMyLocationEnabled)
        assertEquals("You are here!", map!!.markers.single().title)
        assertEquals(LatLng(1.0, 2.0), map!!.markers.single().position)
        assertEquals(LatLng(1.0, 2.0), map!!.cameraTarget)
        assertEquals(18f, map!!.cameraZoom)
    }

    @Test
    fun streetMapMarksFixZoomsOutAndMovesPanoramaOnClick() {
        grantLocation()
        val main = startMain()
        val fragment = main.select(R.id.nav_street_map) as StreetViewFragment
        sendFix(0.5, 0.5)
        idle(1000)
        sendFix(3.0, 4.0)
        val map = StreetViewFragment.getMap(fragment)!!
        assertEquals(fragment.marker, map.markers.single())
        assertEquals("We are here!", fragment.marker.title)
        assertEquals(LatLng(3.0, 4.0), fragment.marker.position)
        assertEquals(LatLng(3.0, 4.0), map.cameraTarget)
        // The street map follows the fix like the traffic map but zooms out to 5.
        assertEquals(5f, map.cameraZoom)

        // Clicking the map moves the panorama to the clicked point.
        map.onMapClickListener.onMapClick(fragment.marker.position)
        assertEquals(LatLng(3.0, 4.0), StreetViewFragment.getStreetViewPanorama(fragment)!!.position)
    }

    @Test
    fun currentLocationShowsAndSharesTheFixAddress() {
        grantLocation()
        val activity = Robolectric.buildActivity(CurrentLocationActivity::class.java).setup().get()
        idle()
        // No ad settings are made here, so the banner area stays hidden.
        assertEquals(View.GONE, activity.findViewById<View>(ViewIds.adView).visibility)
        assertNotNull(activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment)
        val address = Address(Locale.US).apply { setAddressLine(0, "1 Main St, Springfield") }
        // The geocoder is stubbed to return one address; its first line is shown after the fix and
        // is the text shared by ivShare.
        shadowOf(activity.geocoder).setFromLocation(listOf(address))
        sendFix(5.0, 6.0)
        assertEquals("1 Main St, Springfield", activity.findViewById<TextView>(ViewIds.tvAddress).text.toString())

        activity.findViewById<View>(R.id.ivShare).performClick()
        val chooser = activity.nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("1 Main St, Springfield", chooser.sharedText())

        activity.findViewById<Toolbar>(R.id.toolbar).tapNavigation()
        // The toolbar's navigation button finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun streetViewScreenOpensPanoramaAtItsFixedPoint() {
        adsOn(2, "banner_street_view")
        val activity = Robolectric.buildActivity(StreetViewMapActivity::class.java).setup().get()
        idle()
        // Ad type 2 with the street view placement on puts the Audience Network banner in adView.
        assertTrue((activity.findViewById<ViewGroup>(ViewIds.adView)).getChildAt(0) is com.facebook.ads.AdView)
        assertNotNull(activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment)
        // The panorama opens at a fixed point, not at a fix; no location is sent in this test.
        assertEquals(LatLng(46.9279703, -121.5048228), activity.panorama().position)
    }
}
