/*
 * Home screen that links four cards to actions: a Google Maps route from the saved current
 * position, a voice search turned into a Maps navigation query, and two screens inside the app.
 * For the route, current-location and street-view cards, it shows an interstitial ad first when
 * one is ready. selectedAction remembers the chosen screen while the ad is up, and the ad's close
 * or failure callback calls openSelectedScreen to finish the action. The ad objects are built in
 * onViewCreated according to the ads_type preference, and isAdReady, preloadAds and
 * showInterstitial read whichever one was built there. onViewCreated also counts how often the
 * view is created, to decide when to offer a rating prompt.
 */
package app.home

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.speech.RecognizerIntent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import app.ViewIds
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd as GoogleInterstitialAd
import com.ralnelix.MainActivity
import com.ralnelix.StreetViewMapActivity
import com.ralnelix.base.CurrentLocationActivity
import com.ralnelix.navigation.R
import com.startapp.android.publish.adsCommon.StartAppAd
import java.util.Locale

/**
 * Serves as the click listener for all four cards itself; onClick tells them apart by comparing
 * the clicked view with each card looked up in the current view.
 */
class HomeFragment : Fragment(), View.OnClickListener {

    /**
     * Only the ad object matching ads_type in onViewCreated is created; the other stays
     * uninitialized.
     */
    private lateinit var mInterstitialAdGoogle: GoogleInterstitialAd
    private lateinit var mInterstitialAdFacebook: InterstitialAd

    /**
     * Set when a Facebook load has been started so preloadAds does not request a second one; it is
     * cleared each time the view is created.
     */
    var facebookAdRequested = false
    /**
     * Supplied by MainActivity and used only for ads_type 3 in showInterstitial.
     */
    private var startAppAd: StartAppAd? = null
    /**
     * Target for openSelectedScreen: 0 none, 1 route, 2 current location, 3 street view. It is set
     * before any ad is shown so the ad callbacks know which screen to open once the ad ends.
     * It goes back to 0 once that screen opens, so a later ad callback opens nothing.
     */
    private var selectedAction = 0
    /**
     * Placement key passed to MainActivity.isAdEnabled when deciding whether this screen builds
     * and shows ads.
     */
    val adPlacement = "int_home"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The Facebook ad exists only if ads_type was 2 when the view was created, so the
        // isInitialized check avoids reading an unset lateinit property.
        if (this::mInterstitialAdFacebook.isInitialized) mInterstitialAdFacebook.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This cast, like the other activity casts in the class, expects the host to be
        // MainActivity.
        startAppAd = (activity as MainActivity).getStartAppAD()

        facebookAdRequested = false

        view.findViewById<CardView>(ViewIds.cvRoute).setOnClickListener(this)
        view.findViewById<CardView>(ViewIds.cvVoice).setOnClickListener(this)
        view.findViewById<CardView>(ViewIds.cvCurrentLocation).setOnClickListener(this)
        view.findViewById<CardView>(ViewIds.cvRalneLix).setOnClickListener(this)

        // Counts view creations in ratting_pref: the stored count is incremented, written back and
        // then read again.
        val preferences = activity!!.getSharedPreferences("ratting_pref", 0)
        var rattingFrequncy = preferences.getInt("ratting_frequncy", 0)
        val editor = preferences.edit()
        editor.putInt("ratting_frequncy", ++rattingFrequncy)
        editor.apply()
        val rateAppFreq = preferences.getInt("ratting_frequncy", 1)
        // With a stored 2 the count becomes 3, and 3 % 3 is 0, so the banner shows unless
        // already_ratted is true; at counts 4 and 5 it stays hidden.
        if (rateAppFreq % 3 == 0 && !preferences.getBoolean(
                "already_ratted",
                false
            )
        ) {
            view.findViewById<View>(ViewIds.layoutRatting).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(ViewIds.layoutRatting).visibility = View.GONE
        }

        // Tapping the banner opens the store page and sets already_ratted, which keeps the banner
        // hidden on every later creation.
        view.findViewById<View>(ViewIds.layoutRatting).setOnClickListener {
            openPlayStore()
            preferences.edit().putBoolean("already_ratted", true).apply()
            it.visibility = View.GONE
        }
        // Ads are set up only when MainActivity enables this placement; ads_type picks the network
        // and defaults to 1.
        if ((activity as MainActivity).isAdEnabled(adPlacement)) {

            when ((activity as MainActivity).getDefaultPrefs().getInt("ads_type", 1)) {
                1 -> {
                    mInterstitialAdGoogle = GoogleInterstitialAd(activity)
                    mInterstitialAdGoogle.adUnitId =
                        (activity as MainActivity).getDefaultPrefs().getString(
                            "key_google_int",
                            null
                        )
                    val adRequest =
                        AdRequest.Builder().build()
                    mInterstitialAdGoogle.loadAd(adRequest)

                    // Both closing the ad and failing to load it continue to the pending screen;
                    // if a load fails before any click, selectedAction is still 0 and
                    // openSelectedScreen opens nothing.
                    mInterstitialAdGoogle.adListener = object : AdListener() {

                        override fun onAdClosed() {
                            openSelectedScreen()
                        }

                        override fun onAdFailedToLoad(errorCode: Int) {
                            openSelectedScreen()
                        }

                        override fun onAdLoaded() {
                            Log.w("log_tag", "Loaded")
                        }

                        override fun onAdOpened() {
                            Log.w("log_tag", "opened")
                        }

                    }


                }
                2 -> {
                    mInterstitialAdFacebook =
                        InterstitialAd(
                            activity, (activity as MainActivity).getDefaultPrefs()
                                .getString("key_facebook_int", null)
                        )

                    // Marked before loadAd so preloadAds will not request the ad again.
                    facebookAdRequested = true
                    mInterstitialAdFacebook.loadAd()
                    mInterstitialAdFacebook.setAdListener(object : InterstitialAdListener {
                        override fun onInterstitialDisplayed(ad: Ad?) {
                            // Interstitial displayed callback
                        }

                        // Dismissing the Facebook ad continues to the screen the user picked.
                        override fun onInterstitialDismissed(ad: Ad?) {
                            // Interstitial dismissed callback
                            openSelectedScreen()
                        }

                        // A Facebook error also continues to the pending screen, so the action
                        // still runs without an ad.
                        override fun onError(ad: Ad?, adError: AdError?) {
                            // Ad error callback
                            openSelectedScreen()
                        }

                        override fun onAdLoaded(ad: Ad?) {
                            // Interstitial ad is loaded and ready to be displayed
                        }

                        override fun onAdClicked(ad: Ad?) {
                            // Ad clicked callback
                        }

                        override fun onLoggingImpression(ad: Ad?) {
                            // Ad impression logged callback
                        }
                    })
                }
            }
        }
    }

    /**
     * Reloads the interstitial when show_ads is 1 and the given preference key is true. Google
     * loads only if its ad is neither loaded nor loading; Facebook loads only if no ad is loaded
     * and no request has been made yet. It reads the ad object of the configured type, so it
     * depends on onViewCreated having built it.
     */
    fun preloadAds(key: String) {

        val showAds =
            (activity as MainActivity).getDefaultPrefs().getInt("show_ads", 0)
        if (showAds == 1) {
            if ((activity as MainActivity).getDefaultPrefs().getBoolean(key, false)) {
                if ((activity as MainActivity).getDefaultPrefs().getInt(
                        "ads_type",
                        1
                    ) == 1
                ) {
                    if (!mInterstitialAdGoogle.isLoaded &&
                        !mInterstitialAdGoogle.isLoading
                    ) {
                        val adRequest = AdRequest.Builder().build()
                        mInterstitialAdGoogle.loadAd(adRequest)
                        return
                    }
                }
                if ((activity as MainActivity).getDefaultPrefs().getInt(
                        "ads_type",
                        1
                    ) == 2
                ) {
                    if (!mInterstitialAdFacebook.isAdLoaded) {
                        // Preloading Facebook if it's not already loaded
                        if (!facebookAdRequested) {
                            facebookAdRequested = true
                            mInterstitialAdFacebook.loadAd()
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns true only when the placement is enabled and the ad of the configured type (1 Google,
     * 2 Facebook) has finished loading. Any other ads_type, including 3, gives false, so onClick
     * opens the screen at once.
     */
    fun isAdReady(): Boolean {
        val preferences = (activity as MainActivity).getDefaultPrefs()
        val adType = preferences.getInt("ads_type", 1)
        val isInAdEnabled = (activity as MainActivity).isAdEnabled(adPlacement)
        if (isInAdEnabled) {
            when (adType) {
                2 -> {
                    if (mInterstitialAdFacebook.isAdLoaded) {
                        return true
                    }
                }
                1 -> {
                    if (mInterstitialAdGoogle.isLoaded) {
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun onClick(v: View?) {
        if (v == view?.findViewById<CardView>(ViewIds.cvRoute)) {
            // Route, current location and street view all follow one pattern: show a ready ad and
            // let its callback open the screen, or open it straight away.
            selectedAction = 1
            if (isAdReady()) {
                showInterstitial()
            } else {
                openSelectedScreen()
            }
        } else if (v == view?.findViewById<CardView>(ViewIds.cvVoice)) {
            // Start the activity
            val intent =
                Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            // Asks for free-form speech in the device's default locale; the result arrives in
            // onActivityResult under request code 5001.
            intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())
            try {
                startActivityForResult(intent, 5001)
            } catch (e: ActivityNotFoundException) {
                // A device with no speech recognizer gets a toast instead of a crash.
                Toast.makeText(activity, "Speech recognition is not available", Toast.LENGTH_SHORT).show()
            }
        } else if (v == view?.findViewById<CardView>(ViewIds.cvCurrentLocation)) {
            selectedAction = 2
            if (isAdReady()) {
                showInterstitial()
            } else {
                openSelectedScreen()
            }
        } else if (v == view?.findViewById<CardView>(ViewIds.cvRalneLix)) {
            selectedAction = 3
            if (isAdReady()) {
                showInterstitial()
            } else {
                openSelectedScreen()
            }
        }
    }

    /**
     * Runs the action stored in selectedAction and then clears it to 0; a value of 0 opens
     * nothing.
     */
    fun openSelectedScreen() {
        when (selectedAction) {
            1 -> {
                // If either saved coordinate is empty, MainActivity is asked for the location with
                // a callback that runs this method again. The early return leaves selectedAction
                // at 1, so the retry still opens the route.
                if ((activity as MainActivity).getDefaultPrefs().getString(
                        "current_lat",
                        ""
                    )!! == "" ||
                    (activity as MainActivity).getDefaultPrefs().getString(
                        "current_lng",
                        ""
                    )!! == ""
                ) {
                    (activity as MainActivity).requestCurrentLocation { openSelectedScreen() }
                    return
                }
                // With current_lat "12.5" and current_lng "45.1" this gives saddr=12.5,45.1&daddr=
                // with an empty destination.
                val uri = Uri.parse(
                    "http://maps.google.com/maps?saddr=" + (activity as MainActivity).getDefaultPrefs()
                        .getString(
                            "current_lat",
                            ""
                        ) + ","
                            + (activity as MainActivity).getDefaultPrefs().getString(
                        "current_lng",
                        ""
                    ) + "&daddr="
                )
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // The intent is pinned to the Google Maps package; without Maps installed
                // startActivity throws, and a toast is shown instead.
                intent.setPackage("com.google.android.apps.maps")
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "Google Maps is not installed", Toast.LENGTH_SHORT).show()
                }
            }
            2 -> {
                // Cases 2 and 3 open activities within the app, so no missing-app handling is done
                // here.
                val intent = Intent(activity, CurrentLocationActivity::class.java)
                startActivity(intent)
            }
            3 -> {
                val intent = Intent(activity, StreetViewMapActivity::class.java)
                startActivity(intent)
            }
        }
        // Cleared after every run, so a later ad callback cannot reopen the same screen.
        selectedAction = 0
    }

    /**
     * Only the voice request 5001 returning RESULT_OK is handled. The first recognized phrase
     * becomes a navigation query, for example "city hall" gives google.navigation:q=city hall,
     * which is opened in Google Maps.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
// Check which request we're responding to
        if (requestCode == 5001) {
// Handle the result of the native voice input
            if (resultCode == Activity.RESULT_OK) {
                val matches: ArrayList<String> =
                    data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) as ArrayList<String>

                Log.w("log_tag", "Result " + matches[0])

                val gmmIntentUri =
                    Uri.parse("google.navigation:q=" + matches[0])
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                mapIntent.setPackage("com.google.android.apps.maps")
                try {
                    startActivity(mapIntent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "Google Maps is not installed", Toast.LENGTH_SHORT).show()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun showInterstitial() {
        // Shows the ad for the configured ads_type. Type 3 loads and shows the StartApp ad in a
        // single step, while types 1 and 2 rely on the ad loaded earlier.
        when ((activity as MainActivity).getDefaultPrefs().getInt("ads_type", 1)) {
            1 -> {
                mInterstitialAdGoogle.show()
            }
            2 -> {
                mInterstitialAdFacebook.show()
            }
            3 -> {
                startAppAd!!.loadAd(StartAppAd.AdMode.AUTOMATIC)
                startAppAd!!.showAd()
            }
        }
    }

    fun openPlayStore() {
        // Tries the market scheme for this app's package first and falls back to the web store
        // page when no app handles that scheme.
        val appPackageName: String? = activity?.packageName
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }
}
