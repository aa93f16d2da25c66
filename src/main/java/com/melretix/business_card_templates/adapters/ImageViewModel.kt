/*
 * Holds the fixed list of twelve template drawables offered for selection, each wrapped in an
 * Item.
 */
package com.melretix.business_card_templates.adapters

import androidx.lifecycle.ViewModel
import com.melretix.business_card_templates.R

class ImageViewModel : ViewModel() {
    /**
     * Index order matches CardsAdapter's template numbers, including business_card_6 placed before
     * business_card_5.
     */
    val items: List<Item> = listOf(
        Item(R.drawable.business_card_0),
        Item(R.drawable.business_card_1),
        Item(R.drawable.business_card_2),
        Item(R.drawable.business_card_3),
        Item(R.drawable.business_card_4),
        Item(R.drawable.business_card_6),
        Item(R.drawable.business_card_5),
        Item(R.drawable.business_card_7),
        Item(R.drawable.business_card_8),
        Item(R.drawable.business_card_9),
        Item(R.drawable.business_card_10),
        Item(R.drawable.business_card_11)
    )
}
