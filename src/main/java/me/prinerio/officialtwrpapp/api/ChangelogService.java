/*
 * Retrofit interface that GETs {id}.json and emits the raw, unparsed response body, so the caller
 * does the parsing.
 */
package me.prinerio.officialtwrpapp.api;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Observable;

public interface ChangelogService {

    @GET("{id}.json")
    Observable<ResponseBody> fetchOperatorList(@Path("id") String id);
}
