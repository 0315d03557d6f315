/*
 * Contract for filling a DevicesFragment's dependencies; DaggerDevicesInjector implements it.
 */
package me.prinerio.officialtwrpapp.di;

import me.prinerio.officialtwrpapp.fragments.DevicesFragment;

public interface DevicesInjector {
	void inject(DevicesFragment fragment);
}
