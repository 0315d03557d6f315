/*
 * Builds a DownloadListService from a Retrofit via retrofit.create; other classes outside the
 * package reach this package-private method through the public factory.
 */
package me.prinerio.officialtwrpapp.di2;

import me.prinerio.officialtwrpapp.api.DownloadListService;
import retrofit2.Retrofit;

/**
 * Provides the Retrofit API service object
 */
public class DownloadModule {

    DownloadListService provideDownloadApi(Retrofit retrofit) {
        return retrofit.create(DownloadListService.class);
    }

}
