/*
 * Describes one Retrofit call that returns a summoner's league positions as a raw body, with the
 * API key sent as the api_key query parameter.
 */
package com.sydano.lolhistory.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Service interface to get league classifications/positions.
 */

public interface LeagueService {

    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://na1.api.riotgames.com")
            .build();

    /**
     * The absolute URL replaces the base URL, so platformId picks the host.
     */
    @GET("https://{platformId}.api.riotgames.com/lol/league/v4/positions/by-summoner/{encryptedSummonerId}")
    Call<ResponseBody> getLeaguePositions(
            @Path("platformId") String platformId,
            @Path("encryptedSummonerId") String encryptedSummonerId,
            @Query("api_key") String apiKey);
}
