/*
 * Application singleton holding state that several screens share for the life of the process. That
 * state is the featured skins list, the featured categories and tags, the ad configuration objects
 * and the set of skin ids already counted as viewed. onCreate records the instance before it
 * initialises the ad helper, and getInstance returns null until then. None of this state is
 * persisted, so it starts empty every time the process starts.
 */
package com.app.walper.data;

import android.app.Application;
import android.util.Log;

import com.app.walper.advertise.AdNetworkHelper;
import com.app.walper.advertise.AdmobAppOpenManager;
import com.app.walper.model.Category;
import com.app.walper.model.Tag;
import com.app.walper.model.Wallpaper;
import com.app.walper.model.conf.ConfAdNetwork;
import com.app.walper.model.conf.ConfAdUnit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ThisApplication extends Application {

    private static ThisApplication mInstance;

    /**
     * The featured skins that the main screen lists; the details screen opens them by position.
     */
    public static List<Wallpaper> itemsWallpaper = new ArrayList<>();

    public AdmobAppOpenManager admobAppOpenManager;

    private List<Category> featuredCategory = new ArrayList<>();
    private List<Tag> featuredTags = new ArrayList<>();
    private final ConfAdNetwork confAdNetwork = new ConfAdNetwork();
    private final ConfAdUnit confAdUnit = new ConfAdUnit();
    /**
     * In memory only. HashSet.add returns true when the id was absent, so isEligibleViewed(5)
     * gives true, then false on every later call in the same process.
     */
    private final Set<Long> viewedIds = new HashSet<>();

    public static synchronized ThisApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before AdNetworkHelper.init, so code reached from init already gets a non-null
        // getInstance.
        mInstance = this;
        AdNetworkHelper.init(this);
    }

    public List<Category> getFeaturedCategory() {
        return featuredCategory;
    }

    public void setFeaturedCategory(List<Category> featuredCategory) {
        // Stores the caller's list reference, not a copy.
        this.featuredCategory = featuredCategory;
    }

    public List<Tag> getFeaturedTags() {
        return featuredTags;
    }

    public void setFeaturedTags(List<Tag> featuredTags) {
        this.featuredTags = featuredTags;
    }

    public ConfAdNetwork getConfAdNetwork() {
        return confAdNetwork;
    }

    public ConfAdUnit getConfAdUnit() {
        return confAdUnit;
    }

    public void saveCustomLogEvent(String event) {
        // Only writes to logcat at debug level under the tag "EVENT".
        Log.d("EVENT", event);
    }

    /**
     * A skin's view is counted once per run of the app: true the first time an id is asked for.
     */
    public boolean isEligibleViewed(long id) {
        return viewedIds.add(id);
    }
}
