package app.home

/**
 * currentStep is ignored; any step just preloads the placement again.
 */
class HostCallback(val owner: HomeFragment) : b.c.b.b.a.b_2() {
    override fun a(currentStep: Int) {
        owner.preloadAds(owner.adPlacement)
    }

    /**
     * Opens the selected screen first, then preloads for the same placement.
     */
    override fun a() {
        owner.openSelectedScreen()
        owner.preloadAds(owner.adPlacement)
    }

    override fun e() {

    }

}
