/*
 * On click, opens the Play Store through the owner and saves already_ratted as true; apply writes
 * the preference asynchronously.
 */
package app.home

import android.content.SharedPreferences
import android.view.View

class RatePromptClickListener(val owner: HomeFragment, val prefs: SharedPreferences) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.openPlayStore()
        prefs.edit().apply {
            putBoolean("already_ratted", true)
            apply()
        }
    }

}
