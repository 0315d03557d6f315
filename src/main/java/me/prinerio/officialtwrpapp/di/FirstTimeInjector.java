/*
 * Contract for filling a FirstTimeFragment's fields; DaggerFirstTimeInjector implements it.
 */
package me.prinerio.officialtwrpapp.di;

import me.prinerio.officialtwrpapp.fragments.FirstTimeFragment;

public interface FirstTimeInjector {
	void inject(FirstTimeFragment fragment);
}
