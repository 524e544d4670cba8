/*
 * Handles a list item tap by storing its position on the fragment, then either showing a loaded
 * interstitial from the network picked by the "ads_type" preference or opening the map at once
 * when the placement is disabled or no ad is ready.
 */
package app.ads2

import android.view.View
import app.listeners.ItemClickListener
import com.ralnelix.MainActivity

class AdShowListener(private val fragment: WonderListFragment) : ItemClickListener() {

    override fun onItemClick(pos: Int, view: View) {
        fragment.selectedIndex = pos
        var isAdShown = false
        val mainActivity: MainActivity = fragment.activity as MainActivity
        val defaultPrefs = mainActivity.getDefaultPrefs()
        // A missing preference defaults to 1, the Google interstitial; 2 selects Facebook, and any
        // other value never sets isAdShown, so it goes straight to the map.
        val adtype: Int = defaultPrefs.getInt("ads_type", 1)
        val placementKey = fragment.placementKey
        if ((fragment.activity as MainActivity).isAdEnabled(placementKey)) {
            if (adtype == 2 && fragment.interstitialAdFacebook.isAdLoaded()) {
                isAdShown = true
            } else if (adtype == 1 && fragment.interstitialAdGoogle.isLoaded) {
                isAdShown = true
            }
        }
        if (isAdShown) {
            val show = (fragment.activity as MainActivity).getDefaultPrefs().getInt("ads_type", 1)
            if (show != 1) {
                fragment.interstitialAdFacebook.show()
            } else {
                fragment.interstitialAdGoogle.show()
            }
        } else {
            fragment.openInGoogleMaps()
        }
    }
}
