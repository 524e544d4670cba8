/*
 * Binds PlacesBean rows, icon and name, into inflated row_places views and forwards row taps and
 * long presses to an optional listener as positions.
 */
package app.nearby

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.model.PlacesBean
import com.ralnelix.navigation.R

/**
 * items may be null when constructed, but must be set before the list is laid out.
 */
class PlaceAdapter(context: Context, var items: List<PlacesBean>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onClickListener: OnClickListener? = null

    interface OnClickListener {
        fun onClick(position: Int)
        fun onLongClick(position: Int, view: View)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PlaceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_places, parent, false))
    }

    override fun getItemCount(): Int {
        return items!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only PlaceViewHolder rows are bound; any other holder type is left as created.
        when (holder) {
            is PlaceAdapter.PlaceViewHolder -> {
                val obj = items!![position]
                holder.iconView.setImageResource(obj.resId)
                holder.nameView.text = obj.name
            }
        }
    }

    /**
     * Inner, so the click lambdas read the adapter's current onClickListener at tap time; a
     * listener set after rows exist still receives taps.
     */
    inner class PlaceViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val iconView: ImageView = convertView.findViewById(ViewIds.ivPhoto)
        val nameView: TextView = convertView.findViewById(ViewIds.tvName)

        init {
            // Taps are ignored while no listener is set.
            convertView.setOnClickListener { onClickListener?.onClick(adapterPosition) }
            // Returning true consumes the long press, so the plain click does not also fire; the
            // position is read at press time, not bind time.
            convertView.setOnLongClickListener {
                onClickListener?.onLongClick(adapterPosition, it)
                true
            }
        }
    }
}
