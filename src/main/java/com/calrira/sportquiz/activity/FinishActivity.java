/*
 * Shows the score of a finished round and, through Google Play Games, submits it to a leaderboard
 * and unlocks a played-rounds achievement. onCreate reads the score from the launching intent. On
 * a fresh start only, it also increments and stores the played-games count, so rebuilding the
 * activity does not count a round twice. onResume connects the API client and onPause disconnects
 * it, and each successful connection reaches onConnected, which submits the score and checks
 * achievements. When not connected, the stats button sets autoStartSignInFlow and reconnects, so
 * onConnectionFailed can start a sign-in resolution whose result comes back through
 * onActivityResult.
 */
package com.calrira.sportquiz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.calrira.sportquiz.R;
import com.calrira.sportquiz.app.SportQuiz;
import com.calrira.sportquiz.helper.AnimationHelper;
import com.calrira.sportquiz.helper.GameHelper;
import com.calrira.sportquiz.helper.LanguageHelper;
import com.calrira.sportquiz.helper.SoundHelper;

public class FinishActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Intent extra key for the round's score; if the extra is missing, the score is 0.
     */
    public static final String SCORE = "score";

    /**
     * Holds the stored total once this round is counted; showAchievementIfDeserved picks its tier
     * from this value.
     */
    private int numberOfPlayedGames = 0;
    /**
     * True on a fresh create, so the first onResume runs the fade-in once.
     */
    private boolean firstTime;
    private int score;
    private TextView textviewScore;
    private TextView textviewScoreLabel;
    private ImageView imageviewMedal;
    private ImageView imageviewNext;
    private ImageView imageviewHome;
    private ImageView imageviewStats;
    private SoundHelper soundHelper;
    private GoogleApiClient googleApiClient = null;
    /**
     * True while a sign-in resolution started through GameHelper is pending. Until
     * onActivityResult clears it, later failures are ignored and stats taps only show a connecting
     * toast.
     */
    private boolean resolvingConnectionFailure = false;
    /**
     * Starts false here, so a failure of the automatic connect in onResume does not open sign-in;
     * only a stats tap sets it.
     */
    private boolean autoStartSignInFlow = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set current language
        LanguageHelper.setLanguage(this);

        // create new google api client
        try {
            // Requests both the Plus login and Games scopes. If building throws, the field stays
            // null, and each later use sits in a try block that prints the exception.
            googleApiClient =
                    new GoogleApiClient.Builder(this)
                            .addConnectionCallbacks(this)
                            .addOnConnectionFailedListener(this)
                            .addApi(Plus.API)
                            .addScope(Plus.SCOPE_PLUS_LOGIN)
                            .addApi(Games.API)
                            .addScope(Games.SCOPE_GAMES)
                            .build();
        } catch (Exception e) {
            e.printStackTrace();
            googleApiClient = null;
        }

        // set the layout
        setContentView(R.layout.activity_finish);

        // set score
        score = getIntent().getIntExtra(SCORE, 0);

        // get the elements
        textviewScore = (TextView) findViewById(R.id.textview_score);
        textviewScoreLabel = (TextView) findViewById(R.id.textview_score_label);
        imageviewMedal = (ImageView) findViewById(R.id.image_medal);
        imageviewNext = (ImageView) findViewById(R.id.image_next);
        imageviewHome = (ImageView) findViewById(R.id.image_home);
        imageviewStats = (ImageView) findViewById(R.id.image_stats);

        // show the score
        textviewScore.setText(String.valueOf(score));

        // set sound helper
        soundHelper = new SoundHelper(this);

        // get number of played games
        numberOfPlayedGames = SportQuiz.Data.getNumberOfGames();

        // fade in elements
        if (savedInstanceState == null) {
            // increment number of finished games
            numberOfPlayedGames++;
            // Written only on a fresh create. For example, a stored 19 becomes 20 here, and a
            // later re-create reads 20 back without adding to it.
            SportQuiz.Data.setNumberOfGames(numberOfPlayedGames);

            // set firstTime flag
            firstTime = true;
        } else {
            // set firstTime flag
            firstTime = false;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // connect google play services
        try {
            // Each connect that succeeds runs onConnected again, which submits the score and
            // rechecks achievements once more.
            googleApiClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // fade in the elements
        if (firstTime) {
            // Alpha drops to 0 at once; after 250 ms all six elements fade back to 1 over 400 ms.
            fadeElements(1f, 0f, 0, false);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fadeElements(0f, 1f, 400, true);
                }
            }, 250);
            firstTime = false;
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        try {
            // Pairs with the connect in onResume, so the client is released while the activity is
            // paused.
            if (googleApiClient.isConnected()) {
                googleApiClient.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The same cross-fade applies whether the user presses the back key or the home button,
        // since onHomeClick routes through this method.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    /**
     * Sends only while connected; nothing is queued, so the score goes out only when a later
     * connect reaches onConnected.
     */
    private void submitScore() {
        try {
            // submit score to leader board
            if (googleApiClient.isConnected()) {
                // This is the same leaderboard id that onStatsClick opens.
                String leaderboardId = getString(R.string.leaderboard_score);
                Games.Leaderboards.submitScore(googleApiClient, leaderboardId, score);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks only the highest tier reached. For example, 57 games maps to the 50-rounds id and 1000
     * or more maps to the 1000-rounds id, while fewer than 10 leaves achievementId null. Lower
     * tiers are not unlocked here.
     */
    private void showAchievementIfDeserved()
    {
        String achievementId = null;

        // show the highest possible achievement for played games
        if (numberOfPlayedGames >= 1000) {
            achievementId = getString(R.string.achievement_1000_played_rounds);
        } else if (numberOfPlayedGames >= 500) {
            achievementId = getString(R.string.achievement_500_played_rounds);
        } else if (numberOfPlayedGames >= 100) {
            achievementId = getString(R.string.achievement_100_played_rounds);
        } else if (numberOfPlayedGames >= 50) {
            achievementId = getString(R.string.achievement_50_played_rounds);
        } else if (numberOfPlayedGames >= 20) {
            achievementId = getString(R.string.achievement_20_played_rounds);
        } else if (numberOfPlayedGames >= 10) {
            achievementId = getString(R.string.achievement_10_played_rounds);
        }

        // check for achievement
        if (!SportQuiz.Data.getAchieved(achievementId) && achievementId != null) {
            showAchivement(achievementId);
        }
    }


    /**
     * The achievement is recorded locally only after unlock is called on a connected client, so an
     * unconnected attempt is tried again at the next check.
     */
    private void showAchivement(String achievementId) {
        try {
            // unlock achievement
            if (googleApiClient.isConnected()) {
                Games.Achievements.unlock(googleApiClient, achievementId);
                SportQuiz.Data.setAchieved(achievementId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * All six elements use delay 0, so they fade together.
     */
    private void fadeElements(float startAlpha, float endAlpha, long duration, boolean setVisible) {
        AnimationHelper.fadeElement(startAlpha, endAlpha, 0, duration, imageviewMedal);
        AnimationHelper.fadeElement(startAlpha, endAlpha, 0, duration, textviewScore);
        AnimationHelper.fadeElement(startAlpha, endAlpha, 0, duration, textviewScoreLabel);
        AnimationHelper.fadeElement(startAlpha, endAlpha, 0, duration, imageviewNext);
        AnimationHelper.fadeElement(startAlpha, endAlpha, 0, duration, imageviewHome);
        AnimationHelper.fadeElement(startAlpha, endAlpha, 0, duration, imageviewStats);
    }


    /**
     * Starts a new quiz and finishes this screen so the result does not stay on the back stack.
     */
    public void onNextClick(View view) {
        soundHelper.playButtonSoundIfEnabled();
        startActivity(new Intent(this, QuizActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }


    public void onHomeClick(View view) {
        soundHelper.playButtonSoundIfEnabled();
        // Goes through onBackPressed to reuse its finish and cross-fade.
        onBackPressed();
    }


    public void onStatsClick(View view) {
        soundHelper.playButtonSoundIfEnabled();

        try {
            if (googleApiClient.isConnected()) {
                // RC_LEADERBOARD is the request code for the leaderboard screen. onActivityResult
                // acts only on RC_SIGN_IN, so returning from the leaderboard changes nothing.
                startActivityForResult(Games.Leaderboards.getLeaderboardIntent(googleApiClient, getString(R.string.leaderboard_score)), SportQuiz.RC_LEADERBOARD);
            } else {
                // With no resolution pending, this sets autoStartSignInFlow so that a failure of
                // this connect opens sign-in.
                if (!resolvingConnectionFailure) {
                    resolvingConnectionFailure = false;
                    autoStartSignInFlow = true;
                    googleApiClient.connect();
                } else {
                    // A sign-in resolution is already under way, so only a notice is shown.
                    Toast.makeText(this, R.string.connecting, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     *
     * Google Play services stuff
     * 
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // already resolving?
        if (resolvingConnectionFailure) {
            // ignore failure; will be handled by the resolution
            return;
        }

        // call resolution flow if auto start sign in
        if (autoStartSignInFlow) {
            autoStartSignInFlow = false;
            // autoStartSignInFlow is cleared first, so one tap leads to at most one sign-in
            // prompt. GameHelper's return value then records whether a resolution is now pending.
            resolvingConnectionFailure = GameHelper.resolveConnectionFailure(this, googleApiClient, result, SportQuiz.RC_SIGN_IN, getString(R.string.sign_in_fallback_error));
        }
    }


    /**
     * Runs after every successful connect, whether it comes from onResume, a suspension reconnect,
     * a stats tap or a completed sign-in.
     */
    @Override
    public void onConnected(Bundle bundle) {
        // submit score and show achievements
        submitScore();
        showAchievementIfDeserved();
    }


    @Override
    public void onConnectionSuspended(int i) {
        // attempt to reconnect
        try {
            // Reconnects straight away; if that connect succeeds, onConnected submits the score
            // again.
            googleApiClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // RC_SIGN_IN matches the request code passed to resolveConnectionFailure. The flag is
        // cleared whatever the outcome so a later stats tap can retry. It reconnects only on
        // RESULT_OK.
        if (requestCode == SportQuiz.RC_SIGN_IN) {
            // sign in-flow the resolveConnectionFailure() method started (resolvingConnectionFailure has been
            // set to true). Let's see if it worked.
            resolvingConnectionFailure = false;
            if (responseCode == RESULT_OK) {
                try {
                    googleApiClient.connect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
