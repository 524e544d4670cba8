/*
 * Helpers that the Robolectric tests share to act as the user or the device and to read the
 * results. Time moves only through idle(), which runs the paused main looper forward, so helpers
 * that start work end with it before a test asserts. Their state is Robolectric's application,
 * with its default shared preferences and its shadowed location and sensor services.
 */
package com.ralnelix

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.edit
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import app.compass.CompassListener
import com.google.android.material.navigation.NavigationView
import com.ralnelix.navigation.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.time.Duration
import kotlin.math.cos
import kotlin.math.sin

// Shared steps of the tests: what a user or the device does, and what comes out.

val app get() = RuntimeEnvironment.getApplication()

fun prefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(app)

/** Ads on with the given network type, and each given placement key on. */
fun adsOn(type: Int, vararg keys: String) = prefs().edit {
    // Every placement id gets a non-empty "test-<key>" value, and only the named flags turn on.
    // For example, adsOn(1, "banner_home") leaves show_ads 1, ads_type 1 and banner_home true.
    putInt("show_ads", 1)
    putInt("ads_type", type)
    listOf("key_google_int", "key_google_banner", "key_facebook_int", "key_facebook_banner").forEach { putString(it, "test-$it") }
    keys.forEach { putBoolean(it, true) }
}

/**
 * Runs each task that falls due within millis; with 0, it runs only what is already due.
 */
fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

fun grantLocation() =
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

/** The device reports a GPS fix. */
fun sendFix(lat: Double, lng: Double) {
    val fix = Location(LocationManager.GPS_PROVIDER)
    fix.latitude = lat
    fix.longitude = lng
    fix.time = System.currentTimeMillis()
    fix.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
    idle()
}

fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

/** Taps a drawer item and returns what flContainer then shows. */
fun MainActivity.select(itemId: Int): Fragment {
    // Calls the selection handler directly, then idles so the fragment transaction commits; the !!
    // fails the test when flContainer is empty.
    onNavigationItemSelected(findViewById<NavigationView>(R.id.nav_view).menu.findItem(itemId))
    idle()
    return supportFragmentManager.findFragmentById(R.id.flContainer)!!
}

/** Robolectric never draws, so the drawer's slide is pumped until it settles. */
fun DrawerLayout.settle() = repeat(50) {
    computeScroll()
    idle(20)
}

/** Taps the toolbar's back arrow. */
fun Toolbar.tapNavigation() = (0 until childCount).map { getChildAt(it) }.first { it is ImageButton }.performClick()

/**
 * Robolectric removes the intent it returns, so a second call gives the next one, or null.
 */
fun Activity.nextStarted(): Intent? = shadowOf(this).nextStartedActivity

/** The text that a chooser's inner intent shares. */
fun Intent.sharedText(): String =
    getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getCharSequenceExtra(Intent.EXTRA_TEXT).toString()

/** Device readings for a phone lying flat with its top at azimuth degrees from magnetic north. */
fun compassReadings(azimuth: Double): Pair<FloatArray, FloatArray> {
    val radians = Math.toRadians(azimuth)
    // Gravity lies along z, and the field points horizontally north and 40 down. At azimuth 0 the
    // field is (0, 20, -40); at 90 it is about (-20, 0, -40), because north then lies to the
    // phone's left.
    return floatArrayOf(0f, 0f, 9.81f) to floatArrayOf((-20 * sin(radians)).toFloat(), (20 * cos(radians)).toFloat(), -40f)
}

fun sensorManager(): SensorManager = app.getSystemService(SensorManager::class.java)

fun addCompassSensors(): Pair<Sensor, Sensor> {
    // The shadowed SensorManager starts with no sensors; adding these lets getDefaultSensor find
    // both.
    val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
    val magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)
    shadowOf(sensorManager()).addSensor(accelerometer)
    shadowOf(sensorManager()).addSensor(magnetometer)
    return accelerometer to magnetometer
}

/**
 * Hands the event straight to the listener, with no registration or sensor manager involved.
 */
fun CompassListener.read(sensor: Sensor, values: FloatArray) =
    onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build())
