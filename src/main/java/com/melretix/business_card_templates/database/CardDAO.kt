/*
 * Room queries and writes for the business card table; writes suspend, while the full list is
 * observed as LiveData.
 */
package com.melretix.business_card_templates.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface CardDAO {
    /**
     * A card whose id already exists is skipped, not replaced.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(businessCardData: BusinessCardData);

    /**
     * Finds the row to change by its primary key id.
     */
    @Update
    suspend fun update(businessCardData: BusinessCardData);

    @Delete
    suspend fun delete(businessCardData: BusinessCardData);

    @Query("Select * from businesscard_table order by id Asc")
    fun getAllBusinessCards(): LiveData<List<BusinessCardData>>

    @Query("DELETE FROM businesscard_table")
    suspend fun deleteAllBusinessCards();


}
