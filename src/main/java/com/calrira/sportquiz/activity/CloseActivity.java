/*
 * Shows an exit prompt with a question and two buttons. onCreate sets the language and layout, and
 * it marks a fade-in only on a fresh start, not when the activity is rebuilt from saved state.
 * onResume runs that fade once. The no button opens a new MainActivity, while the yes button only
 * finishes this screen; MainActivity finishes itself before opening it.
 */
package com.calrira.sportquiz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrira.sportquiz.R;
import com.calrira.sportquiz.helper.AnimationHelper;
import com.calrira.sportquiz.helper.LanguageHelper;
import com.calrira.sportquiz.helper.SoundHelper;

public class CloseActivity extends Activity {

    /**
     * True only from a fresh create until the first onResume, so a re-created activity does not
     * replay the fade.
     */
    private boolean fadeInElements;
    private TextView textviewCloseQuestion;
    private ImageView imageviewNo;
    private ImageView imageviewYes;
    private SoundHelper soundHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set current language
        LanguageHelper.setLanguage(this);

        // set the layout
        setContentView(R.layout.activity_close);

        // get the buttons
        textviewCloseQuestion = (TextView) findViewById(R.id.textview_close_question);
        imageviewNo = (ImageView) findViewById(R.id.image_no);
        imageviewYes = (ImageView) findViewById(R.id.image_yes);

        // set sound helper
        soundHelper = new SoundHelper(this);

        // fade in elements
        fadeInElements = savedInstanceState == null;
    }


    @Override
    public void onResume() {
        super.onResume();

        // fade in elements
        if (fadeInElements) {
            // Hides all three elements at once (duration 0) so they are not seen before the
            // delayed fade; 100 ms later they fade to full opacity over 400 ms.
            fadeElements(1f, 0f, 0, false);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fadeElements(0f, 1f, 400, true);
                }
            }, 100);
            // Cleared so that coming back from another screen does not run the fade again.
            fadeInElements = false;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * All three elements use delay 0, so they fade in together.
     */
    private void fadeElements(float startAlpha, float endAlpha, long duration, boolean setVisible) {
        AnimationHelper.fadeElement(startAlpha, endAlpha, 0, duration, textviewCloseQuestion);
        AnimationHelper.fadeElement(startAlpha, endAlpha, 0, duration, imageviewNo);
        AnimationHelper.fadeElement(startAlpha, endAlpha, 0, duration, imageviewYes);
    }


    public void onNoClick(View view) {
        soundHelper.playButtonSoundIfEnabled();
        returnToMainActivity();
    }


    public void onYesClick(View view) {
        soundHelper.playButtonSoundIfEnabled();
        finish();
    }


    /**
     * A new menu is started, and this screen finishes so it does not stay beneath the menu.
     */
    private void returnToMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
}
