package com.calrira.sportquiz.activity;

import android.app.Activity;
import android.os.Bundle;

import com.calrira.sportquiz.R;
import com.calrira.sportquiz.helper.LanguageHelper;

/**
 * Info screen opened from the settings. It shows a short text and the other apps.
 */
public class InfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set current language
        LanguageHelper.setLanguage(this);

        // set the layout
        setContentView(R.layout.activity_info);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
