/*
 * Room row for one saved card: template number, text fields, card name and optional image bytes.
 */
package com.melretix.business_card_templates.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

@Entity(tableName="businesscard_table")
data class BusinessCardData (
    @PrimaryKey(autoGenerate = true) val id:Int, val template: Int, val name: String?, val position: String?,
    val companyName: String?, val slogan: String?, val address: String?, val website: String?,
    val email: String?, val phoneNumber: String?, var cardName: String?,@TypeConverters(Converters::class) val byteArray:ByteArray?)
