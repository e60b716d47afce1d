/*
 * Room access to recent searches: insert, delete by name or by entity, and read the ten newest.
 */
package com.garvatia.dbRoom;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garvatia.models.RecentTag;

import java.util.List;

@Dao
public interface RecentTagsDao {
    /**
     * tagname is the primary key, so repeating a search replaces its row and timestamp.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRecentTag(RecentTag recentTag);

    @Query("DELETE FROM RecentTag WHERE tagname = :name")
    void deleteRecentByName(String name);

    @Delete
    void deleteRecentTag(RecentTag recentTag);

    /**
     * timestamp is text, so this order is a string comparison, which follows numeric order while
     * all values have the same number of digits.
     */
    @Query("SELECT * FROM RecentTag ORDER BY timestamp DESC LIMIT 10")
    List<RecentTag> getRecentTagLast10();
}
