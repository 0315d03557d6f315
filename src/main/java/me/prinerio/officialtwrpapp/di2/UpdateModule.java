package me.prinerio.officialtwrpapp.di2;

import me.prinerio.officialtwrpapp.api.ChangelogService;
import retrofit2.Retrofit;

/**
 * Provides the Retrofit API service object for updates
 */
public class UpdateModule {

    /**
     * Creates the ChangelogService implementation from the supplied Retrofit instance.
     */
    ChangelogService provideUpdateApi(Retrofit retrofit) {
        return retrofit.create(ChangelogService.class);
    }
}
