package app.ads2

import b.c.b.b.a.b_2

class GoogleAdCallback(private val fragment: WonderListFragment) : b_2() {

    override fun a(errorCode: Int) {
        // No map is opened on this path; only showInterstitialIfEligible runs.
        fragment.showInterstitialIfEligible(fragment.placementKey)
    }

    override fun a() {
        fragment.openInGoogleMaps()
        fragment.showInterstitialIfEligible(fragment.placementKey)
    }

    override fun e() {
    }
}
