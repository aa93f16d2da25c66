/*
 * Thin layer between the view model and CardDAO: each write suspends and passes straight to the
 * DAO.
 */
package com.melretix.business_card_templates.database

import androidx.lifecycle.LiveData

class BusinessCardRepository(private val cardDAO: CardDAO) {
    /**
     * Fetched once at construction; Room's LiveData re-emits the ordered list whenever the table
     * changes.
     */
    val allBusinessCard: LiveData<List<BusinessCardData>> = cardDAO.getAllBusinessCards()
    suspend fun insert(businessCardData:BusinessCardData){
        cardDAO.insert(businessCardData)
    }
    suspend fun update(businessCardData:BusinessCardData){
        cardDAO.update(businessCardData)
    }
    suspend fun delete(businessCardData:BusinessCardData){
        cardDAO.delete(businessCardData)
    }
    suspend fun deleteAllBusinessCard(){
        cardDAO.deleteAllBusinessCards()
    }
}
