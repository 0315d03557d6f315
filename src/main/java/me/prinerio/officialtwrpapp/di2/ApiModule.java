package me.prinerio.officialtwrpapp.di2;

import me.prinerio.officialtwrpapp.api.AppListService;
import retrofit2.Retrofit;

/**
 * Provides the Retrofit API service object
 */
public class ApiModule {

    /**
     * Creates the AppListService implementation from the supplied Retrofit instance.
     */
    AppListService provideApi(Retrofit retrofit) {
        return retrofit.create(AppListService.class);
    }
}
