/*
 * Retrofit interface that GETs dl.json inside the given folder and emits its entries as
 * DownloadInfo objects, with the folder string placed into the URL path.
 */
package me.prinerio.officialtwrpapp.api;

import java.util.List;

import me.prinerio.officialtwrpapp.model.DownloadInfo;

import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Observable;

public interface DownloadListService {

    @GET("{dl_folder}/dl.json")
    Observable<List<DownloadInfo>> fetchDownloadList(@Path("dl_folder") String dlFolder);
}
