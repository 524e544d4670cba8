/*
 * Checks MainActivity itself: drawer selection with the fragment and title it shows, StartApp
 * interstitial requests per switch, share and rate actions, the two-step BACK exit, search
 * intents, the banner chosen by ad settings and start-up SDK setup.
 */
package com.ralnelix

import android.app.SearchManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Process
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.ads2.WonderListFragment
import app.compass.CompassFragment
import app.home.HomeFragment
import app.home.MapFragment
import app.home.StreetViewFragment
import app.nearby.NearbyFragment
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory
import com.ralnelix.navigation.R
import com.startapp.android.publish.ads.banner.Banner
import com.startapp.android.publish.adsCommon.StartAppAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun drawerItemsShowTheirScreensAndCloseTheDrawer() {
        // Gives the compass screen an accelerometer and magnetometer before it is shown.
        addCompassSensors()
        val main = startMain()
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.flContainer) is HomeFragment)
        val screens = listOf(
            Triple(R.id.nav_compass, CompassFragment::class.java, "Compass"),
            Triple(R.id.nav_traffic, MapFragment::class.java, "Traffic"),
            Triple(R.id.nav_places, WonderListFragment::class.java, "Seven Wonders"),
            Triple(R.id.nav_street_map, StreetViewFragment::class.java, "Street Map"),
            Triple(R.id.nav_near_by, NearbyFragment::class.java, "Near By"),
            Triple(R.id.nav_home, HomeFragment::class.java, "Home"))
        // Each round opens the drawer without animation, selects an item and checks the fragment
        // class and toolbar title; home comes last to show the way back.
        for ((item, screen, title) in screens) {
            drawer.openDrawer(GravityCompat.START, false)
            assertEquals(screen, main.select(item).javaClass)
            assertEquals(title, toolbar.title)
            // Lets the close finish before asserting the drawer is shut.
            drawer.settle()
            assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        }
    }

    @Test
    fun eachSwitchShowsStartAppInterstitialOnlyWithStartAppAdsOn() {
        val main = startMain()
        val before = StartAppAd.interstitialRequests
        main.select(R.id.nav_near_by)
        // With ads off a switch requests no interstitial; with type 3 each switch requests one;
        // type 1 requests none from this SDK.
        assertEquals(before, StartAppAd.interstitialRequests)
        adsOn(3)
        main.select(R.id.nav_home)
        assertEquals(before + 1, StartAppAd.interstitialRequests)
        adsOn(1)
        main.select(R.id.nav_near_by)
        assertEquals(before + 1, StartAppAd.interstitialRequests)
    }

    @Test
    fun shareSendsAppNameAndStoreLink() {
        val main = startMain()
        main.select(R.id.nav_share)
        val chooser = main.nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The shared text is the app name, a line break, then the store page link.
        assertEquals("Route Navigation\nhttps://play.google.com/store/apps/details?id=com.ralnelix.navigation",
            chooser.sharedText())
    }

    @Test
    fun rateOpensTheStoreAppElseTheWebPage() {
        val main = startMain()
        main.select(R.id.nav_send)
        assertEquals(Uri.parse("market://details?id=com.ralnelix.navigation"), main.nextStarted()!!.data)

        // Without a store app, only the web page can be opened.
        val web = Uri.parse("https://play.google.com/store/apps/details?id=com.ralnelix.navigation")
        shadowOf(app).checkActivities(true)
        // A resolver is registered for the web link only, so the store intent finds no activity
        // and the web page is opened instead.
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, web), browser)
        main.select(R.id.nav_send)
        assertEquals(web, main.nextStarted()!!.data)
    }

    @Test
    fun backClosesDrawerThenAsksAgainThenExits() {
        val main = startMain()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START, false)
        main.onBackPressed()
        drawer.settle()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        // The first BACK only closes the open drawer, without the exit hint.
        assertNull(ShadowToast.getLatestToast())

        main.onBackPressed()
        assertEquals("Click BACK again to exit", ShadowToast.getTextOfLatestToast())
        // ExitResetTask clears the flag after 2 s, so the next BACK asks again.
        idle(2000)
        main.onBackPressed()
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
        assertEquals(2, ShadowToast.shownToastCount())

        main.onBackPressed()
        // Pressed while the flag from the previous BACK is still set, this one ends the process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun searchIntentIsReadAndNothingElseHappens() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // A search action with a query, then a plain view intent, arrive as new intents; neither
        // starts an activity or changes the shown fragment.
        controller.newIntent(Intent("com.google.android.gms.actions.SEARCH_ACTION").putExtra(SearchManager.QUERY, "cafe"))
        controller.newIntent(Intent(Intent.ACTION_VIEW))
        idle()
        assertNull(controller.get().nextStarted())
        assertTrue(controller.get().supportFragmentManager.findFragmentById(R.id.flContainer) is HomeFragment)
    }

    @Test
    fun bannerFollowsShowAdsPlacementAndType() {
        // Each call starts a fresh activity, so the banner reflects the preferences set just
        // before.
        fun banner() = startMain().findViewById<LinearLayout>(R.id.adView)
        assertEquals(View.GONE, banner().visibility)
        adsOn(1)
        assertEquals(View.GONE, banner().visibility)
        // Type 1 alone hides the banner; with the banner_home placement added, types 1, 2 and 3
        // each insert their own SDK's banner view as first child.
        adsOn(1, "banner_home")
        assertTrue(banner().getChildAt(0) is com.google.android.gms.ads.AdView)
        adsOn(2)
        assertTrue(banner().getChildAt(0) is com.facebook.ads.AdView)
        adsOn(3)
        assertTrue(banner().getChildAt(0) is Banner)
        // Setting show_ads to 0 hides it again, whatever the type.
        prefs().edit().putInt("show_ads", 0).apply()
        assertEquals(View.GONE, banner().visibility)
    }

    @Test
    fun appStartInitialisesAudienceNetwork() {
        startMain()
        // The application class, not the activity, is expected to do this initialising.
        assertTrue(app is MyApp)
        // Initialising sets up the SDK's loader, which it keeps for the process (off a device, its
        // fallback).
        assertNotNull(DynamicLoaderFactory.getDynamicLoader())
    }
}
