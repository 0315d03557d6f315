/*
 * Retrofit interface that GETs applist.json relative to its base URL and emits the parsed AppInfo
 * list.
 */
package me.prinerio.officialtwrpapp.api;

import java.util.List;

import me.prinerio.officialtwrpapp.model.AppInfo;

import retrofit2.http.GET;
import rx.Observable;

public interface AppListService {

    @GET("applist.json")
    Observable<List<AppInfo>> fetchAppList();
}
