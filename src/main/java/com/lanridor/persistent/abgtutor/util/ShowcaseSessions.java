package com.lanridor.persistent.abgtutor.util;

import android.content.Context;

/**
 * Remembers, in a private SharedPreferences file, which tutorials have already been shown, so each
 * one appears only once across app starts.
 */
public class ShowcaseSessions {
    private static final String PREFS_NAME = "showcase_sessions";

    /** True when the tutorial saved under this key has already been shown. */
    public static boolean isSessionAvailable(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /** Records that the tutorial under this key has been shown. */
    public static void saveSession(Context context, String key) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
    }
}
