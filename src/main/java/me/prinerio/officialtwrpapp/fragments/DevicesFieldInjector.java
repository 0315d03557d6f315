/*
 * Static setter that stores a RecoveryListPresenter directly in a DevicesFragment's
 * package-visible presenter field, replacing any earlier value.
 */
package me.prinerio.officialtwrpapp.fragments;

import me.prinerio.officialtwrpapp.presenter.RecoveryListPresenter;

public final class DevicesFieldInjector {
    public static void injectPresenter(DevicesFragment devicesFragment, RecoveryListPresenter recoveryListPresenter) {
        devicesFragment.presenter = recoveryListPresenter;
    }
}
