/*
 * Room row for the wallpaper table, keyed by the skin id. entity copies id, name, image and source
 * from a Wallpaper and drops the view, download and rate counts.
 */
package com.app.walper.room.table;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.app.walper.model.Wallpaper;

/**
 * A favourite skin.
 */
@Entity(tableName = "wallpaper")
public class WallpaperEntity {

    @PrimaryKey
    public long id;
    public String name;
    public String image;
    @NonNull
    public String source = "";

    public static WallpaperEntity entity(Wallpaper wallpaper) {
        WallpaperEntity entity = new WallpaperEntity();
        entity.id = wallpaper.id;
        entity.name = wallpaper.name;
        entity.image = wallpaper.image;
        entity.source = wallpaper.source;
        return entity;
    }
}
