/*
 * Queues work that needs fine location: runWithLocationPermission runs it at once when granted,
 * otherwise stores it and asks the system. The activity must forward its permission results here,
 * and one answer runs or drops the whole queue.
 */
package app.main.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks for the location permission at run time and runs what waits for it once it is granted.
 */
class PermissionHelper(private val activity: Activity) {
    /**
     * Blocks waiting for the permission; emptied on every answer to REQUEST_LOCATION, granted or
     * not.
     */
    private val waiting = ArrayList<() -> Unit>()

    fun runWithLocationPermission(block: () -> Unit) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
        ) {
            block()
        } else {
            // Each call asks again, so two quick calls give two requests; both blocks wait and run
            // together on the first granted answer.
            waiting.add(block)
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                REQUEST_LOCATION
            )
        }
    }

    /**
     * The waiting blocks run only when the first asked permission, the fine location, is granted.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != REQUEST_LOCATION) return
        val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        // Copies and clears before running, so a block that queues again lands in a fresh list,
        // not the one being iterated.
        val blocks = ArrayList(waiting)
        waiting.clear()
        if (granted) blocks.forEach { it() }
    }

    companion object {
        const val REQUEST_LOCATION = 1001
    }
}
