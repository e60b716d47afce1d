/*
 * Room queries over the FoodC table that feed search suggestions and the list of recipes sharing a
 * crt.
 */
package com.garvatia.dbRoom;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garvatia.models.FoodC;

import java.util.List;

@Dao
public interface FoodCatDao {
    /**
     * With no ORDER BY, SQLite decides which ten rows come back.
     */
    @Query("SELECT * FROM FoodC LIMIT 10")
    List<FoodC> getFoodCFirst10();

    @Query("SELECT * FROM FoodC")
    List<FoodC> getFoodCFAll();

    @Query("SELECT * FROM FoodC WHERE crt = :crt")
    List<FoodC> getFoodCByCrt(String crt);

    /**
     * With FoodC's unique (name, categoryName) index, REPLACE makes a re-sent recipe overwrite its
     * old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFoodC(FoodC foodC);
}
