/*
 * Body of api/wallpaper. wallpaper and rating have no default, so they are null when the JSON
 * omits them, while tags defaults to empty.
 */
package com.app.walper.connection.response;

import com.app.walper.model.Rating;
import com.app.walper.model.Tag;
import com.app.walper.model.Wallpaper;

import java.util.ArrayList;
import java.util.List;

public class ResponseWallpaperDetails {

    public String status = "";
    public Wallpaper wallpaper;
    public Rating rating;
    public List<Tag> tags = new ArrayList<>();
}
