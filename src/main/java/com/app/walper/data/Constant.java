/*
 * Holds the backend base URL as a mutable static and derives image URLs from it.
 */
package com.app.walper.data;

public class Constant {

    /**
     * The backend's address, a setting: the stub backend of stubs/ listens here, and the tests and
     * the start point it at the port they use.
     */
    public static String WEB_URL = "http://127.0.0.1:8080/";

    /**
     * Reads WEB_URL at call time. The image "a.png" gives WEB_URL + "images/a.png" under whatever
     * base is current.
     */
    public static String getURLimgWallpaper(String image) {
        return WEB_URL + "images/" + image;
    }
}
