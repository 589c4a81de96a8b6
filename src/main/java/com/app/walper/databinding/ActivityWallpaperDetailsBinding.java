/*
 * Wraps an inflated activity_wallpaper_details root and looks up its two SkinGLSurfaceView
 * children by id once, at bind time. bind expects a root from that layout, since both fields are
 * declared non-null.
 */
package com.app.walper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.app.walper.R;

import luthfipun.minecraft3dskinrender.skins.render.SkinGLSurfaceView;

/**
 * The binding of layout activity_wallpaper_details, as data binding would generate it.
 */
public class ActivityWallpaperDetailsBinding extends ViewDataBinding {

    @NonNull
    public final SkinGLSurfaceView surfaceView;
    @NonNull
    public final SkinGLSurfaceView surfaceView1;

    private ActivityWallpaperDetailsBinding(View root) {
        super(root);
        surfaceView = root.findViewById(R.id.surfaceView);
        surfaceView1 = root.findViewById(R.id.surfaceView1);
    }

    public static ActivityWallpaperDetailsBinding bind(View root) {
        return new ActivityWallpaperDetailsBinding(root);
    }
}
