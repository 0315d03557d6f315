package me.prinerio.officialtwrpapp.api;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ChangelogService {

    /**
     * The id goes before the .json suffix. For example, id "abc" requests abc.json relative to the
     * base URL.
     */
    @GET("{id}.json")
    j.b_2<h.d0> fetchChangelog(@Path("id") String id);
}
