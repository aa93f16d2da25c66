/*
 * Displays saved business cards in a RecyclerView, each showing its name and a preview image
 * chosen by its template number. setItems diffs the old and new lists with YourDiffCallBack so
 * only changed rows rebind. The preview and the download icon both call the same callback with the
 * card. The shared companion flag imageClick, set just before that call, tells the receiver which
 * one was tapped.
 */
package com.melretix.business_card_templates.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melretix.business_card_templates.R
import com.melretix.business_card_templates.database.BusinessCardData

class CardsAdapter(
    private val onItemClickListener: (BusinessCardData) -> Unit
) : RecyclerView.Adapter<CardsAdapter.ViewHolder>() {
    /**
     * Set from the parent on each onCreateViewHolder call, so it is unassigned until the first
     * holder is created.
     */
    lateinit var context: Context
    private var itemList = listOf<BusinessCardData>()
    companion object{
        // true when the download icon was tapped, false when the card image was tapped
        var imageClick:Boolean = false
    }

    /**
     * The diff is computed against itemList before it is replaced and dispatched afterwards, so
     * the RecyclerView sees the new data when it rebinds the changed positions.
     */
    fun setItems(newList: List<BusinessCardData>) {
        val diffCallback = YourDiffCallBack(itemList, newList)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        itemList = newList
        diffResult.dispatchUpdatesTo(this)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cards_item_text, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = itemList[position]
        holder.textView.text = item.cardName


        // Template numbers follow the order of ImageViewModel.items, so 5 loads business_card_6
        // and 6 loads business_card_5; a value outside 0 to 11 matches no branch and starts no
        // load.
        when (item.template) {
            0 -> {
                Glide.with(holder.itemView.context)
                    .load(R.drawable.business_card_0)
                    .into(holder.imageView)
            }
            1 -> {
                Glide.with(holder.itemView.context)
                    .load(R.drawable.business_card_1)
                    .into(holder.imageView)
            }
            2 -> {
                Glide.with(holder.itemView.context)
                    .load(R.drawable.business_card_2)
                    .into(holder.imageView)
            }
            3 -> {
                Glide.with(holder.itemView.context)
                    .load(R.drawable.business_card_3)
                    .into(holder.imageView)
            }
            4 -> {
                Glide.with(holder.itemView.context)
                    .load(R.drawable.business_card_4)
                    .into(holder.imageView)
            }
            5 -> {
                Glide.with(holder.itemView.context)
                    .load(R.drawable.business_card_6)
                    .into(holder.imageView)
            }

            6 -> {
                Glide.with(holder.itemView.context)
                    .load(R.drawable.business_card_5)
                    .into(holder.imageView)
            }
            7 -> {
                Glide.with(holder.itemView.context)
                    .load(R.drawable.business_card_7)
                    .into(holder.imageView)
            }
            8 -> {
                Glide.with(holder.itemView.context)
                    .load(R.drawable.business_card_8)
                    .into(holder.imageView)
            }
            9 -> {
                Glide.with(holder.itemView.context)
                    .load(R.drawable.business_card_9)
                    .into(holder.imageView)
            }
            10 -> {
                Glide.with(holder.itemView.context)
                    .load(R.drawable.business_card_10)
                    .into(holder.imageView)
            }
            11 -> {
                Glide.with(holder.itemView.context)
                    .load(R.drawable.business_card_11)
                    .into(holder.imageView)
            }

        }


        // Listeners are reattached on every bind, and each captures this bind's item, so a tap
        // reports the card that was bound here.
        holder.imageView.setOnClickListener {
            if(position != RecyclerView.NO_POSITION){
                // Set before the callback runs so the receiver can read it during the call; it is
                // one flag shared by every row.
                imageClick = false
                onItemClickListener(item)

            }
        }

        holder.downlod_image.setOnClickListener {
            if(position != RecyclerView.NO_POSITION){
                imageClick = true
                onItemClickListener(item)

            }
        }

    }

    override fun getItemCount() = itemList.size

    /**
     * Looks up its three views once at inflation, and every later bind reuses them.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.imageView6)
        var downlod_image: ImageView = itemView.findViewById(R.id.downlod_img)
        var textView: TextView = itemView.findViewById(R.id.textView4)

    }
}
