/*
 * Contract for filling a DownloadFragment's dependencies; DaggerDownloadInjector implements it.
 */
package me.prinerio.officialtwrpapp.di;

import me.prinerio.officialtwrpapp.fragments.DownloadFragment;

public interface DownloadInjector2 {
	public void inject(DownloadFragment fragment);
}
