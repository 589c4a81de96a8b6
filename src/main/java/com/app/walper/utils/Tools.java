/*
 * Stateless static helpers shared by the screens: the theme from SharedPref, colours from the
 * current theme, tag buttons for a FlexboxLayout, image loading through Glide, short number
 * formatting, device details for reports and sharing a downloaded file. Several depend on order or
 * context. getTheme must come before setContentView, and setSystemBarColor and colorPrimary read
 * the theme that is then in force.
 */
package com.app.walper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.app.walper.R;
import com.app.walper.data.SharedPref;
import com.app.walper.model.Report;
import com.app.walper.model.Tag;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.flexbox.FlexboxLayout;

import java.io.File;
import java.util.Locale;

import dev.storeforminecraft.skinviewandroid.library.twodimension.ui.FlatSkinView;
import dev.storeforminecraft.skinviewandroid.library.twodimension.ui.FlatSkinViewBack;

public class Tools {

    public static void getTheme(Activity activity) {
        // Must run before setContentView, since the theme applies when views are inflated. The
        // dark style is used only when the stored flag is true.
        activity.setTheme(new SharedPref(activity).getIsDarkTheme() ? R.style.AppTheme_Dark : R.style.AppTheme);
    }

    public static void RTLMode(Window window) {
        // Only ever switches to right-to-left. A left-to-right locale leaves the window's
        // direction as it is.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    public static void setSystemBarColor(Activity activity) {
        // Uses colorPrimary of the theme in force, so call it after getTheme.
        activity.getWindow().setStatusBarColor(colorPrimary(activity));
    }

    public static int colorPrimary(Context context) {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, resourceId holds the colour resource that the attribute points
        // to. This expects colorPrimary to reference a colour resource, because resourceId is 0
        // for an inline value.
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return ContextCompat.getColor(context, typedValue.resourceId);
    }

    /**
     * The button carries its Tag in its view tag, which the tag click reads back.
     */
    public static void stylingTagButton(Context context, Button button, Tag tag) {
        button.setText(tag.name);
        button.setTag(tag);
        button.setAllCaps(false);
        // The value is in sp, the default unit of setTextSize.
        button.setTextSize(12);
        button.setTextColor(colorPrimary(context));
        button.setBackgroundResource(R.drawable.btn_rounded_tag_outline);
        // The button is 35dp high and has 8dp right and bottom margins. At density 2 these are
        // 70px and 16px.
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, dpToPx(context, 35));
        lp.setMargins(0, 0, dpToPx(context, 8), dpToPx(context, 8));
        button.setLayoutParams(lp);
    }

    public static void changeMenuIconColor(Menu menu, int color) {
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                // mutate gives this item its own drawable state, so the tint does not spread to
                // other users of the same drawable.
                drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    public static void displayImageThumb(RequestManager glide, ImageView img, String url, float thumb) {
        // thumbnail(thumb) first shows a copy at that fraction of full size. For example 0.1 shows
        // a tenth-size image until the full image arrives.
        glide.load(url).thumbnail(thumb).into(img);
    }

    public static void displayImageWallpaperDetails(Context context, ImageView img, String url) {
        Glide.with(context).load(url).into(img);
    }

    public static String getDeviceID(Context context) {
        // The Settings.Secure ANDROID_ID string, which reports use as their serial.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Shows the skin's file in the report dialog: as it is, and flat from the front and the back.
     */
    public static void renderSkinReport(RequestManager glide, Activity activity, ImageView pic,
                                        FlatSkinView front, FlatSkinViewBack back, String source) {
        glide.asBitmap().load(source).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Glide can deliver after the activity has begun finishing, and then the views are
                // left alone.
                if (activity.isFinishing()) return;
                // The same bitmap goes to all three views: the plain image, the flat front and the
                // flat back.
                pic.setImageBitmap(resource);
                front.setImageBitmap(resource);
                back.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public static void showToastBottom(Context context, String text) {
        // Uses the default toast position and takes a ready string.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastCenter(Context context, int text) {
        // Takes a string resource id and centres the toast on screen.
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 950 stays "950", 1200 is "1.2K", 3400000 is "3.4M".
     */
    public static String format(long number) {
        // Numbers below 1000, negative ones included, come back unchanged, e.g. -5 gives "-5".
        if (number < 1000) return String.valueOf(number);
        // Integer part of log base 1000, taken through natural logs. For 1500 the ratio is about
        // 1.06, so exp is 1.
        int exp = (int) (Math.log(number) / Math.log(1000));
        // Continuing 1500: 1500 / 1000^1 = 1.5 and "KMGTPE".charAt(0) = 'K', giving "1.5K".
        // Locale.US keeps the dot as the decimal separator.
        return String.format(Locale.US, "%.1f%c", number / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
    }

    public static Report getDeviceInfoReport(Context context) {
        // Fills the device fields only. reason, skin and messages stay null for the caller to set.
        Report report = new Report();
        report.serial = getDeviceID(context);
        report.device = Build.MANUFACTURER + " " + Build.MODEL;
        report.os_version = Build.VERSION.RELEASE;
        return report;
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel. 35dp at density 2.75 is 96.25, giving 96.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void methodShare(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        // Shares a FileProvider content URI rather than a file path.
        intent.putExtra(Intent.EXTRA_STREAM, Downloader.getImageContentUri(activity, file));
        // Lets the receiving app read that URI without holding storage permissions.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser's title is the file name, e.g. "42.png".
        activity.startActivity(Intent.createChooser(intent, file.getName()));
    }
}
