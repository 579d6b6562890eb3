/*
 * Plays QuizActivity under Robolectric, choosing a right or wrong answer by looking up the shown
 * question and answer texts in the database. It then checks several things: scoring, the colour
 * flash, the end of a round after eight questions, state kept across recreation, the timer format,
 * and the music toggle. The asked set makes any repeated question within one test fail. A hosted
 * MusicService is bound before each test so home and quiz can reach it. About 1500 ms of idling
 * after each answer lets the next question appear.
 */
package com.calrira.sportquiz.activity;

import static com.calrira.sportquiz.Host.field;
import static com.calrira.sportquiz.Host.idle;
import static com.calrira.sportquiz.Host.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrira.sportquiz.Host;
import com.calrira.sportquiz.R;
import com.calrira.sportquiz.app.SportQuiz;
import com.calrira.sportquiz.service.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * The four answer slots in screen order. A question may show fewer answers, and hidden slots
     * are skipped.
     */
    private static final int[] ANSWERS = {R.id.textview_answer_01, R.id.textview_answer_02, R.id.textview_answer_03, R.id.textview_answer_04};

    private final Set<String> asked = new HashSet<>();

    private MusicService service;

    @Before
    public void hostMusicService() {
        service = Host.musicService();
    }

    private static String text(QuizActivity quiz, int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    /** Whether the shown answer in the given slot is the right one, read from the database. */
    private static boolean isCorrect(QuizActivity quiz, int slot) {
        // The current language name is also the column name in both tables, so it is concatenated
        // into the SQL while the texts go as bound arguments. Exactly one matching correct row
        // means the slot is right.
        String column = SportQuiz.Preferences.getLanguage();
        return Host.count("SELECT a.ID FROM Answer a JOIN Question q ON a.QuestionID = q.ID WHERE a.Correct = 1 AND q." + column + " = ? AND a." + column + " = ?",
                text(quiz, R.id.textview_question), text(quiz, slot)) == 1;
    }

    /** Answers the shown question rightly or wrongly; the shown question must be new. */
    private void answer(QuizActivity quiz, boolean right) {
        // add returns false for a question already seen, which fails the test on a repeat.
        assertTrue(asked.add(text(quiz, R.id.textview_question)));
        for (int slot : ANSWERS) {
            View view = quiz.findViewById(slot);
            if (view.getVisibility() == View.VISIBLE && isCorrect(quiz, slot) == right) {
                view.performClick();
                return;
            }
        }
        // Reached when no visible slot has the wanted correctness.
        throw new AssertionError("no " + right + " answer shown");
    }

    private static int finalScore() {
        Intent finish = nextStarted();
        assertEquals(FinishActivity.class.getName(), finish.getComponent().getClassName());
        // -1 is returned when the score extra is missing.
        return finish.getIntExtra(FinishActivity.SCORE, -1);
    }

    @Test
    public void eightDistinctQuestionsWithRunningScoreAndFlashThenTheResult() {
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class).setup().get();
        idle(300);
        for (int i = 0; i < 8; i++) {
            // Right on even i and on the last, so answers 0, 2, 4, 6 and 7 are right: five right
            // and three wrong.
            boolean right = i % 2 == 0 || i == 7;
            answer(quiz, right);
            // The window background becomes a transition whose second layer holds the verdict
            // colour.
            TransitionDrawable flash = (TransitionDrawable) quiz.getWindow().getDecorView().getBackground();
            int colour = quiz.getResources().getColor(right ? R.color.correct : R.color.incorrect);
            assertEquals(colour, ((ColorDrawable) flash.getDrawable(1)).getColor());
            idle(600);
            if (i < 2) {
                // The first answer is right and gives 100p; the second is wrong and gives 50p, so
                // a wrong answer costs 50.
                assertEquals(i == 0 ? "100p" : "50p", text(quiz, R.id.textview_score));
            }
            idle(900);
        }
        // Five right at 100 minus three wrong at 50 gives 350.
        assertEquals(5 * 100 - 3 * 50, finalScore());
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void pausedAfterTheEighthAnswerAsksNoNinthAndAllWrongScoresZero() {
        ActivityController<QuizActivity> controller = Robolectric.buildActivity(QuizActivity.class).setup();
        idle(300);
        for (int i = 0; i < 8; i++) {
            answer(controller.get(), false);
            // The eighth answer idles only 500 ms, so the pause comes shortly after it. Resuming
            // must not load a ninth question.
            idle(i < 7 ? 1500 : 500);
        }
        controller.pause().resume();
        idle(300);

        // An empty question text shows that no ninth question was loaded. Eight wrong answers end
        // at 0, not below.
        assertEquals("", text(controller.get(), R.id.textview_question));
        assertEquals(0, finalScore());
    }

    @Test
    public void recreatedQuizKeepsCountersAskedQuestionsAndTime() {
        ActivityController<QuizActivity> controller = Robolectric.buildActivity(QuizActivity.class).setup();
        idle(300);
        for (int i = 0; i < 3; i++) {
            answer(controller.get(), true);
            idle(1500);
        }
        String time = text(controller.get(), R.id.textview_timer);
        Bundle state = new Bundle();
        // Only the saved Bundle carries counters, asked ids and time into the new instance.
        controller.pause().saveInstanceState(state).stop().destroy();

        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class).setup(state).get();
        idle(300);
        // Three right answers come back as 300p with the same timer text. Five more right answers
        // reach 800.
        assertEquals("300p", text(quiz, R.id.textview_score));
        assertEquals(time, text(quiz, R.id.textview_timer));
        for (int i = 0; i < 5; i++) {
            answer(quiz, true);
            idle(1500);
        }
        assertEquals(800, finalScore());
    }

    @Test
    public void timerLeavesOutZeroHoursAndMinutes() {
        Bundle state = new Bundle();
        // The keys must match the names QuizActivity saves under. An empty asked list and a time
        // of 3599 seconds start the timer at 59m59s. The next value must read 1h0s, so zero
        // minutes are left out as well as zero hours.
        state.putIntegerArrayList("alreadyAskedQuestionsIDs", new java.util.ArrayList<Integer>());
        state.putLong("time", 3599);
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class).setup(state).get();
        idle(300);
        assertEquals("59m59s", text(quiz, R.id.textview_timer));
        // Idles in 100 ms steps until the text changes, so the check does not depend on the tick
        // period.
        while (text(quiz, R.id.textview_timer).equals("59m59s")) {
            idle(100);
        }
        assertEquals("1h0s", text(quiz, R.id.textview_timer));
    }

    @Test
    public void musicButtonTurnsTheQuizMusicOnAndOff() {
        // Reads the service's private player field. Host set the media info so the player can
        // start.
        MediaPlayer player = field(service, "player");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        home.findViewById(R.id.image_play).performClick();
        ActivityController<QuizActivity> quiz = Robolectric.buildActivity(QuizActivity.class, nextStarted()).setup();
        idle(0);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        quiz.pause();

        // The first quiz is paused before the toggle. Turning music off on home flips the
        // preference and the button look, and a new quiz must then leave the player stopped.
        home.findViewById(R.id.image_music).performClick();
        assertFalse(SportQuiz.Preferences.getMusicEnabled());
        assertEquals(R.drawable.button_feedback_white_round, shadowOf(home.findViewById(R.id.image_music).getBackground()).getCreatedFromResId());
        home.findViewById(R.id.image_play).performClick();
        Robolectric.buildActivity(QuizActivity.class, nextStarted()).setup();
        idle(0);
        assertFalse(player.isPlaying());
    }
}
