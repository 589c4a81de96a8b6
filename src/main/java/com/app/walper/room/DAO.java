/*
 * Room queries for favourites. REPLACE makes a repeat insert overwrite the row with the same id,
 * deleting an absent id changes nothing, and getWallpaper returns null when no row matches.
 */
package com.app.walper.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.app.walper.room.table.WallpaperEntity;

@Dao
public interface DAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertWallpaper(WallpaperEntity wallpaper);

    @Query("DELETE FROM wallpaper WHERE id = :id")
    void deleteWallpaper(long id);

    @Query("SELECT * FROM wallpaper WHERE id = :id LIMIT 1")
    WallpaperEntity getWallpaper(long id);
}
