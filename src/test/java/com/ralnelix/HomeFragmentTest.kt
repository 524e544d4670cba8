/*
 * Drives the home screen inside MainActivity: taps its cards and checks the intents started, the
 * location permission flow, the stored coordinates, the voice search result, behaviour with
 * interstitial placements on, the toasts when no app can handle an intent, and when the rating
 * prompt appears. Helpers such as startMain, prefs, grantLocation, sendFix, adsOn and idle are
 * shared across the test package.
 */
package com.ralnelix

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.speech.RecognizerIntent
import android.view.View
import androidx.core.content.edit
import app.ViewIds
import app.home.HomeFragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.ralnelix.base.CurrentLocationActivity
import com.ralnelix.navigation.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private val locationPermissions =
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * Clicks a view inside whatever fragment currently fills flContainer, then idles so the
     * click's posted work runs.
     */
    private fun MainActivity.tap(id: Int) {
        supportFragmentManager.findFragmentById(R.id.flContainer)!!.requireView().findViewById<View>(id).performClick()
        idle()
    }

    private fun MainActivity.answerPermission(result: Int) {
        // 1001 is the request code PermissionHelper uses; both asked permissions get the same
        // result.
        onRequestPermissionsResult(1001, locationPermissions, intArrayOf(result, result))
        idle()
    }

    @Test
    fun routeGetsAFixFirstThenOpensGoogleMaps() {
        val main = startMain()
        main.tap(ViewIds.cvRoute)
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).lastRequestedPermission.requestedPermissions[0])
        // The permission dialog shows up as a started activity; the route itself must not start
        // before an answer.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, main.nextStarted()!!.action)
        assertNull(main.nextStarted())

        grantLocation()
        main.answerPermission(PackageManager.PERMISSION_GRANTED)
        // Only after the fix arrives are the coordinates stored, as strings, and the route built
        // with them as saddr and an empty destination.
        sendFix(12.5, 45.1)
        assertEquals("12.5", prefs().getString("current_lat", null))
        assertEquals("45.1", prefs().getString("current_lng", null))
        val route = main.nextStarted()!!
        assertEquals(Uri.parse("http://maps.google.com/maps?saddr=12.5,45.1&daddr="), route.data)
        assertEquals("com.google.android.apps.maps", route.`package`)
    }

    @Test
    fun routeUsesStoredCoordinatesAndWaitsForNothingElse() {
        prefs().edit {
            putString("current_lat", "1.5")
            putString("current_lng", "2.5")
        }
        val main = startMain()
        // With both coordinates stored, the tap needs neither permission nor fix.
        main.tap(ViewIds.cvRoute)
        assertEquals(Uri.parse("http://maps.google.com/maps?saddr=1.5,2.5&daddr="), main.nextStarted()!!.data)
    }

    @Test
    fun deniedLocationOpensNoRoute() {
        val main = startMain()
        main.tap(ViewIds.cvRoute)
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, main.nextStarted()!!.action)
        main.answerPermission(PackageManager.PERMISSION_DENIED)
        // Granting afterwards and sending a fix starts nothing, because the denied answer
        // discarded the queued route.
        grantLocation()
        sendFix(12.5, 45.1)
        assertNull(main.nextStarted())
        assertNull(prefs().getString("current_lat", null))
    }

    @Test
    fun voiceResultStartsNavigation() {
        val main = startMain()
        main.tap(ViewIds.cvVoice)
        val recognizer = shadowOf(main).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.intent.action)
        // The activity sees the fragment's request code in the low 16 bits, so masking recovers
        // 5001.
        assertEquals(5001, recognizer.requestCode and 0xffff)

        val spoken = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("central station", "central"))
        shadowOf(main).receiveResult(recognizer.intent, Activity.RESULT_OK, spoken)
        val navigation = main.nextStarted()!!
        // Only the first of the recognizer's results becomes the navigation query.
        assertEquals(Uri.parse("google.navigation:q=central station"), navigation.data)
        assertEquals("com.google.android.apps.maps", navigation.`package`)
    }

    @Test
    fun cardsOpenCurrentLocationAndStreetView() {
        val main = startMain()
        main.tap(ViewIds.cvCurrentLocation)
        assertEquals(CurrentLocationActivity::class.java.name, main.nextStarted()!!.component!!.className)
        main.tap(ViewIds.cvRalneLix)
        assertEquals(StreetViewMapActivity::class.java.name, main.nextStarted()!!.component!!.className)
    }

    @Test
    fun cardsOpenAtOnceWhileNoInterstitialIsLoaded() {
        // Each ad type with the home interstitial placement on still opens the card's screen
        // straight away.
        for (type in 1..3) {
            adsOn(type, "int_home")
            val main = startMain()
            idle(600)
            main.tap(ViewIds.cvRalneLix)
            assertEquals(StreetViewMapActivity::class.java.name, main.nextStarted()!!.component!!.className)
        }
    }

    @Test
    fun aLaterInterstitialFailureOpensNoScreenAgain() {
        adsOn(1, "int_home")
        val main = startMain()
        main.tap(ViewIds.cvRalneLix)
        assertEquals(StreetViewMapActivity::class.java.name, main.nextStarted()!!.component!!.className)
        val home = main.supportFragmentManager.findFragmentById(R.id.flContainer) as HomeFragment
        // Reads the fragment's private interstitial field to fire a load failure after the screen
        // has already opened; no second screen may follow.
        val ad = HomeFragment::class.java.getDeclaredField("mInterstitialAdGoogle").apply { isAccessible = true }
        (ad.get(home) as InterstitialAd).adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)
        idle()
        assertNull(main.nextStarted())
    }

    @Test
    fun withoutRecognizerOrMapsAppTheCardsSaySo() {
        // Resolves intents only against registered activities, so neither the recognizer nor the
        // maps app is found.
        shadowOf(app).checkActivities(true)
        prefs().edit {
            putString("current_lat", "1.5")
            putString("current_lng", "2.5")
        }
        val main = startMain()
        main.tap(ViewIds.cvVoice)
        assertEquals("Speech recognition is not available", ShadowToast.getTextOfLatestToast())
        main.tap(ViewIds.cvRoute)
        assertEquals("Google Maps is not installed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun ratePromptShowsOnEveryThirdViewUntilTapped() {
        val main = startMain()
        fun prompt() = main.supportFragmentManager.findFragmentById(R.id.flContainer)!!.requireView()
            .findViewById<View>(ViewIds.layoutRatting)
        // Start-up counts as the first view and each nav_home selection adds one; the third view
        // shows the prompt.
        assertEquals(View.GONE, prompt().visibility)
        main.select(R.id.nav_home)
        assertEquals(View.GONE, prompt().visibility)
        main.select(R.id.nav_home)
        assertEquals(View.VISIBLE, prompt().visibility)

        prompt().performClick()
        assertEquals(Uri.parse("market://details?id=com.ralnelix.navigation"), main.nextStarted()!!.data)
        // Tapping opens the store, sets already_ratted and hides the prompt; three more views keep
        // it hidden.
        assertTrue(app.getSharedPreferences("ratting_pref", 0).getBoolean("already_ratted", false))
        assertEquals(View.GONE, prompt().visibility)
        repeat(3) { main.select(R.id.nav_home) }
        assertEquals(View.GONE, prompt().visibility)
    }
}
