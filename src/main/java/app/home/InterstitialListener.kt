/*
 * Clears HomeFragment's facebookAdRequested flag when a Facebook interstitial errors, is shown or
 * is dismissed, and also opens the selected screen on dismissal; load, impression and click events
 * do nothing.
 */
package app.home

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener

class InterstitialListener(val owner: HomeFragment) : InterstitialAdListener {
    override fun onAdLoaded(ad: Ad?) {

    }

    override fun onLoggingImpression(ad: Ad?) {

    }

    override fun onError(ad: Ad?, adError: AdError?) {
        owner.facebookAdRequested=false

    }

    override fun onInterstitialDisplayed(ad: Ad?) {
        owner.facebookAdRequested=false

    }

    override fun onAdClicked(ad: Ad?) {

    }

    override fun onInterstitialDismissed(ad: Ad?) {
        owner.facebookAdRequested=false

        owner.openSelectedScreen()

    }

}
