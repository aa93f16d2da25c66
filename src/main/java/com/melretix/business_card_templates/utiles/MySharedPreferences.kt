package com.melretix.business_card_templates.utiles

import android.content.Context

/**
 * The values that screens hand on to each other: the picked template under "my_key" and the card
 * to update under "my_entity".
 */
class MySharedPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("business_card_preferences", Context.MODE_PRIVATE)

    fun saveInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    fun saveUpdateEntity(key: String, id: Int) {
        preferences.edit().putInt(key, id).apply()
    }

    fun getUpdateEntity(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)
}
