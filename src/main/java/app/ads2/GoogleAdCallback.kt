/*
 * On a failed load or a closed ad, calls showInterstitialIfEligible again for the fragment's
 * placement; closing opens the map first.
 */
package app.ads2

import com.google.android.gms.ads.AdListener

class GoogleAdCallback(private val fragment: WonderListFragment) : AdListener() {

    override fun onAdFailedToLoad(errorCode: Int) {
        fragment.showInterstitialIfEligible(fragment.placementKey)
    }

    override fun onAdClosed() {
        fragment.openInGoogleMaps()
        fragment.showInterstitialIfEligible(fragment.placementKey)
    }

    override fun onAdLoaded() {
    }
}
