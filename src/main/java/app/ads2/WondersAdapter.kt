package app.ads2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.listeners.ItemClickListener
import app.model.WonderBean
import com.ralnelix.navigation.R
import com.makeramen.roundedimageview.RoundedImageView

/**
 * items may be null when constructed, but getItemCount and onBindViewHolder use it with !!, so it
 * must be non-null before the list is laid out.
 */
class WondersAdapter(context: Context, var items: List<WonderBean>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    internal var listener: ItemClickListener? = null
    private var lastClick: Pair<Int, View>? = null
    override fun getItemViewType(position: Int): Int {
        // Every row uses the single row_wonders layout, so all positions share view type 0.
        return 0
    }


    fun setListener(onClickListener: ItemClickListener) {
        this.listener = onClickListener
    }

    /**
     * Hands the last row tapped to the listener once more, as the pending item action after an
     * interstitial. Does nothing while no row was tapped.
     */
    fun nextClick() {
        lastClick?.let { (position, view) -> listener?.onItemClick(position, view) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return WonderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_wonders, parent, false))
    }

    override fun getItemCount(): Int {
        return items!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is WondersAdapter.WonderViewHolder -> {
                val obj = items!![position]
                holder.photoView.setImageResource(obj.resId)
                holder.detailView.text = obj.description
                holder.nameView.text = obj.name
            }
        }
    }

    inner class WonderViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val adapter: WondersAdapter get() = this@WondersAdapter
        val photoView: RoundedImageView = convertView.findViewById(ViewIds.ivPhoto)
        val nameView: AppCompatTextView = convertView.findViewById(ViewIds.tvName)
        val detailView: AppCompatTextView = convertView.findViewById(ViewIds.tvDetail)

        init {
            // adapterPosition is read at click time, so a recycled holder reports the row it
            // currently shows. Clicks are ignored while no listener is set.
            // The tap is kept for nextClick.
            convertView.setOnClickListener {
                lastClick = adapterPosition to it
                listener?.onItemClick(adapterPosition, it)
            }
        }
    }
}
