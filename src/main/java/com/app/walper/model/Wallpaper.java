/*
 * A skin as the backend sends it, passed between screens as a Serializable extra.
 */
package com.app.walper.model;

import java.io.Serializable;

public class Wallpaper implements Serializable {

    public long id;
    public String name;
    public String image;
    /**
     * Empty means no separate source. Downloader then fetches the image under WEB_URL instead.
     */
    public String source = "";
    public long total_view;
    public long total_download;
    public long total_rate;

    /**
     * A notification hands over only the id, so a skin without its image is a draft that must be
     * fetched in full.
     */
    public boolean isDraft() {
        return image == null;
    }
}
