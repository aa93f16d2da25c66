/*
 * Application subclass that, on process start, gives Converters the content resolver, opens the
 * shared BusinessCardDatabase, then initializes Firebase.
 */
package com.melretix.business_card_templates

import android.app.Application
import com.melretix.business_card_templates.database.BusinessCardDatabase
import com.melretix.business_card_templates.database.Converters
import com.google.firebase.FirebaseApp

class MyApplication : Application() {
    /**
     * Assigned in onCreate, so reading it before then throws.
     */
    lateinit var database: BusinessCardDatabase

    override fun onCreate() {
        super.onCreate()
        Converters.initialize(contentResolver)
        database = BusinessCardDatabase.getDatabase(applicationContext)
        FirebaseApp.initializeApp(this)
    }
}
