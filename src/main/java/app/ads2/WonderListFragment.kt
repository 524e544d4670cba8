/*
 * Shows a single-column list of eight landmarks and attaches an AdShowListener to its adapter.
 * onViewCreated builds the list and counts visits in a private preferences file to decide whether
 * to show a rating banner. When MainActivity enables the placement, it also creates and preloads
 * either a Facebook or a Google interstitial, depending on the ads_type preference.
 * showInterstitialIfEligible later requests a load for whichever network is active, and it shares
 * facebookAdRequested with the Facebook listener so loads do not overlap. openInGoogleMaps opens
 * Street View for the item at selectedIndex, and openAppRating sends the user to the store page.
 */
package app.ads2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.edit
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import androidx.fragment.app.Fragment
import app.model.WonderBean
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd as GoogleInterstitialAd
import com.ralnelix.MainActivity
import com.ralnelix.navigation.R

class WonderListFragment : Fragment() {
    lateinit var wonders: MutableList<WonderBean>
    lateinit var adapter: WondersAdapter
    /**
     * Assigned in onViewCreated only when the placement is enabled and ads_type is not 2; the
     * Facebook field below is assigned only when ads_type is 2.
     */
    lateinit var interstitialAdGoogle: GoogleInterstitialAd
    lateinit var interstitialAdFacebook: com.facebook.ads.InterstitialAd
    /**
     * True while a Facebook loadAd call is outstanding; the listener clears it on load, error or
     * logged impression, and showInterstitialIfEligible checks it so it does not start a second
     * load.
     */
    var facebookAdRequested: Boolean = false
    /**
     * Index into wonders that openInGoogleMaps reads to choose the landmark.
     */
    var selectedIndex = 0
    val placementKey = "int_wonders"

    override fun onResume() {
        super.onResume()

    }

    /**
     * Builds a Street View URI from the selected wonder's coordinates; for example, index 1
     * (Petra) gives google.streetview:cbll=30.3284544,35.4443622.
     */
    fun openInGoogleMaps() {
        val gmmIntentUri =
            Uri.parse("google.streetview:cbll=" + wonders[selectedIndex].lat + "," + wonders[selectedIndex].lng);
        val intent = Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // The intent is limited to the Maps package, so when Maps is absent startActivity throws
        // and a toast is shown instead.
        intent.setPackage("com.google.android.apps.maps")
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "Google Maps is not installed", Toast.LENGTH_SHORT).show()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_near_by, container, false)

    }

    /**
     * Requests an interstitial load without displaying it, and only when show_ads is 1 and the
     * given key is true in prefsDefault.
     */
    fun showInterstitialIfEligible(key: String) {
        val showAds = (activity as MainActivity).prefsDefault.getInt("show_ads",0)
        if (showAds == 1){
            if ((activity as MainActivity).prefsDefault.getBoolean(key,false)){
                val type = (activity as MainActivity).prefsDefault.getInt("ads_type",1)
                // ads_type defaults to 1, so Google is used when the preference is missing; a
                // Google load is skipped while an ad is already loaded or still loading.
                if (type == 1){
                    if (!interstitialAdGoogle.isLoaded) {
                        if (!interstitialAdGoogle.isLoading) {
                            val adRequest = AdRequest.Builder().build()

                            interstitialAdGoogle.loadAd(adRequest)
                        }
                    }}
                // Facebook offers no loading flag here, so facebookAdRequested tracks the request
                // in flight.
                if ((activity as MainActivity).prefsDefault.getInt("ads_type",1) == 2)
                    if (!interstitialAdFacebook.isAdLoaded) {
                        if (!facebookAdRequested) {
                            facebookAdRequested = true
                            interstitialAdFacebook.loadAd()
                        }
                    }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The Facebook ad is lateinit and assigned only on the Facebook path, so the isInitialized
        // check avoids an UninitializedPropertyAccessException when Google or no ads were set up.
        if (::interstitialAdFacebook.isInitialized) interstitialAdFacebook.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The order of these entries fixes the positions that the adapter and selectedIndex refer
        // to.
        wonders = ArrayList()

        wonders.add(
            WonderBean(
                R.drawable.img_wall_china,
                "Great Wall of China",
                "Since 7th century BC (China)",
                40.4418601, 116.557933
            )
        )

        wonders.add(
            WonderBean(
                R.drawable.img_petra,
                "Petra",
                "c. 100 BC (Jordan)",
                30.3284544, 35.4443622
            )
        )

        wonders.add(
            WonderBean(
                R.drawable.img_redeemer_statue,
                "Christ the Redeemer",
                "Opened October 12, 1931 (Brazil)",
                -22.9519649, -43.2102129
            )
        )

        wonders.add(
            WonderBean(
                R.drawable.img_machu,
                "Machu Picchu",
                "c. AD 1450 (Peru)",
                -13.1631478, -72.5447613
            )
        )

        wonders.add(
            WonderBean(
                R.drawable.img_chichen_itza,
                "Chichen Itza",
                "c. AD 600 (Mexico)",
                20.6842641, -88.5677433
            )
        )

        wonders.add(
            WonderBean(
                R.drawable.img_roman_colosseum,
                "Colosseum",
                "Completed AD 80 (Italy)",
                41.8899650, 12.4910883
            )
        )

        wonders.add(
            WonderBean(
                R.drawable.img_tajmahel,
                "Taj Mahal",
                "Completed c. AD 1648 (India)",
                27.1750151, 78.0421552
            )
        )

        wonders.add(
            WonderBean(
                R.drawable.img_pyramid_giza,
                "Great Pyramid of Giza (Honorary Candidate)",
                "Completed c. 2560 BC (Egypt)",
                29.9788189, 31.1326475
            )
        )

        // A span count of 1 makes the grid a single column.
        requireView().findViewById<RecyclerView>(ViewIds.rvList).setLayoutManager(
            GridLayoutManager(activity, 1))
        adapter = WondersAdapter(requireActivity(), wonders)
        requireView().findViewById<RecyclerView>(ViewIds.rvList).setAdapter(adapter)

        adapter.setListener(AdShowListener(this))
        // notifies the adapter's observers that the data set changed
        adapter.notifyDataSetChanged()

        // Counts how many times this view has been created; for example, a stored 5 becomes 6, and
        // since 6 % 3 == 0 the banner is shown unless already_ratted is true.
        val ratingPreferences = requireActivity().getSharedPreferences("ratting_pref", Context.MODE_PRIVATE)
        val frequencyCount = ratingPreferences.getInt("ratting_frequncy", 0)+1
        ratingPreferences.edit {
            putInt("ratting_frequncy", frequencyCount)
        }
         // The count is read back right after the edit; apply updates the in-memory preferences at
         // once, so this read sees frequencyCount.
         if ((ratingPreferences.getInt("ratting_frequncy", 1) % 3)==0){
             if (!ratingPreferences.getBoolean("already_ratted", false)){
                 requireView().findViewById<View>(ViewIds.layoutRatting).visibility = View.VISIBLE
             }else requireView().findViewById<View>(ViewIds.layoutRatting).visibility = View.GONE
          }else requireView().findViewById<View>(ViewIds.layoutRatting).visibility = View.GONE
        // Tapping the banner opens the store, marks the app as rated so later checks keep the
        // banner hidden, and resets the counter to 1.
        requireView().findViewById<View>(ViewIds.layoutRatting).setOnClickListener {
            openAppRating(this)
            ratingPreferences.edit {
                putBoolean("already_ratted",true)
                putInt("ratting_frequncy", 1)
            }
            requireView().findViewById<View>(ViewIds.layoutRatting).visibility = View.GONE
        }

        // One network is set up per view creation: Facebook when ads_type is 2, otherwise Google.
        if ((activity as MainActivity).isAdEnabled(placementKey)){
            if ((activity as MainActivity).prefsDefault.getInt("ads_type",1) == 2){
                // The ad id comes from key_facebook_int; the flag is set before loadAd so
                // showInterstitialIfEligible will not start a duplicate request.
                interstitialAdFacebook = com.facebook.ads.InterstitialAd(
                    activity,
                    (activity as MainActivity).prefsDefault.getString("key_facebook_int", null)
                )
                facebookAdRequested = true
                interstitialAdFacebook.loadAd()
                interstitialAdFacebook.setAdListener(object : InterstitialAdListener {
                    override fun onInterstitialDisplayed(ad: Ad) {

                    }

                    // adapter.nextClick is called after the ad closes and also when it fails; a
                    // failure also clears the request flag so a later load can be attempted.
                    override fun onInterstitialDismissed(ad: Ad) {
                        adapter.nextClick()
                    }

                    override fun onError(ad: Ad, adError: AdError) {
                        facebookAdRequested = false
                        adapter.nextClick()
                    }

                    // A finished load or a logged impression also ends the outstanding request.
                    override fun onAdLoaded(ad: Ad) {
                        facebookAdRequested = false
                    }

                    override fun onAdClicked(ad: Ad) {

                    }

                    override fun onLoggingImpression(ad: Ad) {
                        facebookAdRequested = false
                    }
                })
            } else {
                // The ad unit id comes from key_google_int, and GoogleAdCallback receives this
                // fragment for its callbacks.
                interstitialAdGoogle = GoogleInterstitialAd(activity)
                interstitialAdGoogle.adUnitId = (activity as MainActivity).prefsDefault.getString("key_google_int",null)
                val adRequest = AdRequest.Builder().build();
                interstitialAdGoogle.loadAd(adRequest);
                interstitialAdGoogle.adListener = GoogleAdCallback(this);
            }
        }
    }

    companion object{
        /**
         * Tries the market: scheme first for an installed store app and, if no activity handles
         * it, falls back to the Play Store web page for the same package name.
         */
        fun openAppRating(fragment: WonderListFragment){
            val appPackageName = fragment.activity?.packageName
            try {
                fragment.startActivity( Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
                )
            } catch (anfe: ActivityNotFoundException) {
                fragment.startActivity( Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
                )
            }

        }
    }
}
