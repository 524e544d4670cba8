/*
 * Wraps one call, setExitPending(false) on the given activity, as a Runnable that can be posted
 * with a delay.
 */
package app

import com.ralnelix.MainActivity

/**
 * Posted on the first BACK: when it runs, the next BACK shows the hint again instead of exiting.
 */
class ExitResetTask(private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.setExitPending(false)
    }
}
