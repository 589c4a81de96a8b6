/*
 * Body of api/search as ActivitySearch reads it: a status and the matching skins.
 */
package com.app.walper.connection.response;

import com.app.walper.model.Wallpaper;

import java.util.ArrayList;
import java.util.List;

public class ResponseWallpaper {

    public String status = "";
    public List<Wallpaper> wallpapers = new ArrayList<>();
}
