/*
 * Wraps one drawable resource ID so ItemAdapter can load it.
 */
package com.melretix.business_card_templates.adapters

data class Item(val imageResource: Int)
