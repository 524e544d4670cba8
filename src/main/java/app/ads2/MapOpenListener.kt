/*
 * Item tap handler that starts StreetViewMapActivity from the given WonderActivity, ignoring the
 * tapped position and view.
 */
package app.ads2

import android.content.Intent
import android.view.View
import app.listeners.ItemClickListener
import com.ralnelix.StreetViewMapActivity
import com.ralnelix.wonders.WonderActivity

class MapOpenListener(private val activity: WonderActivity) : ItemClickListener() {

    override fun onItemClick(pos: Int, view: View) {
        val intentMap = Intent(activity, StreetViewMapActivity::class.java)
        activity.startActivity(intentMap)
    }
}
