/*
 * Shows a splash layout and, on each resume, initializes Firebase, copies Remote Config values
 * into the app preferences, and then leaves for MainActivity. With a network connection, it
 * applies the current values at once and fetches new ones with a one-hour cache. When the fetch
 * completes, it activates and reapplies the values on success, then either loads a Facebook
 * interstitial or posts a 500 ms delayed navigation. Without a network connection, navigation is
 * posted after 1000 ms. The shared handler and runnable let onStop cancel a pending navigation.
 * applyRemoteConfig also starts the StartApp SDK when the stored flags ask for it.
 */
package com.ralnelix

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log

import app.ads.AdsMainActivity
import app.utils.NetworkUtils
import app.utils.PrefsUtils

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.ralnelix.navigation.R
import com.startapp.android.publish.adsCommon.AutoInterstitialPreferences
import com.startapp.android.publish.adsCommon.StartAppAd
import com.startapp.android.publish.adsCommon.StartAppSDK

class SplashActivity : AdsMainActivity() {

    /**
     * Created only in loadInterstitialAd, so it stays uninitialized on every path that skips the
     * splash interstitial.
     */
    private lateinit var mInterstitialAdFacebook: InterstitialAd

    /**
     * Both delayed-navigation paths post through this one handler, so onStop can cancel whichever
     * post is pending.
     */
    private val mHandler: Handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
    }

    override fun onDestroy() {
        // Without this check, leaving the splash on a path that never loaded an ad would throw
        // when the lateinit property is read.
        if (::mInterstitialAdFacebook.isInitialized) {
            mInterstitialAdFacebook.destroy()
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back is ignored while the splash screen is shown
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen after onStop restarts the fetch and
        // posts navigation again.
        fetchRemoteConfig()
    }

    override fun onStop() {
        super.onStop()
        // Keeps a delayed post from opening MainActivity after the splash is no longer visible.
        mHandler.removeCallbacks(mMainRunnable)
    }

    fun navigateToMain() {
        val mIntent = Intent(this@SplashActivity, MainActivity::class.java)
        startActivity(mIntent)
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish()
    }

    /**
     * A single stored instance is needed because removeCallbacks only cancels posts of this same
     * Runnable object.
     */
    val mMainRunnable: Runnable = Runnable {
        navigateToMain()
    }


    fun fetchRemoteConfig() {
        FirebaseApp.initializeApp(this@SplashActivity)

        if (NetworkUtils.isNetworkAvailable(this@SplashActivity)) {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .build()
            remoteConfig.setConfigSettings(configSettings)
            remoteConfig.setDefaults(R.xml.config)
            // Fills the preferences from the defaults or previously activated values before
            // fetching, so later screens have values even if the fetch fails.
            applyRemoteConfig(remoteConfig)

            // Fetched values are cached for an hour unless developer mode is on
            val cacheExpiration = if (remoteConfig.info.configSettings.isDeveloperModeEnabled) 0L else 3600L
            // The listener is scoped to this activity, so the Task API drops it when the activity
            // stops.
            remoteConfig.fetch(cacheExpiration)
                    .addOnCompleteListener(this@SplashActivity) { task ->
                        if (task.isSuccessful) {
                            remoteConfig.activate()
                            applyRemoteConfig(remoteConfig)
                        }
                        // Read after the values are reapplied, so a successful fetch decides this
                        // flag, while a failed fetch falls back to the earlier value; navigation
                        // follows either way.
                        if (getAppPreferences().getBoolean("int_splash", false)) {
                            loadInterstitialAd()
                        } else {
                            mHandler.postDelayed(mMainRunnable, 500)
                        }
                    }
        } else {
            mHandler.postDelayed(mMainRunnable, 1000)
        }

    }

    fun loadInterstitialAd() {
        // The placement id comes from the preference that applyRemoteConfig stored.
        mInterstitialAdFacebook = InterstitialAd(this, getAppPreferences().getString("key_facebook_int", ""))
        val adListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad?) {
            }

            override fun onInterstitialDismissed(ad: Ad?) {
                // Dismissal and load failure both lead to MainActivity; no timeout is set, so the
                // splash waits for one of these callbacks.
                navigateToMain()
            }

            override fun onError(ad: Ad?, adError: AdError?) {
                navigateToMain()
            }

            override fun onAdLoaded(ad: Ad?) {
                // The ad is shown as soon as it loads, without checking whether the activity is
                // still in front.
                mInterstitialAdFacebook.show()
            }

            override fun onAdClicked(ad: Ad?) {
            }

            override fun onLoggingImpression(ad: Ad?) {
            }
        }
        val loadAdConfig = mInterstitialAdFacebook.buildLoadAdConfig()
                .withAdListener(adListener)
                .build()
        mInterstitialAdFacebook.loadAd(loadAdConfig)
    }


    /**
     * Writes each Remote Config key into the preference of the same name, narrowing long values to
     * Int, then uses the stored flags to decide on StartApp setup.
     */
    fun applyRemoteConfig(remoteConfig: FirebaseRemoteConfig) {
        Log.w("log_tag", "RemoteConfig  -------------------------------------------")

        PrefsUtils.put(getAppPreferences(), "show_ads", remoteConfig.getLong("show_ads").toInt())
        PrefsUtils.put(getAppPreferences(), "ads_type", remoteConfig.getLong("ads_type").toInt())
        PrefsUtils.put(getAppPreferences(), "key_facebook_banner", remoteConfig.getString("key_facebook_banner"))
        PrefsUtils.put(getAppPreferences(), "key_facebook_int", remoteConfig.getString("key_facebook_int"))
        PrefsUtils.put(getAppPreferences(), "key_google_banner", remoteConfig.getString("key_google_banner"))
        PrefsUtils.put(getAppPreferences(), "key_google_int", remoteConfig.getString("key_google_int"))
        //boolean
        PrefsUtils.put(getAppPreferences(), "banner_home", remoteConfig.getBoolean("banner_home"))
        PrefsUtils.put(getAppPreferences(), "banner_current_location", remoteConfig.getBoolean("banner_current_location"))
        PrefsUtils.put(getAppPreferences(), "banner_street_view", remoteConfig.getBoolean("banner_street_view"))

        PrefsUtils.put(getAppPreferences(), "int_home", remoteConfig.getBoolean("int_home"))
        PrefsUtils.put(getAppPreferences(), "int_near_me", remoteConfig.getBoolean("int_near_me"))
        PrefsUtils.put(getAppPreferences(), "int_wonders", remoteConfig.getBoolean("int_wonders"))
        PrefsUtils.put(getAppPreferences(), "int_splash", remoteConfig.getBoolean("int_splash"))
        //auto startapp
        PrefsUtils.put(getAppPreferences(), "autostitial_activity_count", remoteConfig.getLong("autostitial_activity_count").toInt())
        PrefsUtils.put(getAppPreferences(), "autostitial_time", remoteConfig.getLong("autostitial_time").toInt())
        PrefsUtils.put(getAppPreferences(), "startapp_app_id", remoteConfig.getString("startapp_app_id"))

        // For example, with show_ads 1 and ads_type 3, StartApp is initialized with the stored app
        // id and auto interstitials are spaced by autostitial_time seconds (default 10) and
        // autostitial_activity_count activities (default 1). Any other ads_type, or show_ads other
        // than 1, does nothing here.
        if (getAppPreferences().getInt("show_ads", 0) == 1) {
            //it mean ads is on
            when (getAppPreferences().getInt("ads_type", 1)) {
                3 -> {// 3 selects StartApp ads
                    StartAppSDK.init(this@SplashActivity, getAppPreferences().getString("startapp_app_id", "YOUR_STARTAPP_APP_ID"), true)
                    //autostitial add
                    StartAppAd.enableAutoInterstitial()
                    StartAppAd.setAutoInterstitialPreferences(AutoInterstitialPreferences().setSecondsBetweenAds(getAppPreferences().getInt("autostitial_time", 10))
                            .setActivitiesBetweenAds(getAppPreferences().getInt("autostitial_activity_count", 1)))
                }
            }
        }
    }

}
