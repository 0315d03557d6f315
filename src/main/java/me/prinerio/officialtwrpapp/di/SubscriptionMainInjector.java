/*
 * Contract for filling a SubscriptionMainFragment's field; DaggerSubscriptionMainInjector
 * implements it.
 */
package me.prinerio.officialtwrpapp.di;

import me.prinerio.officialtwrpapp.fragments.SubscriptionMainFragment;

public interface SubscriptionMainInjector {
	public void inject(SubscriptionMainFragment fragment);
}
