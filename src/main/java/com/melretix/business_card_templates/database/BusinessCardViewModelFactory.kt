/*
 * Creates the ViewModel for a ViewModelProvider. Any requested class that BusinessCardViewModel
 * can be assigned to gets a new BusinessCardViewModel over the given repository. Any other class
 * throws IllegalArgumentException.
 */
package com.melretix.business_card_templates.database

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BusinessCardViewModelFactory(private val repository: BusinessCardRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(BusinessCardViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return BusinessCardViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
