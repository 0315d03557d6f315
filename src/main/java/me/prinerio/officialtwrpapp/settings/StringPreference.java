package me.prinerio.officialtwrpapp.settings;

import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Reads fall back to the default given here whenever the key is absent.
 */
public class StringPreference extends Preference<String> {


    public StringPreference(SharedPreferences preferences, String key, String defaultValue) {
        super(preferences, key, defaultValue);
    }

    /**
     * If a value of another type is stored under this key, getString throws ClassCastException.
     */
    public String get() {
        return preferences.getString(key, defaultValue);
    }

    // Null or empty values are ignored and leave the stored value unchanged.
    public void set(String value) {
        // So once a non-empty value is stored, this method cannot clear it.
        if (!TextUtils.isEmpty(value))
            preferences.edit().putString(key, value).apply();
    }
}
