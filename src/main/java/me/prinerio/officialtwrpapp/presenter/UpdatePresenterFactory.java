/*
 * Builds an UpdatePresenter whose three fields still await UpdatePresenter_Injector.
 */
package me.prinerio.officialtwrpapp.presenter;

public final class UpdatePresenterFactory {
  public static UpdatePresenter create() {
    return new UpdatePresenter();
  }
}
