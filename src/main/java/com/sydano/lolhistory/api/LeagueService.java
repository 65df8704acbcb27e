package com.sydano.lolhistory.api;

import b.ad;

import d.a.a.g;
import d.b_2;
import d.c.f;
import d.c.s;
import d.c.t;
import d.m;

/**
 * Service interface to get league classifications/positions.
 */

public interface LeagueService {

    /**
     * Built once when the interface is loaded, because a field declared in an interface is
     * implicitly public, static and final.
     */
    m retrofit = new m.a_2()
            .a("https://na1.api.riotgames.com")
            .a(d.b.a.a_2.a())
            .a(g.a())
            .a();

    @f(a = "https://{platformId}.api.riotgames.com/lol/league/v4/positions/by-summoner/{encryptedSummonerId}")
    b_2<ad> getLeaguePositions(
            @s(a = "platformId") String platformId,
            @s(a = "encryptedSummonerId") String encryptedSummonerId,
            @t(a = "api_key") String apiKey);
}
