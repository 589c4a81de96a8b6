/*
 * Started through navigate, which puts a SearchFilter and an optional query in the intent.
 * onCreate turns the filter into the search endpoint's parameters and sends one request. The
 * results fill a two-column grid. A tap opens the details screen with the tapped Wallpaper itself,
 * because these results are never put into ThisApplication.itemsWallpaper.
 */
package com.app.walper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.walper.adapter.AdapterFeaturedWallpaper;
import com.app.walper.connection.RestAdapter;
import com.app.walper.connection.response.ResponseWallpaper;
import com.app.walper.model.SearchFilter;
import com.app.walper.model.Tag;
import com.app.walper.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The skins that match a filter (its category, when one is chosen, and all of its tags), and a
 * name query when one is given.
 */
public class ActivitySearch extends AppCompatActivity {

    private static final String EXTRA_FILTER = "key.EXTRA_FILTER";
    private static final String EXTRA_QUERY = "key.EXTRA_QUERY";

    /**
     * The filter travels as a Serializable extra. The query may be null, and then the extra holds
     * null.
     */
    public static void navigate(Activity activity, SearchFilter searchFilter, String query) {
        Intent intent = new Intent(activity, ActivitySearch.class);
        intent.putExtra(EXTRA_FILTER, searchFilter);
        intent.putExtra(EXTRA_QUERY, query);
        activity.startActivity(intent);
    }

    private AdapterFeaturedWallpaper adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tools.getTheme(this);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was called just before.
        getSupportActionBar().setTitle(R.string.title_activity_search);
        Tools.setSystemBarColor(this);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new AdapterFeaturedWallpaper(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, obj, position) -> ActivityWallpaperDetails.navigate(this, obj, false));

        // Relies on the activity being started through navigate, which always sets this extra.
        SearchFilter filter = (SearchFilter) getIntent().getSerializableExtra(EXTRA_FILTER);
        List<String> tags = new ArrayList<>();
        // Tag ids become strings so they can be joined. Ids 3 and 7 give "3,7", and no tags give
        // "".
        for (Tag tag : filter.tags) tags.add(String.valueOf(tag.id));
        // When no category is chosen, filter.category.id is -1 and is sent as category=-1. A null
        // query is left out of the URL by Retrofit.
        RestAdapter.createAPI().searchWallpaper(filter.category.id, String.join(",", tags), getIntent().getStringExtra(EXTRA_QUERY))
                .enqueue(new Callback<ResponseWallpaper>() {
                    @Override
                    public void onResponse(Call<ResponseWallpaper> call, Response<ResponseWallpaper> response) {
                        ResponseWallpaper resp = response.body();
                        // Only a body whose status is exactly "success" shows results. Everything
                        // else falls through to the toast.
                        if (resp != null && resp.status.equals("success")) {
                            adapter.setItems(resp.wallpapers);
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseWallpaper> call, Throwable t) {
                        Toast.makeText(ActivitySearch.this, R.string.failed_text, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
