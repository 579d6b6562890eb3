/*
 * Lets the user pick English or Serbian and open the info screen. The stored language preference
 * is read back to show the chosen option in bold. Each language tap stores the new value, updates
 * the fonts and then calls SportQuiz.restartApp. Every tap plays the button sound first.
 */
package com.calrira.sportquiz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrira.sportquiz.R;
import com.calrira.sportquiz.app.SportQuiz;
import com.calrira.sportquiz.helper.FontHelper;
import com.calrira.sportquiz.helper.LanguageHelper;
import com.calrira.sportquiz.helper.SoundHelper;

public class SettingsActivity extends Activity {

    private TextView textviewEnglish;
    private TextView textviewSerbian;

    private SoundHelper soundHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LanguageHelper.setLanguage(this);

        setContentView(R.layout.activity_settings);

        textviewEnglish = (TextView) findViewById(R.id.textview_english);
        textviewSerbian = (TextView) findViewById(R.id.textview_serbian);

        setLanguageButtons();

        soundHelper = new SoundHelper(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void setLanguageButtons() {
        String language = SportQuiz.Preferences.getLanguage();

        // Case-insensitive match against the stored value; if it matches neither name, both views
        // keep their layout fonts.
        if (language.equalsIgnoreCase(SportQuiz.Language.Name.ENGLISH)) {
            textviewEnglish.setTypeface(FontHelper.getTypeface(this, FontHelper.AGENCY_FB_BOLD));
            textviewSerbian.setTypeface(FontHelper.getTypeface(this, FontHelper.AGENCY_FB_REGULAR));
        } else if (language.equalsIgnoreCase(SportQuiz.Language.Name.SERBIAN)) {
            textviewSerbian.setTypeface(FontHelper.getTypeface(this, FontHelper.AGENCY_FB_BOLD));
            textviewEnglish.setTypeface(FontHelper.getTypeface(this, FontHelper.AGENCY_FB_REGULAR));
        }
    }

    public void onEnglishClick(View view) {
        soundHelper.playButtonSoundIfEnabled();

        // The preference is written first, because setLanguageButtons reads it back to pick the
        // bold view.
        SportQuiz.Preferences.setLanguage(SportQuiz.Language.Name.ENGLISH);

        setLanguageButtons();

        SportQuiz.restartApp(this);
    }

    public void onSerbianClick(View view) {
        soundHelper.playButtonSoundIfEnabled();

        SportQuiz.Preferences.setLanguage(SportQuiz.Language.Name.SERBIAN);

        setLanguageButtons();

        SportQuiz.restartApp(this);
    }

    public void onInfoClick(View view) {
        soundHelper.playButtonSoundIfEnabled();

        Intent intent = new Intent(this, InfoActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Settings is finished, so going back from the info screen does not return here.
        finish();
    }
}
