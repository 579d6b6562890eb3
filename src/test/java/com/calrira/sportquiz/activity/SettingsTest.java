/*
 * Covers several flows: choosing Serbian in settings stores the language, restarts home with
 * CLEAR_TOP, and makes the quiz read Serbian rows; the info button and the other-app links on the
 * info screen; and the custom-font views reading typeface attributes. Typeface checks use
 * assertSame, so FontHelper.getTypeface is expected to return one instance per name.
 */
package com.calrira.sportquiz.activity;

import static com.calrira.sportquiz.Host.idle;
import static com.calrira.sportquiz.Host.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrira.sportquiz.Host;
import com.calrira.sportquiz.R;
import com.calrira.sportquiz.app.SportQuiz;
import com.calrira.sportquiz.helper.FontHelper;
import com.calrira.sportquiz.view.CustomFontButton;
import com.calrira.sportquiz.view.CustomFontEditText;
import com.calrira.sportquiz.view.CustomFontTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static Typeface face(Context context, String name) {
        return FontHelper.getTypeface(context, name);
    }

    /**
     * The info button is taken as the last child of the layout's root view. Adding a view after it
     * in the settings layout changes what this finds.
     */
    private static View infoButton(SettingsActivity settings) {
        ViewGroup root = (ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        return root.getChildAt(root.getChildCount() - 1);
    }

    @Test
    public void serbianChoiceIsStoredAndTheRestartedAppReadsInSerbian() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        first.findViewById(R.id.image_settings).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, nextStarted()).setup().get();
        TextView english = settings.findViewById(R.id.textview_english);
        // The selected language is shown bold and the other regular. English is the selection in a
        // fresh state.
        assertSame(face(settings, "AgencyFB-Bold"), english.getTypeface());
        assertSame(face(settings, "AgencyFB-Regular"), ((TextView) settings.findViewById(R.id.textview_serbian)).getTypeface());

        settings.findViewById(R.id.textview_serbian).performClick();

        assertEquals("Serbian", SportQuiz.Preferences.getLanguage());
        assertSame(face(settings, "AgencyFB-Regular"), english.getTypeface());
        Intent restart = nextStarted();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing home, so the restarted
        // home reads the new language.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("Sportski kviz", ((TextView) home.findViewById(R.id.textview_header)).getText().toString());

        // The quiz needs the music service bound before it starts.
        Host.musicService();
        home.findViewById(R.id.image_play).performClick();
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, nextStarted()).setup().get();
        idle(300);
        String question = ((TextView) quiz.findViewById(R.id.textview_question)).getText().toString();
        String answer = ((TextView) quiz.findViewById(R.id.textview_answer_01)).getText().toString();
        // Counting only rows whose English and Serbian texts differ proves the question came from
        // the Serbian column. Equal texts could not show that.
        assertEquals(1, Host.count("SELECT ID FROM Question WHERE Serbian = ? AND English <> Serbian", question));
        // The first answer must be a Serbian answer of that same question.
        assertEquals(1, Host.count("SELECT ID FROM Answer WHERE Serbian = ? AND QuestionID = (SELECT ID FROM Question WHERE Serbian = ?)", answer, question));
    }

    @Test
    public void infoButtonOpensTheInfoScreenWithTheOtherApps() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        infoButton(settings).performClick();
        Intent info = nextStarted();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        // Opening info also finishes settings.
        assertTrue(settings.isFinishing());

        InfoActivity screen = Robolectric.buildActivity(InfoActivity.class, info).setup().get();
        for (int id : new int[] {R.id.imageview_app_01, R.id.imageview_app_02, R.id.imageview_app_03}) {
            // Each of the three app images must carry a drawable.
            assertNotNull(((ImageView) screen.findViewById(id)).getDrawable());
        }
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void otherAppOpensItsStorePageOrTheWebPageWithoutAStore() {
        InfoActivity apps = Robolectric.buildActivity(InfoActivity.class).setup().get();
        apps.findViewById(R.id.imageview_app_02).performClick();
        // Without activity checking, the store intent is recorded as started even though nothing
        // resolves it.
        assertEquals(Uri.parse("market://details?id=com.calrira.animalsmemorykidsgame"), nextStarted().getData());

        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.calrira.seamemorykidsgame");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // checkActivities(true) makes starting an intent that nothing resolves fail. Only the web
        // intent resolves here, so the third app is expected to fall back to its web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        apps.findViewById(R.id.imageview_app_03).performClick();
        assertEquals(web, nextStarted().getData());
    }

    @Test
    public void customFontViewsTakeTheirFaceFromTheLayoutAttributes() {
        // typefaceType "1" picks the light family whatever the style, and "0" with bold picks the
        // bold face. The values are strings, as in layout XML.
        AttributeSet light = Robolectric.buildAttributeSet().addAttribute(R.attr.typefaceType, "1").addAttribute(R.attr.typefaceStyle, "bold").build();
        AttributeSet bold = Robolectric.buildAttributeSet().addAttribute(R.attr.typefaceType, "0").addAttribute(R.attr.typefaceStyle, "bold").build();
        assertSame(face(app, FontHelper.AGENCY_FB_LIGHT), new CustomFontTextView(app, light).getTypeface());
        assertSame(face(app, FontHelper.AGENCY_FB_BOLD), new CustomFontButton(app, bold).getTypeface());
        assertSame(face(app, FontHelper.AGENCY_FB_LIGHT), new CustomFontEditText(app, light).getTypeface());
    }
}
