/*
 * Runs on the UI thread, rotating the dial and updating the heading text.
 */
package app.compass

class CompassUpdateTask(val bridge: FragmentOrientationBridge, val azimuth: Float) : Runnable {

    override fun run() {
        //UPDATE UI
        bridge.fragment.startDialAnimation(azimuth)
        bridge.fragment.setAngleText(azimuth)
    }
}
