/*
 * Creates an ArchivePresenter via its package-private constructor; repository stays unset until
 * injected.
 */
package me.prinerio.officialtwrpapp.presenter;

public final class ArchivePresenterFactory {
  public static ArchivePresenter create() {
    return new ArchivePresenter();
  }
}
