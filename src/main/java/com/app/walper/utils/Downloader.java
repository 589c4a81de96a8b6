/*
 * startDownload picks the URL and the target file, then streams the response into a sibling
 * ".part" file on a new thread. Only when the copy has finished is that file renamed onto the
 * target name. The listener always gets a Result, posted to the main looper, whether the download
 * succeeded or failed. isFileExist and getFile compute the same path from the id alone, so callers
 * can check for a saved skin without a Downloader instance.
 */
package com.app.walper.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.app.walper.data.Constant;
import com.app.walper.model.Wallpaper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a skin's file into the app's storage (files/skins/ID.png) on a background thread and
 * reports the result on the main thread.
 */
public class Downloader {

    /**
     * success starts false. A non-200 response, any exception or a failed rename leaves it false.
     */
    public static class Result {
        public boolean success;
    }

    public interface DownloadListener {
        void onFinish(Result result);
    }

    private final Context context;
    /**
     * The listener used by the overload that takes no listener argument.
     */
    private DownloadListener downloadListener;

    public Downloader(Context context) {
        // Keeps only the application context, so the worker thread does not hold an activity.
        this.context = context.getApplicationContext();
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Uses the listener from setDownloadListener. The file location comes from the context given
     * to the constructor.
     */
    public void startDownload(Context context, Wallpaper wallpaper) {
        startDownload(wallpaper, downloadListener);
    }

    public void startDownload(Wallpaper wallpaper, DownloadListener listener) {
        // An empty source means the backend image. For source "" and image "a.png", the URL is
        // WEB_URL + "images/a.png".
        String url = wallpaper.source.equals("") ? Constant.getURLimgWallpaper(wallpaper.image) : wallpaper.source;
        File file = getFile(context, wallpaper.id);
        // The Handler is bound to the main looper, so the result reaches the listener on the main
        // thread whichever thread called startDownload.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Result result = new Result();
            // For id 42 this is files/skins/42.png.part, next to the final file.
            File part = new File(file.getPath() + ".part");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Any other status code writes nothing and leaves success false.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Creates files/skins the first time a skin is saved.
                    file.getParentFile().mkdirs();
                    // Try-with-resources closes both streams before the rename, so every byte is
                    // on disk when the file takes its final name.
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KiB chunks until read returns -1 at the end of the stream.
                        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                    }
                    // Renaming only after a full copy means the final name never points at a
                    // partial file.
                    result.success = part.renameTo(file);
                }
                connection.disconnect();
            } catch (Exception e) {
                // On any exception the partial file is removed and success stays false.
                part.delete();
            }
            // Posted on failure too, so the listener hears back on every path.
            handler.post(() -> {
                if (listener != null) listener.onFinish(result);
            });
        }).start();
    }

    public static boolean isFileExist(Context context, long id) {
        return getFile(context, id).exists();
    }

    public static File getFile(Context context, long id) {
        // Id 42 maps to <filesDir>/skins/42.png.
        return new File(new File(context.getFilesDir(), "skins"), id + ".png");
    }

    public static Uri getImageContentUri(Context context, File file) {
        // The authority is the package name plus ".provider". A FileProvider with that authority
        // has to be declared for this file location.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }
}
