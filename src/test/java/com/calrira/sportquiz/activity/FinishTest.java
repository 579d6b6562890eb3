/*
 * Drives FinishActivity under Robolectric with a score extra and checks several things: what the
 * result screen shows, how it raises the played-games counter in SportQuiz.Data, which leaderboard
 * score and played-rounds achievement it sends, and how the stats button opens the leaderboard or
 * goes through sign-in when offline. Every test builds a fresh screen through finish(), and the
 * home and result screens share the assertion helper for the stats button.
 */
package com.calrira.sportquiz.activity;

import static com.calrira.sportquiz.Host.idle;
import static com.calrira.sportquiz.Host.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.calrira.sportquiz.R;
import com.calrira.sportquiz.app.SportQuiz;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FinishTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final String leaderboard = app.getString(R.string.leaderboard_score);

    /**
     * Builds a fully set-up result screen for the given score. It then runs one second of posted
     * main-thread work, so whatever the screen posts within that time has run before any
     * assertion.
     */
    private static FinishActivity finish(int score) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinishActivity.class).putExtra(FinishActivity.SCORE, score);
        FinishActivity finish = Robolectric.buildActivity(FinishActivity.class, intent).setup().get();
        idle(1000);
        return finish;
    }

    /**
     * Clicks image_stats and checks the next activity started for a result. It must use
     * RC_LEADERBOARD and name the score leaderboard id in the extra. MainActivity and
     * FinishActivity both use that view id.
     */
    private static void assertLeaderboardOpens(Activity screen) {
        screen.findViewById(R.id.image_stats).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SportQuiz.RC_LEADERBOARD, opened.requestCode);
        assertEquals(screen.getString(R.string.leaderboard_score), opened.intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
    }

    @Test
    public void resultShowsTheScoreCountsTheGameAndLeadsOnOrHome() {
        // The counter is 4 before this game. Finishing one game is expected to raise it by one, to
        // 5.
        SportQuiz.Data.setNumberOfGames(4);
        FinishActivity next = finish(350);
        assertEquals("350", ((TextView) next.findViewById(R.id.textview_score)).getText().toString());
        assertEquals(5, SportQuiz.Data.getNumberOfGames());

        next.findViewById(R.id.image_next).performClick();
        // Next starts a new quiz and finishes the result screen. Home, below, starts no activity
        // at all and only finishes.
        assertEquals(QuizActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(next.isFinishing());

        FinishActivity home = finish(0);
        home.findViewById(R.id.image_home).performClick();
        assertNull(nextStarted());
        assertTrue(home.isFinishing());
    }

    @Test
    public void connectedResultSubmitsTheScoreAndUnlocksTheTenRoundsAchievement() {
        // The best score may already hold a value or be null. The expected best is therefore 650
        // when it is null, and max(best, 650) otherwise.
        Long best = Games.Leaderboards.getBestScore(leaderboard);
        String ten = app.getString(R.string.achievement_10_played_rounds);
        // Nine games before, ten after this one, which reaches the ten-rounds achievement.
        SportQuiz.Data.setNumberOfGames(9);

        finish(650);

        assertEquals(Long.valueOf(best == null ? 650 : Math.max(best, 650)), Games.Leaderboards.getBestScore(leaderboard));
        assertTrue(Games.Achievements.isUnlocked(ten));
        assertTrue(SportQuiz.Data.getAchieved(ten));
    }

    @Test
    public void achievementPickIsTheHighestReachedAndNotSentAgainOnceAchieved() {
        String fifty = app.getString(R.string.achievement_50_played_rounds);
        String hundred = app.getString(R.string.achievement_100_played_rounds);
        String fiveHundred = app.getString(R.string.achievement_500_played_rounds);

        // 99 becomes 100 games. Only the highest milestone reached is unlocked, so fifty stays
        // locked even though 100 is past it.
        SportQuiz.Data.setNumberOfGames(99);
        finish(100);
        assertTrue(Games.Achievements.isUnlocked(hundred));
        assertFalse(Games.Achievements.isUnlocked(fifty));

        // Five hundred is marked achieved locally first. Reaching 601 games must then not send it
        // again.
        SportQuiz.Data.setAchieved(fiveHundred);
        SportQuiz.Data.setNumberOfGames(600);
        finish(100);
        assertFalse(Games.Achievements.isUnlocked(fiveHundred));
    }

    @Test
    public void statsOpensTheLeaderboardWhenConnectedOnHomeAndResult() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idle(0) runs work that is already due without moving the clock.
        idle(0);
        assertLeaderboardOpens(home);
        assertLeaderboardOpens(finish(0));
    }

    @Test
    public void statsWhileOfflineSignsInThroughTheResolutionOrShowsTheFallback() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes the device offline. Merely opening the result screen
        // must not raise a toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FinishActivity finish = finish(700);
        assertNull(ShadowToast.getLatestToast());

        finish.findViewById(R.id.image_stats).performClick();
        idle(0);
        // The first stats click while offline is expected to show the sign-in fallback text.
        assertEquals(app.getString(R.string.sign_in_fallback_error), ShadowToast.getTextOfLatestToast());

        finish.findViewById(R.id.image_stats).performClick();
        // A second click followed by a failure that carries a pending intent must launch that
        // intent as an intent sender with RC_SIGN_IN.
        finish.onConnectionFailed(new ConnectionResult(4, PendingIntent.getActivity(app, 0, new Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE)));
        assertEquals(SportQuiz.RC_SIGN_IN, shadowOf(finish).getLastIntentSenderRequest().requestCode);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The network is restored and a successful sign-in result is delivered; after that the
        // stats button opens the leaderboard again.
        finish.onActivityResult(SportQuiz.RC_SIGN_IN, Activity.RESULT_OK, null);
        idle(0);
        assertLeaderboardOpens(finish);
    }
}
