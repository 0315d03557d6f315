/*
 * Package-private base for typed settings that holds the store, key and default. Subclasses supply
 * get and set, and isSet reports whether the key has ever been written.
 */
package me.prinerio.officialtwrpapp.settings;

import android.content.SharedPreferences;

abstract class Preference<T> {

    final String key;
    final T defaultValue;
    final SharedPreferences preferences;

    Preference(SharedPreferences preferences, String key, T defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public boolean isSet() {
        return preferences.contains(key);
    }
}
