/*
 * Returns the module's TwrpApplication and throws NullPointerException with this message if the
 * module yields null.
 */
package me.prinerio.officialtwrpapp.di;

import dagger.internal.Preconditions;

import me.prinerio.officialtwrpapp.TwrpApplication;

public final class ApplicationProvider {

  public static TwrpApplication provideApplication(AppModule instance) {
    return Preconditions.checkNotNull(instance.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
