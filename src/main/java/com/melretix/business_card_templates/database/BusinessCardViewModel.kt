/*
 * Exposes stored cards to the UI and runs each repository write on viewModelScope, so callers need
 * no coroutine of their own.
 */
package com.melretix.business_card_templates.database

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BusinessCardViewModel(private val repository:BusinessCardRepository):ViewModel() {
    val allNotes:LiveData<List<BusinessCardData>> = repository.allBusinessCard
    /**
     * The returned Job lets a caller wait for the write; the launch is cancelled if the ViewModel
     * is cleared first.
     */
    fun insert(businessCardData:BusinessCardData): Job = viewModelScope.launch{
        repository.insert(businessCardData)
    }
    fun update(businessCardData:BusinessCardData): Job = viewModelScope.launch{
        repository.update(businessCardData)
    }
    fun delete(businessCardData:BusinessCardData): Job = viewModelScope.launch{
        repository.delete(businessCardData)
    }
    fun deleteAllNotes(): Job = viewModelScope.launch{
        repository.deleteAllBusinessCard()
    }
}
