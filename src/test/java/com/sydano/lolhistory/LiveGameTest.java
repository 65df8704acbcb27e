package com.sydano.lolhistory;

import static com.sydano.lolhistory.SummonerSummaryTest.fragment;
import static com.sydano.lolhistory.SummonerSummaryTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydano.lolhistory.activities.SummonerSummaryActivity;
import com.sydano.lolhistory.fragments.LiveGameFragment;
import com.sydano.lolhistory.model.Summoner;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Live game tab, its players with their ranks, dialogs, bar buttons and the 404 warning. */
@Config(qualifiers = "w360dp-h1000dp")
public class LiveGameTest extends AppTest {

    /** Fails if the game no longer shows its queue, both teams and each player's rank from the league positions. */
    @Test
    public void showsBothTeamsWithEachPlayersRank() {
        View live = velkor().getView();
        assertEquals("TEAM_BUILDER_RANKED_SOLO", ((TextView) live.findViewById(R.id.live_game_type)).getText().toString());
        List<String> blue = texts(live.findViewById(R.id.live_game_team_blue));
        assertEquals(Arrays.asList("Velkor", "Amumu", "Platinum III", "LP", "61", "Wins", "141", "Losses", "130", "Win %", "52"),
                blue.subList(0, 11));
        assertEquals(Arrays.asList("Brightwater", "Annie", "Unranked ", "LP", "---"), blue.subList(39, 44));
        assertTrue(texts(live.findViewById(R.id.live_game_team_red)).containsAll(Arrays.asList("Kestrel", "Gold III", "Pale Moth")));
    }

    /** Fails if a summoner outside a game (404) no longer gets the "not in a game" warning. */
    @Test
    public void summonerNotInAGameIsWarned() {
        LiveGameFragment live = fragment(open("sNA1001", "Foo Bar", 2), LiveGameFragment.class);
        assertEquals(Arrays.asList(live.getString(R.string.live_game_empty), live.getString(R.string.live_game_empty_detail)),
                texts(live.getView()));
    }

    /** Fails if a player's Runes or Masteries button no longer opens its dialog, or the runes stop adding up by stat. */
    @Test
    public void runesAndMasteriesOpenTheirDialogs() {
        View velkor = player(velkor(), 0);
        velkor.findViewById(R.id.team_member_runes).performClick();
        ShadowAlertDialog runes = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Runes", runes.getTitle().toString());
        assertEquals(new HashSet<>(Arrays.asList("FlatSpellBlockMod = 12.06", "FlatArmorMod = 9")),
                new HashSet<>(Arrays.asList(runes.getMessage().toString().split("\n"))));
        velkor.findViewById(R.id.team_member_masteries).performClick();
        ShadowAlertDialog masteries = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Masteries", masteries.getTitle().toString());
        assertTrue(masteries.getMessage().toString().startsWith("Under construction."));
    }

    /** Fails if the bar's Share, Save image or Spectate stops sharing the picture, writing it, or sharing the spectate link. */
    @Test
    public void barSharesSavesAndSpectatesTheGame() {
        LiveGameFragment live = velkor();
        Activity summary = live.getActivity();

        live.getView().findViewById(R.id.bar_share_live_button).performClick();
        Intent share = shadowOf(summary).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Velkor is in this game right now! #LeagueOfLegends via @matchdiaryhq", share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.sydano.lolhistory.fileprovider/"));

        live.getView().findViewById(R.id.bar_save_live_button).performClick();
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                summary.getString(R.string.app_name)).listFiles();
        assertTrue(Arrays.stream(saved).anyMatch(file -> file.getName().startsWith("user_sNA1002_live_game_") && file.length() > 0));
        assertEquals(summary.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());

        live.getView().findViewById(R.id.bar_spectate_live_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent spectate = shadowOf(summary).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(spectate.getStringExtra(Intent.EXTRA_TEXT).contains("?summonerId=sNA1002&region=na&platformId=NA1 "));
    }

    /** Fails if tapping a player no longer looks the player up and opens their summary. */
    @Test
    public void tappingAPlayerOpensTheirSummary() {
        LiveGameFragment live = velkor();
        player(live, 1).performClick();
        settle();
        Intent next = shadowOf(live.getActivity()).getNextStartedActivity();
        assertEquals(SummonerSummaryActivity.class.getName(), next.getComponent().getClassName());
        Summoner rook = (Summoner) next.getSerializableExtra("summoner");
        assertEquals(Arrays.asList("sNA1007", "Rook Nine", "na"), Arrays.asList(rook.getId(), rook.getName(), rook.getRegion()));
    }

    /** The live game of Velkor, who plays in the stand-in's only game. */
    private static LiveGameFragment velkor() {
        return fragment(open("sNA1002", "Velkor", 2), LiveGameFragment.class);
    }

    /** The view of the blue team's player at index; a divider follows each player. */
    private static View player(LiveGameFragment live, int index) {
        return ((ViewGroup) live.getView().findViewById(R.id.live_game_team_blue)).getChildAt(2 * index);
    }
}
