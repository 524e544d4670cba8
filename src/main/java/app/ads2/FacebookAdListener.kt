/*
 * Clears the fragment's facebookAdRequested flag when a Facebook interstitial is displayed, fails
 * or is dismissed; dismissal also opens the map, so the tapped item carries on after the ad.
 */
package app.ads2

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener

class FacebookAdListener(private val fragment: WonderListFragment) : InterstitialAdListener {

    override fun onInterstitialDisplayed(ad: Ad?) { fragment.facebookAdRequested = false }

    override fun onAdLoaded(ad: Ad?) { }

    override fun onError(ad: Ad?, error: AdError?) { fragment.facebookAdRequested = false }

    override fun onAdClicked(ad: Ad?) { }

    override fun onInterstitialDismissed(ad: Ad?) {
        fragment.facebookAdRequested = false
        fragment.openInGoogleMaps()
    }

    override fun onLoggingImpression(ad: Ad?) { }

}
