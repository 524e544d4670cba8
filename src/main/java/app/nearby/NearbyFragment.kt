/*
 * Shows a three-column grid of place categories and, when one is tapped, opens a Google Maps
 * search for that category's name, sometimes after an interstitial ad. onViewCreated builds the
 * list, wires the adapter's click listener, updates a launch counter that decides whether the
 * rating banner appears, and creates either a Google or a Facebook interstitial depending on the
 * stored ads_type. A tap stores selectedPosition first, because the ad listeners call openInMaps
 * later, when the ad closes, and read that field. loadInterstitialAd only reloads an ad object
 * that onViewCreated already created, so onViewCreated must run before any tap reaches it.
 */
package app.nearby

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import androidx.fragment.app.Fragment
import app.model.PlacesBean
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd as GoogleInterstitialAd
import com.ralnelix.MainActivity
import com.ralnelix.navigation.R

class NearbyFragment : Fragment() {

    /**
     * Filled in onViewCreated; grid positions index straight into this list, so its order is the
     * order shown.
     */
    var places: MutableList<PlacesBean>? = null
    var adapter: PlaceAdapter? = null
    var googleInterstitial: GoogleInterstitialAd? = null
    var facebookInterstitial: InterstitialAd? = null
    /**
     * True while a Facebook load is outstanding; it is cleared in onAdLoaded or onError, so
     * loadInterstitialAd starts at most one Facebook request at a time.
     */
    var facebookAdRequested = false
    /**
     * Written on every tap before any ad logic runs, because the delayed check and the ad close
     * callbacks open the map for whatever this holds when they fire.
     */
    var selectedPosition = 0
    /**
     * Passed both to isAdEnabled and as the preferences key that loadInterstitialAd checks.
     */
    private val placementId = "int_near_me"

    /**
     * Builds a geo search URI from the selected place's name; for example, tapping the third tile
     * gives "geo:0,0?q=Bank".
     */
    fun openInMaps() {
        val gmmIntentUri = Uri.parse("geo:0,0?q=" + places!![selectedPosition]
            .name)

        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // Limits the intent to the Maps app, so without that app startActivity throws and the
        // catch below shows a toast.
        mapIntent.setPackage("com.google.android.apps.maps")
        try {
            startActivity(mapIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "Google Maps is not installed", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_near_by, group, false)
    }

    /**
     * Reloads the existing interstitial only when show_ads is 1 and the boolean under key is true;
     * ads_type 1 picks Google, 2 picks Facebook, and any other value loads nothing.
     */
    fun loadInterstitialAd(key: String) {
        val showAds = (activity as MainActivity)
            .getPrefs()
            .getInt("show_ads", 0)
        if (showAds == 1) {
            if ((activity as MainActivity).getPrefs().getBoolean(key, false)) {
                val adsType = (activity as MainActivity)
                    .getPrefs()
                    .getInt("ads_type", 1)
                if (adsType == 1) {
                    // Skips the request when an ad is already loaded or loading; this needs
                    // googleInterstitial to have been created in onViewCreated, otherwise the !!
                    // throws.
                    if (!googleInterstitial!!.isLoaded && !googleInterstitial!!.isLoading) {
                        googleInterstitial!!.loadAd(
                            AdRequest.Builder().build())
                        // Ends early once a Google request is started.
                        return
                    }
                }
                val adsType2 = (activity as MainActivity)
                    .getPrefs()
                    .getInt("ads_type", 1)
                if (adsType2 == 2) {
                    // The flag is set before loadAd so a second call made before a callback
                    // arrives does not start another request.
                    if (!facebookInterstitial!!.isAdLoaded && !facebookAdRequested) {
                        facebookAdRequested = true
                        facebookInterstitial!!.loadAd()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the Facebook ad object is released here.
        if (facebookInterstitial != null) {
            facebookInterstitial!!.destroy()
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // The list is rebuilt each time the view is created, so returning to this fragment gives a
        // new list with the same 25 entries.
        places = ArrayList()
        places!!.add(PlacesBean(R.drawable.icp_airport, "Airport"))
        places!!.add(PlacesBean(R.drawable.icp_atm, "ATM"))
        places!!.add(PlacesBean(R.drawable.icp_bank, "Bank"))
        places!!.add(PlacesBean(R.drawable.icp_beaches, "Beaches"))
        places!!.add(PlacesBean(R.drawable.icp_beauty_salon, "Beauty Parlor"))
        places!!.add(PlacesBean(R.drawable.icp_bus_station, "Bus Station"))
        places!!.add(PlacesBean(R.drawable.icp_cafe, "Cafe"))
        places!!.add(PlacesBean(R.drawable.icp_church, "Church"))
        places!!.add(PlacesBean(R.drawable.icp_cinema, "Cinema"))
        places!!.add(PlacesBean(R.drawable.icp_petrol_gas, "CNG pump"))
        places!!.add(PlacesBean(R.drawable.icp_gym, "Gym"))
        places!!.add(PlacesBean(R.drawable.icp_hospital, "Hospitals"))
        places!!.add(PlacesBean(R.drawable.icp_hotels, "Hotels"))
        places!!.add(PlacesBean(R.drawable.icp_mosque, "Mosques"))
        places!!.add(PlacesBean(R.drawable.icp_offers, "Offers"))
        places!!.add(PlacesBean(R.drawable.icp_petrol_gas, "Petrol"))
        places!!.add(PlacesBean(R.drawable.icp_police_station, "Police Station"))
        places!!.add(PlacesBean(R.drawable.ic_header_pin, "Post Office"))
        places!!.add(PlacesBean(R.drawable.icp_railway_station, "Railway Station"))
        places!!.add(PlacesBean(R.drawable.icp_restaurants, "Restaurants"))
        places!!.add(PlacesBean(R.drawable.icp_school, "School"))
        places!!.add(PlacesBean(R.drawable.icp_shopping, "Shopping center"))
        places!!.add(PlacesBean(R.drawable.icp_spa, "Spa"))
        places!!.add(PlacesBean(R.drawable.icp_temple, "Temple"))
        places!!.add(PlacesBean(R.drawable.icp_yoga, "Yoga"))

        val rv = view.findViewById<RecyclerView>(ViewIds.rvList)
        // Three columns, so the 25 places fill eight full rows plus one tile.
        rv.setLayoutManager(GridLayoutManager(activity, 3))

        adapter = PlaceAdapter(requireActivity(), places)
        view.findViewById<RecyclerView>(
            ViewIds.rvList).adapter = adapter
        adapter!!.onClickListener = object : PlaceAdapter.OnClickListener {
            override fun onClick(position: Int) {
                selectedPosition = position

                // When ads are off for this placement, the tap goes straight to the map.
                if((activity as MainActivity).isAdEnabled(placementId)) {
                    if(adapter!!.itemCount>0 && position<=adapter!!.itemCount) {
                        loadInterstitialAd(placementId)
                        // Waits 500 ms after starting a load, then shows the Facebook ad only if
                        // it has loaded by then; otherwise the map opens at once. With a Google
                        // interstitial, facebookInterstitial is null, the comparison with true
                        // fails, and the map opens directly.
                        Handler().postDelayed(Runnable {

                            if (facebookInterstitial?.isAdLoaded == true) {
                                facebookInterstitial!!.show()
                            } else {
                                openInMaps()
                            }

                        }, 500)
                    }else{
                        openInMaps()
                    }
                }else{
                    openInMaps()
                }

            }

            override fun onLongClick(position: Int, view: View) {}
        }
        adapter!!.notifyDataSetChanged()

        // The counter goes up by one on every view creation; apply() updates the in-memory
        // preferences at once, so the read that follows sees the new value.
        val sharedPreferences = requireActivity().getSharedPreferences("ratting_pref", Context.MODE_PRIVATE);
        var ratting_frequncy = sharedPreferences.getInt("ratting_frequncy", 0);
        var editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putInt("ratting_frequncy", ratting_frequncy + 1).apply();
        ratting_frequncy = sharedPreferences.getInt("ratting_frequncy", 1)

        // Example: a stored 2 becomes 3, 3 % 3 is 0, and the banner shows unless already_ratted is
        // true; values 4 and 5 hide it.
        if(ratting_frequncy%3 == 0){
            if(!sharedPreferences.getBoolean("already_ratted", false)) {
                view.findViewById<View>(ViewIds.layoutRatting).setVisibility(View.VISIBLE)
            }else{
                view.findViewById<View>(ViewIds.layoutRatting).setVisibility(View.GONE)
            }
        }else
            view.findViewById<View>(ViewIds.layoutRatting).setVisibility(View.GONE)

        // Tapping the banner sets already_ratted, so it stays hidden on later multiples of three.
        view.findViewById<View>(ViewIds.layoutRatting).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                sharedPreferences.edit().putBoolean("already_ratted", true).apply();
                rateApp()
            }
        })

        // Creates only one of the two interstitials, chosen by ads_type; the other field stays
        // null, which the click path and onDestroy allow for.
        if((activity as MainActivity).isAdEnabled(placementId)) {
            val adsType = (activity as MainActivity).getPrefs().getInt("ads_type", 1)
            if (adsType == 1) {
                googleInterstitial = GoogleInterstitialAd(activity)
                googleInterstitial!!.adUnitId =
                    (activity as MainActivity).getPrefs().getString("key_google_int", null)
                googleInterstitial!!.loadAd(
                    AdRequest.Builder().build())
                googleInterstitial!!.adListener = object : AdListener() {
                    // After the user closes the Google ad, the map opens for the stored
                    // selectedPosition.
                    override fun onAdClosed() {
                        openInMaps()
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                    }
                }
            } else {
                facebookInterstitial = InterstitialAd(
                    activity,
                    (activity as MainActivity).getPrefs().getString("key_facebook_int", null)
                )
                // Marks this first load as outstanding so loadInterstitialAd does not request
                // again until a callback clears the flag.
                facebookAdRequested = true
                facebookInterstitial!!.loadAd()
                facebookInterstitial!!.setAdListener(object : InterstitialAdListener{
                    override fun onLoggingImpression(p0: Ad?) {}

                    override fun onAdClicked(p0: Ad?) {

                    }

                    // Clearing the flag on failure lets the next tap retry the load.
                    override fun onError(p0: Ad?, p1: AdError?) {
                        facebookAdRequested = false
                    }
                    override fun onAdLoaded(p0: Ad?) {
                        facebookAdRequested = false
                    }

                    override fun onInterstitialDisplayed(p0: Ad?) {

                    }

                    // After the user closes the Facebook ad, the map opens for the stored
                    // selectedPosition.
                    override fun onInterstitialDismissed(p0: Ad?) {
                        openInMaps()
                    }
                })
            }
        }
    }

    /**
     * Opens the store listing for this app's own package, trying the market scheme first.
     */
    private fun rateApp() {
        val appPackageName = activity?.packageName

        try {
            startActivity(
                android.content.Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            // Used when no app handles the market scheme; this second start has no catch of its
            // own.
            startActivity(
                android.content.Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }
}
