/*
 * Carries the compass fragment to the sensor listener, which reads it directly.
 */
package app.compass

class FragmentOrientationBridge(val fragment: CompassFragment) : CompassListener.OrientationListener {
}
