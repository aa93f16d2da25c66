package com.melretix.business_card_templates.adapters

import androidx.recyclerview.widget.DiffUtil
import com.melretix.business_card_templates.database.BusinessCardData

/**
 * Cards are the same item when their ids match, and have the same contents when they are equal.
 */
class YourDiffCallBack(
    private val oldList: List<BusinessCardData>,
    private val newList: List<BusinessCardData>
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]
}
