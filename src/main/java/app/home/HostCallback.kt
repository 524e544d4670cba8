/*
 * Reacts to the owner's ad events: a failed load preloads ads again for the owner's current
 * placement, and a close opens the selected screen and then preloads.
 */
package app.home

import com.google.android.gms.ads.AdListener

class HostCallback(val owner: HomeFragment) : AdListener() {
    override fun onAdFailedToLoad(currentStep: Int) {
        owner.preloadAds(owner.adPlacement)
    }

    override fun onAdClosed() {
        owner.openSelectedScreen()
        owner.preloadAds(owner.adPlacement)
    }

    override fun onAdLoaded() {

    }

}
