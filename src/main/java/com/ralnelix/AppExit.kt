/*
 * Ends the whole app at once by killing its own process.
 */
package com.ralnelix

import android.os.Process

object AppExit {
    /**
     * Leaves the app by ending its process.
     */
    fun exit() {
        Process.killProcess(Process.myPid())
    }
}
