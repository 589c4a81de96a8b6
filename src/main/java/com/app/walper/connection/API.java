/*
 * Retrofit service interface. Each method maps to a path relative to the base URL that RestAdapter
 * sets, and returns a Call for the caller to enqueue. The GET methods send their parameters in the
 * query string. The two POST methods send their model object as a JSON body through the Gson
 * converter.
 */
package com.app.walper.connection;

import com.app.walper.connection.response.ResponseCategory;
import com.app.walper.connection.response.ResponseHome;
import com.app.walper.connection.response.ResponseRating;
import com.app.walper.connection.response.ResponseReport;
import com.app.walper.connection.response.ResponseTag;
import com.app.walper.connection.response.ResponseWallpaper;
import com.app.walper.connection.response.ResponseWallpaperDetails;
import com.app.walper.model.Rating;
import com.app.walper.model.Report;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface API {

    @GET("api/home")
    Call<ResponseHome> getHome();

    @GET("api/categories")
    Call<ResponseCategory> getListCategoryName();

    @GET("api/tags")
    Call<ResponseTag> getListTagName();

    /**
     * tags is a comma-separated list of tag ids, and a category of -1 means none; ActivitySearch
     * builds both this way.
     */
    @GET("api/search")
    Call<ResponseWallpaper> searchWallpaper(@Query("category") long category, @Query("tags") String tags, @Query("q") String query);

    @GET("api/wallpaper")
    Call<ResponseWallpaperDetails> getWallpaperDetails(@Query("id") long id, @Query("device_id") String device_id, @Query("eligible") int eligible);

    @POST("api/rating")
    Call<ResponseRating> submitRating(@Body Rating rating);

    @POST("api/report")
    Call<ResponseReport> registerReport(@Body Report report);
}
