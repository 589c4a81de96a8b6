/*
 * JSON body for api/rating and part of two responses. The field names match the JSON keys.
 */
package com.app.walper.model;

public class Rating {

    public long wallpaper_id;
    public String serial;
    public long created_at;
    public long last_update;
    public float rating;
}
