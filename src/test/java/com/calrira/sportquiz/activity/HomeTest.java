/*
 * Exercises the home screen in turn: first launch in a Croatian locale, the cookie notice, the
 * sound and more buttons, and the back path through the close screen with its yes and no answers.
 * Screens come from home(), which runs two seconds of posted work. The button sound pool is
 * reached by reflection through private fields. Locale.setDefault is JVM-wide, so the @After
 * resets it to US for the other tests.
 */
package com.calrira.sportquiz.activity;

import static com.calrira.sportquiz.Host.field;
import static com.calrira.sportquiz.Host.idle;
import static com.calrira.sportquiz.Host.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrira.sportquiz.Host;
import com.calrira.sportquiz.R;
import com.calrira.sportquiz.app.SportQuiz;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restoreLocale() {
        Locale.setDefault(Locale.US);
    }

    private MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(2000);
        return home;
    }

    /** The home screen's button sound pool, with the button sound loaded. */
    private SoundPool buttonSounds(MainActivity home) {
        // Reads MainActivity's soundHelper field and then that object's soundPoolHelper field by
        // name, so renaming either field breaks this. It reports R.raw.button as loaded, then
        // idles so any load callback has run.
        SoundPool pool = field(field(home, "soundHelper"), "soundPoolHelper");
        shadowOf(pool).notifyResourceLoaded(R.raw.button, true);
        idle(0);
        return pool;
    }

    @Test
    public void startBuildsTheDatabaseAndOpensHomeInTheDeviceLanguage() {
        // The Croatian "hr" locale is expected to choose the Serbian language and the header
        // "Sportski kviz".
        Locale.setDefault(new Locale("hr"));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertTrue(app instanceof SportQuiz);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertEquals("Serbian", SportQuiz.Preferences.getLanguage());
        assertEquals("Sportski kviz", ((TextView) home.findViewById(R.id.textview_header)).getText().toString());
        // Setting up the home screen is expected to leave a built database holding 18 questions.
        assertEquals(18, Host.count("SELECT ID FROM Question"));
    }

    @Test
    public void cookiePolicyShowsUntilAccepted() {
        home();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Accepting stores the flag. A second home screen must then leave the notice hidden.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(app.getSharedPreferences("cookie_policy", 0).getBoolean("accepted", false));

        home();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void soundButtonFlipsTheSettingAndItsLookAndTapsPlayOnlyWhileOn() {
        MainActivity home = home();
        SoundPool pool = buttonSounds(home);
        ImageView sound = home.findViewById(R.id.image_sound);
        // In a fresh state the sound button shows the "on" background, so sound starts enabled.
        assertEquals(R.drawable.button_feedback_white_round_on, shadowOf(sound.getBackground()).getCreatedFromResId());

        // The tap that turns sound off still plays the click. Afterwards a settings tap plays
        // nothing.
        sound.performClick();
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.button));
        assertFalse(SportQuiz.Preferences.getSoundEnabled());
        assertEquals(R.drawable.button_feedback_white_round, shadowOf(sound.getBackground()).getCreatedFromResId());

        shadowOf(pool).clearPlayed();
        home.findViewById(R.id.image_settings).performClick();
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.button));
    }

    @Test
    public void moreButtonOnlyPlaysTheButtonSound() {
        MainActivity home = home();
        SoundPool pool = buttonSounds(home);
        // Drains any activity that was already started, so the null check below sees only what the
        // tap starts.
        nextStarted();

        home.findViewById(R.id.image_more).performClick();

        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.button));
        assertNull(nextStarted());
        assertFalse(home.isFinishing());
    }

    @Test
    public void backOpensTheCloseScreenWhereNoReturnsHomeAndYesLeaves() {
        MainActivity home = home();
        // Back is expected to open CloseActivity and finish home. The same close intent then
        // builds one screen for each choice.
        home.onBackPressed();
        Intent close = nextStarted();
        assertEquals(CloseActivity.class.getName(), close.getComponent().getClassName());
        assertTrue(home.isFinishing());

        CloseActivity no = Robolectric.buildActivity(CloseActivity.class, close).setup().get();
        no.findViewById(R.id.image_no).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(no.isFinishing());

        CloseActivity yes = Robolectric.buildActivity(CloseActivity.class, close).setup().get();
        yes.findViewById(R.id.image_yes).performClick();
        // Yes starts no activity and only finishes.
        assertNull(nextStarted());
        assertTrue(yes.isFinishing());
    }
}
