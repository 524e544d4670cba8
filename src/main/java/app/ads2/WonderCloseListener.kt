/*
 * Click handler that finishes the owning WonderActivity.
 */
package app.ads2

import android.view.View
import com.ralnelix.wonders.WonderActivity

class WonderCloseListener(private val activity: WonderActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.finish()
    }

}
