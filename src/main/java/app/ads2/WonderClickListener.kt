/*
 * Forwards a tap on a wonder row to the adapter's listener with the row's adapter position, and
 * does nothing when no listener is set.
 */
package app.ads2

import android.view.View

class WonderClickListener(private val holder: WondersAdapter.WonderViewHolder) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val adapter = holder.adapter
        val listener = adapter.listener
        listener?.onItemClick(holder.adapterPosition, view)
    }
}
