/*
 * Parsed by Gson from the api/home response.
 */
package com.app.walper.connection.response;

import com.app.walper.model.Category;
import com.app.walper.model.Tag;
import com.app.walper.model.Wallpaper;

import java.util.ArrayList;
import java.util.List;

/**
 * The featured skins, categories and tags that the main screen loads.
 */
public class ResponseHome {

    /**
     * ActivityMain calls status.equals directly. The empty default makes a missing key count as
     * failure instead of throwing.
     */
    public String status = "";
    public List<Wallpaper> wallpapers = new ArrayList<>();
    public List<Category> category = new ArrayList<>();
    public List<Tag> tag = new ArrayList<>();
}
