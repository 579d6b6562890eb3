/*
 * Checks the helpers directly against the app database and preferences: the SQL script parser, the
 * random-question and answer queries, DatabaseHelper's upgrade and failed-creation handling, the
 * first-start language default, the typeface mapping, and connection-failure resolution. The
 * database tests expect the built script to hold 18 questions with ids 1 to 18.
 */
package com.calrira.sportquiz.helper;

import static com.calrira.sportquiz.Host.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;

import com.calrira.sportquiz.activity.MainActivity;
import com.calrira.sportquiz.app.SportQuiz;
import com.calrira.sportquiz.model.Answer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void restoreLocale() {
        Locale.setDefault(Locale.US);
    }

    /**
     * Wraps the text in the BufferedReader that parseSqlFile reads from.
     */
    private static String[] parse(String sql) throws Exception {
        return SQLParser.parseSqlFile(new BufferedReader(new StringReader(sql)));
    }

    @Test
    public void sqlParserDropsCommentsAndBlankLinesAndJoinsLinesWithASpace() throws Exception {
        assertArrayEquals(new String[] {"CREATE TABLE A (ID INTEGER PRIMARY KEY, Name TEXT)", " INSERT INTO A VALUES (1, 'a b')"}, parse(
                "-- line comment\n"
                + "/* block comment\n still comment\n*/\n"
                + "{ brace comment\n still comment }\n"
                + "/* one line */\n{ one line }\n\n"
                + "  CREATE TABLE A (ID INTEGER\n   PRIMARY KEY,\nName TEXT);\n"
                + "INSERT INTO A VALUES (1, 'a b');\n"));
    }

    @Test
    public void randomQuestionLeavesOutAskedIdsAndAnswersBelongToTheirQuestion() {
        ArrayList<Integer> asked = new ArrayList<>();
        // All ids except 9 are asked, so 9 is the only question left. Once 9 is added too, none
        // remain and null comes back.
        for (int id = 1; id <= 18; id++) {
            if (id != 9) {
                asked.add(id);
            }
        }
        assertEquals(9, DatabaseHelper.getRandomQuestion("English", asked).id);
        asked.add(9);
        assertNull(DatabaseHelper.getRandomQuestion("English", asked));

        // Question 11 has three answers, each tied to it, and only "Basketball" is marked correct,
        // so the correct flags sum to 1.
        List<Answer> answers = DatabaseHelper.getAnswersForQuestion("English", 11);
        assertEquals(3, answers.size());
        int correct = 0;
        for (Answer answer : answers) {
            assertEquals(11, answer.questionId);
            correct += answer.correct;
            assertEquals(answer.text.equals("Basketball") ? 1 : 0, answer.correct);
        }
        assertEquals(1, correct);
    }

    @Test
    public void upgradeClearsTheTablesBeforeBuildingThemAgain() {
        DatabaseHelper helper = new DatabaseHelper(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Inserts a row that is not in the script. After onUpgrade it must be gone and the 18
        // script rows must be back.
        db.execSQL("INSERT INTO Question (ID, English, Serbian) VALUES (?, ?, ?)", new Object[] {99, "old", "staro"});

        helper.onUpgrade(db, 1, 2);

        assertEquals(18, DatabaseUtils.queryNumEntries(db, "Question"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "Question", "ID = 99"));
        helper.close();
    }

    @Test
    public void failedCreationRecordsNoVersionAndRunsAgainOnTheNextOpen() {
        // A leftover Answer table makes creation fail. The version stays 0, so once the table is
        // dropped the next open runs creation again and succeeds.
        app.deleteDatabase("sportquiz.db");
        SQLiteDatabase leftover = app.openOrCreateDatabase("sportquiz.db", 0, null);
        leftover.execSQL("CREATE TABLE Answer (ID INTEGER)");
        leftover.close();
        DatabaseHelper helper = new DatabaseHelper(app);

        assertThrows(RuntimeException.class, helper::getWritableDatabase);

        leftover = app.openOrCreateDatabase("sportquiz.db", 0, null);
        assertEquals(0, leftover.getVersion());
        leftover.execSQL("DROP TABLE Answer");
        leftover.close();
        assertEquals(18, DatabaseUtils.queryNumEntries(helper.getWritableDatabase(), "Question"));
        helper.close();
    }

    @Test
    public void defaultLanguageFollowsTheDeviceLocaleOnTheFirstStartOnly() {
        // The first call with a Serbian locale picks Serbian and marks the language as set. A
        // later German locale changes nothing until setLanguageSet(false) clears the flag, and
        // German then falls back to English.
        Locale.setDefault(new Locale("sr"));
        LanguageHelper.setDefaultLanguageIfFirstStart();
        assertEquals(SportQuiz.Language.Name.SERBIAN, SportQuiz.Preferences.getLanguage());

        Locale.setDefault(Locale.GERMAN);
        LanguageHelper.setDefaultLanguageIfFirstStart();
        assertEquals(SportQuiz.Language.Name.SERBIAN, SportQuiz.Preferences.getLanguage());

        SportQuiz.Preferences.setLanguageSet(false);
        LanguageHelper.setDefaultLanguageIfFirstStart();
        assertEquals(SportQuiz.Language.Name.ENGLISH, SportQuiz.Preferences.getLanguage());
    }

    @Test
    public void chooseTypefaceMapsFamiliesAndStyles() {
        Typeface regular = FontHelper.getTypeface(app, FontHelper.AGENCY_FB_REGULAR);
        Typeface light = FontHelper.getTypeface(app, FontHelper.AGENCY_FB_LIGHT);
        // Family 0 maps bold to the bold face and each other known style to regular.
        assertSame(regular, FontHelper.chooseTypeface(app, 0, Typeface.NORMAL));
        assertSame(FontHelper.getTypeface(app, FontHelper.AGENCY_FB_BOLD), FontHelper.chooseTypeface(app, 0, Typeface.BOLD));
        assertSame(regular, FontHelper.chooseTypeface(app, 0, Typeface.ITALIC));
        assertSame(regular, FontHelper.chooseTypeface(app, 0, Typeface.BOLD_ITALIC));
        // Family 1 maps all four styles to light. An unknown style (4) or an unknown family (2)
        // gives null.
        for (int style = Typeface.NORMAL; style <= Typeface.BOLD_ITALIC; style++) {
            assertSame(light, FontHelper.chooseTypeface(app, 1, style));
        }
        assertNull(FontHelper.chooseTypeface(app, 0, 4));
        assertNull(FontHelper.chooseTypeface(app, 2, Typeface.NORMAL));
    }

    @Test
    public void connectionFailureReconnectsWhenTheResolutionCannotStart() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoogleApiClient client = new GoogleApiClient.Builder(activity).addConnectionCallbacks(activity).addOnConnectionFailedListener(activity).build();
        ConnectionResult result = new ConnectionResult(4, PendingIntent.getActivity(app, 0, new Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE));

        // The shadow throws when the resolution's intent sender is started.
        // resolveConnectionFailure then returns false, and the client is expected to connect after
        // idling.
        shadowOf(activity).setThrowIntentSenderException(true);
        assertFalse(GameHelper.resolveConnectionFailure(activity, client, result, SportQuiz.RC_SIGN_IN, "fallback"));
        idle(0);
        assertTrue(client.isConnected());
    }
}
