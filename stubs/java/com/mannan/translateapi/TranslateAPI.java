// Stand-in for the translation library (not served by any registry): no translation service can
// be reached here, so every request reports failure on the main thread.
package com.mannan.translateapi;

import android.os.Handler;
import android.os.Looper;

public class TranslateAPI {

    public interface TranslateListener {
        void onSuccess(String translatedText);

        void onFailure(String ErrorText);
    }

    private final String text;

    /**
     * Ignores both languages, which the real library sends to its service.
     */
    public TranslateAPI(String from, String to, String text) {
        this.text = text;
    }

    public void setTranslateListener(TranslateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailure("No translation service for: " + text));
    }
}
