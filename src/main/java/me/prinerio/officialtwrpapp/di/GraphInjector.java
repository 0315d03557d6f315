/*
 * Contract for filling a GraphFragment's presenter; DaggerGraphInjector implements it.
 */
package me.prinerio.officialtwrpapp.di;

import me.prinerio.officialtwrpapp.fragments.GraphFragment;

public interface GraphInjector {
    void inject(GraphFragment fragment);
}
