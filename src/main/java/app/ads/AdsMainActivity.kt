/*
 * Decides from the default shared preferences whether an ad banner goes into the container with id
 * ViewIds.adView, and which network supplies it. onCreate must run first: it assigns prefsDefault
 * and runTimePermission, builds adRequestMob only for ads_type 1 and creates startAppAd only for
 * ads_type 3. Later ad calls therefore depend on the preferences still matching what onCreate saw.
 * Lifecycle callbacks are forwarded to startAppAd and facebookAdView when those exist. The
 * location helpers wait on the permission helper, and a view cache serves repeated lookups.
 */
package app.ads

import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import app.ViewIds
import app.location.LocationUpdateListener
import app.main.permission.PermissionHelper
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.android.gms.ads.AdRequest
import com.ralnelix.navigation.R
import com.startapp.android.publish.ads.banner.Banner
import com.startapp.android.publish.adsCommon.StartAppAd

open class AdsMainActivity : AppCompatActivity() {
     /**
      * Maps view ids to looked-up views and is filled lazily by getCachedView.
      */
     val viewCache = HashMap<Int, View?>()
     var facebookAdView: AdView? = null
     var startAppAd: StartAppAd? = null
     /**
      * Assigned in onCreate only when show_ads is 1 and ads_type is 1 or unset, so
      * showGoogleBanner may only run under those settings.
      */
     lateinit var adRequestMob: AdRequest
     lateinit var prefsDefault: SharedPreferences
     lateinit var runTimePermission: PermissionHelper

     /**
      * Shows a banner only when show_ads is 1 and the boolean preference under key is true, and
      * hides the container otherwise. For example, show_ads 1, key true and ads_type 2 picks
      * Facebook. An ads_type of 3 or 0 falls through to StartApp, and a missing ads_type reads as
      * 1, which picks Google.
      */
     fun loadBannerAds(key: String) {
        if (prefsDefault.getInt(
                "show_ads",
                0
            ) == 1
        ) {
            val adsEnabledForActivity = prefsDefault.getBoolean(key, false)
            if (adsEnabledForActivity) {
                val adType = prefsDefault.getInt(
                    "ads_type",
                    1
                )
                // 1 = Google, 2 = Facebook, anything else = StartApp
                when (adType) {
                    1 -> showGoogleBanner()
                    2 -> showFacebookBanner()
                    else -> showStartAppBanner()
                }
                // Returning here skips the hiding step below, so the container stays visible only
                // when a banner was added.
                return
            }
        }
        val adContainer = getCachedView(ViewIds.adView) as LinearLayout
        adContainer.visibility = View.GONE
    }

    /**
     * Makes the same two checks as loadBannerAds but shows nothing; a missing show_ads reads as 0
     * and gives false.
     */
    fun isAdEnabled(key: String): Boolean {
        if (prefsDefault.getInt(
                "show_ads",
                0
            ) == 1
        ) {
            if(prefsDefault.getBoolean(key, false)) {
                return true
            }
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getSharedPreferences("MainAppPref", Context.MODE_PRIVATE)

        prefsDefault = PreferenceManager.getDefaultSharedPreferences(this)
        runTimePermission=
            PermissionHelper(
                this
            )
        if (prefsDefault.getInt(
                "show_ads",
                0
            ) == 1
        ) {
            if (prefsDefault.getInt(
                    "ads_type",
                    1
                ) == 1
            ) adRequestMob = AdRequest.Builder().build()
        }
        if (prefsDefault.getInt(
                "show_ads",
                0
            ) == 1
        ) {
            if (prefsDefault.getInt(
                    "ads_type",
                    1
                ) == 3
            ) startAppAd =
                StartAppAd(this)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the permission helper, whose runWithLocationPermission gates the
        // location methods below.
        runTimePermission.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPause() {
        super.onPause()
        startAppAd?.onPause()
    }

    override fun onResume() {
        super.onResume()
        startAppAd?.onResume()
    }

    override fun onBackPressed() {
        // StartApp is told of the back press before the activity handles it.
        startAppAd?.onBackPressed()
        super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        startAppAd?.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        startAppAd?.onRestoreInstanceState(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the Facebook banner if showFacebookBanner created one.
        facebookAdView?.destroy()
    }

    fun getStartAppAD(): StartAppAd?{
    return startAppAd
    }

    /**
     * These three getters return the same default preferences object, which exists only after
     * onCreate has run.
     */
    fun getDefaultPrefs(): SharedPreferences{
    return prefsDefault
    }

    fun getAppPreferences(): SharedPreferences{
    return prefsDefault
    }

    fun getPrefs(): SharedPreferences{
    return prefsDefault
    }

    fun showGoogleBanner() {
        val mAdView = com.google.android.gms.ads.AdView(this)
        mAdView.adSize = com.google.android.gms.ads.AdSize.BANNER
        val id = prefsDefault.getString("key_google_banner", "")
        mAdView.adUnitId = id
        val adContainer = getCachedView(ViewIds.adView) as LinearLayout
        adContainer.addView(mAdView)
        mAdView.loadAd(adRequestMob)
    }

    fun showFacebookBanner() {
        val id = prefsDefault.getString("key_facebook_banner", "")
        facebookAdView = AdView(this, id, AdSize.BANNER_HEIGHT_50)
        // Looks up the container directly instead of going through getCachedView.
        val adContainer = findViewById<View>(R.id.adView) as LinearLayout
        adContainer.addView(facebookAdView)
        facebookAdView?.loadAd()
    }

    fun showStartAppBanner() {
         val startAppBanner = Banner(this)
         val adContainer = findViewById<LinearLayout>(R.id.adView)
         adContainer.addView(startAppBanner)
    }

    /**
     * Shows a StartApp interstitial only when show_ads is 1 and ads_type is 3; the other networks
     * get nothing here.
     */
    fun showInterstitialAd() {
        if (prefsDefault.getInt(
                "show_ads",
                0
            ) == 1
        ) {
            if (prefsDefault.getInt(
                    "ads_type",
                    1
                ) == 3
            ) {
                StartAppAd.showAd(this)
                }
        }
    }

    /**
     * Once the location permission is granted, hands every fix of the GPS provider to listener.
     */
    fun trackLocation(listener: LocationUpdateListener) {
        runTimePermission.runWithLocationPermission {
            // Asks for GPS fixes at least 1000 ms apart, with no minimum distance between them.
            locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f,
                LocationListener { listener.onLocationChanged(it) })
        }
    }

    /**
     * Gets one fix, stores it as the strings current_lat and current_lng, then runs block with it.
     */
    fun requestCurrentLocation(block: (Location) -> Unit) {
        runTimePermission.runWithLocationPermission {
            // The coordinates are saved as strings before block runs, so anything reading
            // current_lat and current_lng sees the same fix that block receives.
            locationManager().requestSingleUpdate(LocationManager.GPS_PROVIDER, LocationListener { fix ->
                prefsDefault.edit {
                    putString("current_lat", fix.latitude.toString())
                    putString("current_lng", fix.longitude.toString())
                }
                block(fix)
            }, null)
        }
    }

    private fun locationManager() = getSystemService(Context.LOCATION_SERVICE) as LocationManager

    fun addBanner(fragment: Fragment) {
        // Adds the fragment with no container or tag, so it joins the activity without a view slot
        // of its own.
        supportFragmentManager.beginTransaction().add(fragment, null).commit()
    }

    /**
     * A found view is reused on later calls. A null lookup is stored but counts as a miss next
     * time, because the null check runs findViewById again.
     */
    open fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return view
    }
}
