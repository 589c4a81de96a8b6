/*
 * Sets up the themed main screen with a two-column grid, starts the ad helper and fetches the home
 * payload once in onCreate. A successful response replaces the contents of the shared
 * ThisApplication.itemsWallpaper list, stores the featured categories and tags on the application,
 * then fills the grid. Because the list and the grid get the same items, grid positions line up
 * with list positions, and the details screen reads the list by position. Every kind of failure
 * ends in the same toast.
 */
package com.app.walper;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.walper.adapter.AdapterFeaturedWallpaper;
import com.app.walper.advertise.AdNetworkHelper;
import com.app.walper.connection.RestAdapter;
import com.app.walper.connection.response.ResponseHome;
import com.app.walper.data.ThisApplication;
import com.app.walper.model.SearchFilter;
import com.app.walper.utils.Tools;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The featured skins, categories and tags from the backend; a skin opens the details screen by its
 * position in ThisApplication.itemsWallpaper, the menu opens the search filter.
 */
public class ActivityMain extends AppCompatActivity {

    /**
     * True only between onStart and onStop, that is while this screen is visible. It is static, so
     * other classes can check it without a reference to the activity.
     */
    public static boolean active = false;

    private AdapterFeaturedWallpaper adapter;
    private AdNetworkHelper adNetworkHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the theme is applied when the layout is
        // inflated.
        Tools.getTheme(this);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Tools.setSystemBarColor(this);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new AdapterFeaturedWallpaper(this);
        recyclerView.setAdapter(adapter);
        // The lambda reads adNetworkHelper at click time. By then onCreate has assigned it further
        // down.
        adapter.setOnItemClickListener((view, obj, position) -> {
            adNetworkHelper.showInterstitialAd(true);
            // Passes the position, not the item. The position indexes
            // ThisApplication.itemsWallpaper, which requestHome fills with the same list it gives
            // the adapter.
            ActivityWallpaperDetails.navigate(this, position);
        });

        adNetworkHelper = new AdNetworkHelper(this);
        adNetworkHelper.showGDPR();
        adNetworkHelper.loadBannerAd(true);
        adNetworkHelper.loadInterstitialAd(true);
        // One request per onCreate, so a recreated activity fetches again.
        requestHome();
    }

    private void requestHome() {
        RestAdapter.createAPI().getHome().enqueue(new Callback<ResponseHome>() {
            @Override
            public void onResponse(Call<ResponseHome> call, Response<ResponseHome> response) {
                ResponseHome resp = response.body();
                // A missing body, which Retrofit gives for a non-2xx response, and any status
                // other than "success" are both treated as failure. onFailure gets a null
                // Throwable and never reads it.
                if (resp == null || !resp.status.equals("success")) {
                    onFailure(call, null);
                    return;
                }
                ThisApplication application = ThisApplication.getInstance();
                // Clear followed by addAll keeps the same list object, so anything holding
                // ThisApplication.itemsWallpaper sees the new contents.
                ThisApplication.itemsWallpaper.clear();
                ThisApplication.itemsWallpaper.addAll(resp.wallpapers);
                application.setFeaturedCategory(resp.category);
                application.setFeaturedTags(resp.tag);
                adapter.setItems(resp.wallpapers);
            }

            @Override
            public void onFailure(Call<ResponseHome> call, Throwable t) {
                Toast.makeText(ActivityMain.this, R.string.failed_text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the filter with an empty SearchFilter: category id -1 and no tags. The item still
        // goes on to the superclass.
        if (item.getItemId() == R.id.action_filter) {
            ActivitySearchFilter.navigate(this, new SearchFilter());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
    }
}
