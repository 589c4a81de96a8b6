/*
 * Room database with the single wallpaper table at schema version 1, reached through getDb and
 * then its DAO. getDb builds the instance lazily, and it is synchronized so concurrent callers get
 * the same instance.
 */
package com.app.walper.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.app.walper.room.table.WallpaperEntity;

@Database(entities = {WallpaperEntity.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase db;
    private static Context dbContext;

    public abstract DAO getDAO();

    /**
     * The details screen reads and writes favourites on the main thread.
     */
    public static synchronized AppDatabase getDb(Context context) {
        // Keyed on the application context, so every activity shares one database and none of them
        // is held by it. A different application context rebuilds it.
        Context app = context.getApplicationContext();
        if (db == null || dbContext != app) {
            dbContext = app;
            db = Room.databaseBuilder(app, AppDatabase.class, "walper.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return db;
    }
}
