/*
 * Gives one shared Room database for the card table, built lazily on the first getDatabase call
 * and exposing its DAO through cardDAO.
 */
package com.melretix.business_card_templates.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [BusinessCardData::class], version = 1, exportSchema = false)
abstract class BusinessCardDatabase:RoomDatabase() {
    abstract fun cardDAO():CardDAO
    companion object{
        @Volatile
        private var INSTANCE: BusinessCardDatabase? = null
        fun getDatabase(context: Context):BusinessCardDatabase{
            if (INSTANCE==null){
                synchronized(this){
                    // The application context is used so the database does not hold on to an
                    // Activity passed in.
                    INSTANCE = Room.databaseBuilder(context.applicationContext,BusinessCardDatabase::class.java,"business_db1").build()
                }

            }
            return INSTANCE!!
        }
    }


}
