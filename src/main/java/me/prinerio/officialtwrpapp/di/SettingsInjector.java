/*
 * Contract for filling a SettingsFragment's fields; DaggerSettingsInjector implements it.
 */
package me.prinerio.officialtwrpapp.di;

import me.prinerio.officialtwrpapp.fragments.SettingsFragment;

public interface SettingsInjector {
	void inject(SettingsFragment fragment);
}
