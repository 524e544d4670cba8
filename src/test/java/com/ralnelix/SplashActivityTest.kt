/*
 * Robolectric tests of SplashActivity's startup: each test starts the splash, moves the main
 * looper's clock with idle(), and then reads what the splash left behind: the default shared
 * preferences, the next started intent and StartApp's static fields. Remote Config values reach
 * the splash through the static FirebaseRemoteConfig.SERVER map, which a test fills before
 * startSplash() and clearServer() empties afterwards. The tests pin down two timings, MainActivity
 * after 500ms online and after 1000ms offline, and check that fetched values overwrite the XML
 * defaults key by key.
 */
package com.ralnelix

import android.content.Context
import android.net.ConnectivityManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.startapp.android.publish.adsCommon.StartAppAd
import com.startapp.android.publish.adsCommon.StartAppSDK
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * SERVER is static, so without this one test's values would be fetched by every later test.
     */
    @After
    fun clearServer() = FirebaseRemoteConfig.SERVER.clear()

    private fun startSplash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * Brackets the due time. With waitMillis 500, nothing has started at 400ms, and by 600ms
     * MainActivity has started and the splash is finishing.
     */
    private fun assertMainStartsAfter(splash: SplashActivity, waitMillis: Long) {
        idle(waitMillis - 100)
        assertNull(splash.nextStarted())
        idle(200)
        assertEquals(MainActivity::class.java.name, splash.nextStarted()!!.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun onlineCopiesDefaultsAndOpensMainAfter500ms() {
        val splash = startSplash()
        assertMainStartsAfter(splash, 500)
        // SERVER is empty here, so these are the XML defaults. The -1 and other fallbacks show
        // whether a key was written at all.
        assertEquals(0, prefs().getInt("show_ads", -1))
        assertEquals(1, prefs().getInt("ads_type", -1))
        assertFalse(prefs().getBoolean("banner_home", true))
        assertEquals("", prefs().getString("key_google_int", null))
    }

    @Test
    fun fetchedValuesWinOverDefaults() {
        FirebaseRemoteConfig.SERVER.putAll(mapOf("show_ads" to "1", "banner_home" to "true", "key_google_banner" to "banner-1"))
        startSplash()
        idle(600)
        assertEquals(1, prefs().getInt("show_ads", -1))
        assertTrue(prefs().getBoolean("banner_home", false))
        assertEquals("banner-1", prefs().getString("key_google_banner", null))
        // ads_type was not served, so its default still arrives beside the served keys.
        assertEquals(1, prefs().getInt("ads_type", -1))
    }

    @Test
    fun offlineOpensMainAfter1000msWithoutFetching() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        FirebaseRemoteConfig.SERVER["show_ads"] = "1"
        val splash = startSplash()
        assertMainStartsAfter(splash, 1000)
        // Still -1 although SERVER offers 1: offline, nothing was copied into preferences.
        assertEquals(-1, prefs().getInt("show_ads", -1))
    }

    @Test
    fun splashInterstitialErrorStillOpensMain() {
        FirebaseRemoteConfig.SERVER.putAll(mapOf("int_splash" to "true", "key_facebook_int" to "placement"))
        val splash = startSplash()
        idle(1000)
        assertEquals(MainActivity::class.java.name, splash.nextStarted()!!.component!!.className)
    }

    @Test
    fun startAppTypeSetsUpStartApp() {
        FirebaseRemoteConfig.SERVER.putAll(
            mapOf("show_ads" to "1", "ads_type" to "3", "startapp_app_id" to "app-7",
                "autostitial_activity_count" to "4", "autostitial_time" to "30"))
        startSplash()
        idle(600)
        assertEquals("app-7", StartAppSDK.appId)
        assertTrue(StartAppAd.autoInterstitialEnabled)
        assertEquals(4, StartAppAd.autoInterstitialPreferences.activitiesBetweenAds)
        assertEquals(30, prefs().getInt("autostitial_time", -1))
    }

    @Test
    fun backDoesNothing() {
        val splash = startSplash()
        splash.onBackPressed()
        assertFalse(splash.isFinishing)
    }
}
