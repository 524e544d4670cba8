/*
 * Click handler that opens the app rating through the fragment, then sets "already_ratted" to true
 * in the given preferences, written in the background by apply().
 */
package app.ads2

import android.content.SharedPreferences
import android.view.View

class RateClickListener(
    private val owner: WonderListFragment,
    private val preferences: SharedPreferences
) : View.OnClickListener {
    override fun onClick(v: View?) {
        WonderListFragment.openAppRating(owner)
        val editor: SharedPreferences.Editor = preferences.edit()
        editor.putBoolean("already_ratted", true)
        editor.apply()
    }
}
