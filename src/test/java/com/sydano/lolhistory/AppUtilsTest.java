package com.sydano.lolhistory;

import static org.junit.Assert.assertEquals;

import com.sydano.lolhistory.util.AppUtils;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

/** The formatting rules and the region to platform mapping in AppUtils. */
public class AppUtilsTest extends AppTest {

    /** Fails if a number, rate, percentage, KDA, error text, title case or date is formatted against its rule. */
    @Test
    public void formatsByTheirRules() {
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            // kills, assists, deaths in; kills/deaths/assists out, '.' whatever the locale
            assertEquals("5/2/7", AppUtils.formatKda(5, 7, 2, true));
            assertEquals("5 / 2 / 7", AppUtils.formatKda(5, 7, 2, false));
            assertEquals("12.3k", AppUtils.formatThousands(12345, 1));
            assertEquals("2.5", AppUtils.formatDecimal(2.50, 2));
            assertEquals("1.235", AppUtils.formatDecimal(1.23456, 3));
            assertEquals("2", AppUtils.formatDecimal(1.6, 4));
            // per minute of whole minutes: 1830 s is 30 minutes
            assertEquals("3.3", AppUtils.formatPerMinuteOneDecimal(100, 1830));
            assertEquals("1.33", AppUtils.formatPerMinuteTwoDecimals(40, 1830));
            assertEquals("417", AppUtils.formatPerMinuteInteger(12500, 1830));
            assertEquals("448", AppUtils.formatPerMinuteRounded(13000, 1799));
            // kill participation: kills plus assists over the team's kills
            assertEquals("50%", AppUtils.formatPercent(10, 5, 30));
            assertEquals("Riot servers are overloaded please try again\n--------\nStatus code: 503\n--------\nNo response body!",
                    AppUtils.formatHttpError(503, ""));
            assertEquals("Status code: 429\n--------\nslow down", AppUtils.formatHttpError(429, "slow down"));
            assertEquals("Hello  World", AppUtils.toTitleCase("hELLO  wORLD"));
            assertEquals("---", AppUtils.valueOrDash("12", false));

            Locale.setDefault(Locale.US);
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            assertEquals("Feb 03 04:05", AppUtils.formatDate(new Date(2865900000L), false));
            assertEquals("1970 Feb 03 04:05", AppUtils.formatDate(new Date(2865900000L), true));
        } finally {
            Locale.setDefault(locale);
            TimeZone.setDefault(zone);
        }
    }

    /** Fails if a region maps to the wrong platform host, or case matters, or an unknown region gets one. */
    @Test
    public void mapsRegionsToPlatformCodes() {
        String[] regions = {"euw", "EUNE", "na", "br", "lan", "las", "tr", "ru", "oce", "kr", "jp"};
        String[] platforms = {"EUW1", "EUN1", "NA1", "BR1", "LA1", "LA2", "TR1", "RU", "OC1", "KR", "JP1"};
        for (int i = 0; i < regions.length; i++) {
            assertEquals(regions[i], platforms[i], AppUtils.toPlatformCode(regions[i]));
        }
        assertEquals("", AppUtils.toPlatformCode("pbe"));
        assertEquals("", AppUtils.toPlatformCode(null));
    }
}
