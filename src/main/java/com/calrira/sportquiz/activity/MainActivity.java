/*
 * Main menu screen. On first start it sets the default language, then it builds a Google Play
 * Games client and shows play, sound, music, settings, stats and more buttons that fade in with
 * staggered delays. The client connects in onResume and disconnects in onPause;
 * autoStartSignInFlow starts true, so the first failed automatic connect can already open sign-in.
 * The sound and music buttons toggle flags in SportQuiz.Preferences and redraw their backgrounds
 * from those flags. Back opens CloseActivity and finishes this one, and on a fresh start a cookie
 * policy dialog appears until the cookie_policy preference records acceptance.
 */
package com.calrira.sportquiz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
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
import com.calrira.sportquiz.dialog.CookiePolicyDialog;
import com.calrira.sportquiz.helper.AnimationHelper;
import com.calrira.sportquiz.helper.GameHelper;
import com.calrira.sportquiz.helper.LanguageHelper;
import com.calrira.sportquiz.helper.SoundHelper;

public class MainActivity extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * True only from a fresh create until the first onResume, so a re-created activity does not
     * replay the fade.
     */
    private boolean fadeInElements;
    private TextView textviewHeader;
    private ImageView imageviewPlay;
    private ImageView imageviewSound;
    private ImageView imageviewMore;
    private ImageView imageviewSettings;
    private ImageView imageviewMusic;
    private ImageView imageviewStats;
    private SoundHelper soundHelper;
    private GoogleApiClient googleApiClient = null;
    private boolean resolvingConnectionFailure = false;
    /**
     * Starts true so that a failure of the first connect in onResume can open sign-in.
     * onConnectionFailed clears it, and after that only a stats tap sets it again.
     */
    private boolean autoStartSignInFlow = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // on first start
        LanguageHelper.setDefaultLanguageIfFirstStart();

        // set current language
        LanguageHelper.setLanguage(this);

        // create new google api client
        try {
            // If building throws, the field stays null, and each later use sits in a try block
            // that prints the exception.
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
        setContentView(R.layout.activity_main);

        // get the elements
        textviewHeader = (TextView) findViewById(R.id.textview_header);
        imageviewPlay = (ImageView) findViewById(R.id.image_play);
        imageviewSound = (ImageView) findViewById(R.id.image_sound);
        imageviewMore = (ImageView) findViewById(R.id.image_more);
        imageviewSettings = (ImageView) findViewById(R.id.image_settings);
        imageviewMusic = (ImageView) findViewById(R.id.image_music);
        imageviewStats = (ImageView) findViewById(R.id.image_stats);

        // setup buttons
        setupButtons();

        // set sound helper
        soundHelper = new SoundHelper(this);

        // fade in elements
        fadeInElements = savedInstanceState == null;

        // no cookiePolicy accepted? show cookie policy dialog
        if(savedInstanceState == null && !getSharedPreferences("cookie_policy", MODE_PRIVATE).getBoolean("accepted", false)) {
            // Shown only on a fresh start while the cookie_policy preferences lack accepted set to
            // true.
            CookiePolicyDialog cookiePolicyDialog = new CookiePolicyDialog();
            cookiePolicyDialog.show(getSupportFragmentManager(), "CookiePolicyDialog");
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // connect google play services
        try {
            // Connects on every resume; this pairs with the disconnect in onPause.
            googleApiClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // fade in elements
        if (fadeInElements) {
            // Everything drops to alpha 0 at once (setVisible false gives delay 0); 350 ms later
            // the elements fade in with duration 300 and staggered delays.
            fadeElements(1f, 0f, 0, false);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fadeElements(0f, 1f, 300, true);
                }
            }, 350);
            fadeInElements = false;
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        try {
            if (googleApiClient.isConnected()) {
                googleApiClient.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, CloseActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }


    /**
     * Example with duration 300 and setVisible true: delay is 180 ms. The header fades from 0 ms
     * over 1800 ms and play from 180 ms over 1500 ms. Music starts at 360, more at 540, settings
     * at 720, sound at 900 and stats at 1080 ms, each over 600 ms. With duration 0 and setVisible
     * false, every fade has zero delay and zero length.
     */
    private void fadeElements(float startAlpha, float endAlpha, long duration, boolean setVisible) {
        long delay;
        if (setVisible)
            delay = (long) (duration * 0.6); // delay step for this activity elements
        else
            delay = 0;

        AnimationHelper.fadeElement(startAlpha, endAlpha, 0, (duration * 6), textviewHeader);
        AnimationHelper.fadeElement(startAlpha, endAlpha, delay, (duration * 5), imageviewPlay);
        AnimationHelper.fadeElement(startAlpha, endAlpha, (delay * 5), (duration * 2), imageviewSound);
        AnimationHelper.fadeElement(startAlpha, endAlpha, (delay * 3), (duration * 2), imageviewMore);
        AnimationHelper.fadeElement(startAlpha, endAlpha, (delay * 4), (duration * 2), imageviewSettings);
        AnimationHelper.fadeElement(startAlpha, endAlpha, (delay * 2), (duration * 2), imageviewMusic);
        AnimationHelper.fadeElement(startAlpha, endAlpha, (delay * 6), (duration * 2), imageviewStats);
    }


    /**
     * Reads both flags fresh on every call, so each toggle redraws from the stored value; an
     * enabled option gets the _on round background.
     */
    private void setupButtons() {
        boolean soundEnabled = SportQuiz.Preferences.getSoundEnabled();
        boolean musicEnabled = SportQuiz.Preferences.getMusicEnabled();

        imageviewSound.setBackgroundResource(soundEnabled ? R.drawable.button_feedback_white_round_on : R.drawable.button_feedback_white_round);
        imageviewMusic.setBackgroundResource(musicEnabled ? R.drawable.button_feedback_white_round_on : R.drawable.button_feedback_white_round);
    }


    /**
     * Unlike onBackPressed, this leaves the menu on the back stack beneath the quiz.
     */
    public void onPlayClick(View view) {
        soundHelper.playButtonSoundIfEnabled();
        startActivity(new Intent(this, QuizActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    public void onMusicClick(View view) {
        soundHelper.playButtonSoundIfEnabled();
        // Flips the stored music flag, then redraws both toggle backgrounds from the preferences.
        SportQuiz.Preferences.setMusicEnabled(!SportQuiz.Preferences.getMusicEnabled());
        setupButtons();
    }


    public void onStatsClick(View view) {
        soundHelper.playButtonSoundIfEnabled();

        try {
            // onActivityResult only checks for RC_SIGN_IN, so closing the leaderboard triggers
            // nothing here.
            if (googleApiClient.isConnected()) {
                startActivityForResult(Games.Leaderboards.getLeaderboardIntent(googleApiClient, getString(R.string.leaderboard_score)), SportQuiz.RC_LEADERBOARD);
            } else {
                // With no resolution pending, this sets auto sign-in again so that a failure of
                // this connect opens the sign-in flow.
                if (!resolvingConnectionFailure) {
                    resolvingConnectionFailure = false;
                    autoStartSignInFlow = true;
                    googleApiClient.connect();
                } else {
                    // A resolution is already in progress, so only a notice is shown.
                    Toast.makeText(this, R.string.connecting, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only plays the click sound; no other action follows.
     */
    public void onMoreClick(View view) {
        soundHelper.playButtonSoundIfEnabled();
    }


    public void onSoundClick(View view) {
        soundHelper.playButtonSoundIfEnabled();
        // Flips the stored sound flag and redraws both backgrounds to match.
        SportQuiz.Preferences.setSoundEnabled(!SportQuiz.Preferences.getSoundEnabled());
        setupButtons();
    }


    public void onSettingsClick(View view) {
        soundHelper.playButtonSoundIfEnabled();
        startActivity(new Intent(this, SettingsActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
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
            // Cleared before resolving, so each armed attempt opens at most one sign-in. The
            // helper's result records whether a resolution is now pending.
            autoStartSignInFlow = false;
            resolvingConnectionFailure = GameHelper.resolveConnectionFailure(this, googleApiClient, result, SportQuiz.RC_SIGN_IN, getString(R.string.sign_in_fallback_error));
        }
    }


    @Override
    public void onConnected(Bundle bundle) {
        // nothing to do
    }


    @Override
    public void onConnectionSuspended(int i) {
        // attempt to reconnect
        try {
            // Reconnects at once after a suspension; if this connect fails, the failure goes to
            // onConnectionFailed.
            googleApiClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // RC_SIGN_IN matches the request code given to resolveConnectionFailure. The flag is
        // cleared either way, and it reconnects only on RESULT_OK.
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
