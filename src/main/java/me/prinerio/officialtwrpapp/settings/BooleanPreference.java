/*
 * Typed view of one boolean key in a SharedPreferences store. Reads fall back to the default when
 * the key is absent, and isSet tells that case apart from a stored value.
 */
package me.prinerio.officialtwrpapp.settings;

import android.content.SharedPreferences;

public class BooleanPreference {

    private final String key;
    private final boolean defaultValue;
    private final SharedPreferences preferences;

    BooleanPreference(SharedPreferences preferences, String key, boolean defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public boolean get() {
        return preferences.getBoolean(key, defaultValue);
    }

    public boolean isSet() {
        return preferences.contains(key);
    }

    /**
     * apply updates memory at once and writes to disk later, so a following get sees the new
     * value.
     */
    public void set(boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
