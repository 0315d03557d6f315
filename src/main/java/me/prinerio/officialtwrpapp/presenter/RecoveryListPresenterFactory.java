/*
 * Creates a RecoveryListPresenter; its repository stays unset until RecoveryListPresenter_Injector
 * runs.
 */
package me.prinerio.officialtwrpapp.presenter;

public final class RecoveryListPresenterFactory {
  public static RecoveryListPresenter create() {
    return new RecoveryListPresenter();
  }
}
