/*
 * One callback per fix; implementors receive the platform Location object.
 */
package app.location

import android.location.Location

/**
 * Receives each location fix that the activity hands on.
 */
interface LocationUpdateListener {
    fun onLocationChanged(location: Location)
}
