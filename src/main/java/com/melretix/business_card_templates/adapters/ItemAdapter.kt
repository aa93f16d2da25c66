/*
 * Shows a fixed list of Item images in a RecyclerView. It reports a tap by the row's adapter
 * position, not by the item, so the caller looks the entry up in its own list.
 */
package com.melretix.business_card_templates.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melretix.business_card_templates.R

class ItemAdapter(
    private val items: List<Item>,
    private val onItemClickListener: (Int) -> Unit
) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_layout, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val imageView: ImageView = itemView.findViewById(R.id.imageView)

        /**
         * The click listener is set once per holder, not on every bind.
         */
        init {
            itemView.setOnClickListener {
                // Read at click time so it reflects where the holder is now; while the row is
                // being removed it is NO_POSITION, and such taps are ignored.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClickListener(position)
                }
            }
        }

        fun bind(item: Item) {
            Glide.with(itemView.context)
                .load(item.imageResource)
                .into(imageView)
        }
    }


}
