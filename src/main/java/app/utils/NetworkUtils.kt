/*
 * Reads the platform's active network state; answers false when there is no active network as well
 * as when it is not connected.
 */
package app.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    /**
     * True when the system reports a connected active network.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
