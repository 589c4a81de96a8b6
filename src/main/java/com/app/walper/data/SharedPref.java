/*
 * Wraps the private "MAIN_PREF" preferences file. Every instance reads and writes the same file,
 * so callers can create one wherever they need it. Writes use apply, which updates the in-memory
 * values at once and saves to disk in the background.
 */
package com.app.walper.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    private static final String INTERS_COUNTER = "INTERS_COUNTER";
    private static final String NEVER_ASK_AGAIN = "NEVER_ASK_AGAIN_";
    private static final String DARK_THEME = "DARK_THEME";
    private static final String GDPR_CONSENT = "GDPR_CONSENT";

    private final SharedPreferences prefs;

    public SharedPref(Context context) {
        prefs = context.getSharedPreferences("MAIN_PREF", Context.MODE_PRIVATE);
    }

    public void clearIntersCounter() {
        prefs.edit().putInt(INTERS_COUNTER, 0).apply();
    }

    /**
     * Returns 0 until a value is stored.
     */
    public int getIntersCounter() {
        return prefs.getInt(INTERS_COUNTER, 0);
    }

    public void setIntersCounter(int counter) {
        prefs.edit().putInt(INTERS_COUNTER, counter).apply();
    }

    public boolean getNeverAskAgain(String permission) {
        // The key is the prefix plus the permission name, so each permission has its own flag. It
        // reads false until set.
        return prefs.getBoolean(NEVER_ASK_AGAIN + permission, false);
    }

    public void setNeverAskAgain(String permission, boolean value) {
        prefs.edit().putBoolean(NEVER_ASK_AGAIN + permission, value).apply();
    }

    public boolean getIsDarkTheme() {
        // Returns false when the key is absent, and then the light theme is used.
        return prefs.getBoolean(DARK_THEME, false);
    }

    /**
     * Null until the user has answered the consent question.
     */
    public Boolean getGdprConsent() {
        // contains is checked first because getBoolean alone cannot tell a stored false from a
        // missing key.
        return prefs.contains(GDPR_CONSENT) ? prefs.getBoolean(GDPR_CONSENT, false) : null;
    }

    public void setGdprConsent(boolean personalised) {
        prefs.edit().putBoolean(GDPR_CONSENT, personalised).apply();
    }
}
