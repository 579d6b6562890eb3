/*
 * Runs one round of an eight-question quiz. Each question is drawn from DatabaseHelper along with
 * the IDs already asked, shown with one to four answers, and judged when an answer view is tapped.
 * onResume hides the views and schedules the first question and the per-second timer.
 * onAnswerClick records the result and flashes the background, then calls setupQuestion again
 * after a delay, and finishQuiz computes the final score and hands it to FinishActivity. Counters,
 * score and elapsed time live in fields, survive recreation through the instance-state bundle, and
 * all delayed work runs on two Handlers that onPause clears.
 */
package com.calrira.sportquiz.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.calrira.sportquiz.R;
import com.calrira.sportquiz.app.SportQuiz;
import com.calrira.sportquiz.helper.AnimationHelper;
import com.calrira.sportquiz.helper.DatabaseHelper;
import com.calrira.sportquiz.helper.LanguageHelper;
import com.calrira.sportquiz.helper.MusicHelper;
import com.calrira.sportquiz.helper.SoundHelper;
import com.calrira.sportquiz.model.Answer;
import com.calrira.sportquiz.model.Question;

import java.util.ArrayList;

public class QuizActivity extends Activity {

    /**
     * IDs of questions already answered this round, passed with the language on every draw and
     * saved across recreation.
     */
    private ArrayList<Integer> alreadyAskedQuestionsIDs;
    /**
     * Count of answered questions; reaching NUMBER_OF_QUESTIONS ends the round.
     */
    private int alreadyAskedQuestionsNumber;
    /**
     * Correct answers so far; finishQuiz derives the final score from this count alone, not from
     * the running score.
     */
    private int correctlyAnsweredQuestions;

    private TextView textviewAnswer01;
    private TextView textviewAnswer02;
    private TextView textviewAnswer03;
    private TextView textviewAnswer04;
    private TextView textviewQuestion;
    private TextView textviewScore;
    private TextView textviewTimer;

    private Question currentQuestion;
    /**
     * Number of answers for the current question, 1 to 4 as used here; it decides which answer
     * views are shown, clickable and animated.
     */
    private int currentAnswersCount;
    private int score;
    /**
     * Elapsed seconds, incremented once per tick by timerRunnable.
     */
    private long time;
    /**
     * Default only; onCreate replaces it with the stored preference.
     */
    private String language = SportQuiz.Language.Name.ENGLISH;
    private ArrayList<Answer> currentAnswers;

    /**
     * Runs the delayed UI steps of start-up and of each answer, while timerHandler holds only the
     * ticking timer.
     */
    private Handler handler;
    private Runnable timerRunnable;
    private Handler timerHandler;

    private MusicHelper musicHelper;
    private SoundHelper soundHelper;

    /**
     * Length in ms of each fade, and also of the stagger step between answer views.
     */
    private static final long ANIMATION_DURATION = 300;
    private static final int NUMBER_OF_QUESTIONS = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LanguageHelper.setLanguage(this);

        setContentView(R.layout.activity_quiz);

        language = SportQuiz.Preferences.getLanguage();

        textviewQuestion = (TextView) findViewById(R.id.textview_question);
        textviewAnswer01 = (TextView) findViewById(R.id.textview_answer_01);
        textviewAnswer02 = (TextView) findViewById(R.id.textview_answer_02);
        textviewAnswer03 = (TextView) findViewById(R.id.textview_answer_03);
        textviewAnswer04 = (TextView) findViewById(R.id.textview_answer_04);

        textviewScore = (TextView) findViewById(R.id.textview_score);
        textviewTimer = (TextView) findViewById(R.id.textview_timer);

        // A fresh round starts from zero; after recreation the counters come back from the bundle
        // written in onSaveInstanceState. The current question is not saved, so onResume draws a
        // new one.
        if (savedInstanceState == null) {
            alreadyAskedQuestionsNumber = 0;
            alreadyAskedQuestionsIDs = new ArrayList<Integer>();
            correctlyAnsweredQuestions = 0;
            score = 0;
            time = 0;
        } else {
            alreadyAskedQuestionsNumber = savedInstanceState.getInt("alreadyAskedQuestionsNumber");
            alreadyAskedQuestionsIDs = savedInstanceState.getIntegerArrayList("alreadyAskedQuestionsIDs");
            correctlyAnsweredQuestions = savedInstanceState.getInt("correctlyAnsweredQuestions");
            score = savedInstanceState.getInt("score");
            time = savedInstanceState.getLong("time");
        }

        // Music helper
        musicHelper = new MusicHelper(this);

        // Sound helper
        soundHelper = new SoundHelper(this);

        // Timer functionality
        timerHandler = new Handler();
        // Each tick adds one second, redraws the timer without animation and reposts itself, so it
        // keeps running until onPause removes the handler's callbacks.
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                time++;
                setTimerText(false);
                timerHandler.postDelayed(this, 1000);
            }
        };

        handler = new Handler();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resets the background, which onAnswerClick replaces with a transition drawable.
        getWindow().setBackgroundDrawableResource(R.drawable.background);

        musicHelper.bind();

        // Animate views
        animateAlpha(1, 0, 0, false, Integer.MAX_VALUE);

        textviewQuestion.setText(null);
        textviewAnswer01.setText(null);
        textviewAnswer02.setText(null);
        textviewAnswer03.setText(null);
        textviewAnswer04.setText(null);

        // Nothing can be answered until setupQuestion enables the views for the new question.
        textviewAnswer01.setClickable(false);
        textviewAnswer02.setClickable(false);
        textviewAnswer03.setClickable(false);
        textviewAnswer04.setClickable(false);

        // Fill-after keeps score and timer hidden until setScoreText and setTimerText fade them
        // in.
        AlphaAnimation animationSetInvisible = new AlphaAnimation(1, 0);
        animationSetInvisible.setDuration(0);
        animationSetInvisible.setFillAfter(true);
        textviewTimer.startAnimation(animationSetInvisible);
        textviewScore.startAnimation(animationSetInvisible);

        // At 300 ms the score, timer and first question fade in; the timer starts at 1200 ms, so
        // its first tick lands at 2200 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setScoreText(true);
                setTimerText(true);
                setupQuestion(false);
            }
        }, 300);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setupTimer();
            }
        }, 1200);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Drops pending question, score and transition steps as well as the timer tick; onResume
        // schedules them again and time keeps its value, so the clock pauses rather than resets.
        handler.removeCallbacksAndMessages(null);
        timerHandler.removeCallbacksAndMessages(null);

        musicHelper.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Keys must match those read in onCreate.
        savedInstanceState.putInt("alreadyAskedQuestionsNumber", alreadyAskedQuestionsNumber);
        savedInstanceState.putIntegerArrayList("alreadyAskedQuestionsIDs", alreadyAskedQuestionsIDs);
        savedInstanceState.putInt("correctlyAnsweredQuestions", correctlyAnsweredQuestions);
        savedInstanceState.putInt("score", score);
        savedInstanceState.putLong("time", time);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void setScoreText(boolean animation) {
        textviewScore.setText(String.valueOf(score) + "p");

        if (animation) {
            AlphaAnimation animationSetVisible = new AlphaAnimation(0, 1);
            animationSetVisible.setDuration(ANIMATION_DURATION);
            animationSetVisible.setFillAfter(true);
            textviewScore.startAnimation(animationSetVisible);
        }
    }

    private void setTimerText(boolean animation) {
        // For example, 3725 s gives 1, 2 and 5, shown as 1h2m5s, and 65 s shows 1m5s; a zero hour
        // or minute part is left out, so 3605 s shows 1h5s.
        long hours = time / 3600;
        long minutes = (time % 3600) / 60;
        long seconds = (time % 3600) % 60;

        String timerString = "";

        if (hours > 0) {
            timerString = timerString + String.valueOf(hours) + "h";
        }
        if (minutes > 0) {
            timerString = timerString + String.valueOf(minutes) + "m";
        }

        timerString = timerString + String.valueOf(seconds) + "s";

        textviewTimer.setText(timerString);

        if (animation) {
            AlphaAnimation animationSetVisible = new AlphaAnimation(0, 1);
            animationSetVisible.setDuration(ANIMATION_DURATION);
            animationSetVisible.setFillAfter(true);
            textviewTimer.startAnimation(animationSetVisible);
        }
    }

    private void setupTimer() {
        // First tick after one second; timerRunnable reposts itself from then on.
        timerHandler.postDelayed(timerRunnable, 1000);
    }

    private void setupQuestion(boolean textClear) {
        if (textClear) {
            textviewQuestion.setText(null);
            textviewAnswer01.setText(null);
            textviewAnswer02.setText(null);
            textviewAnswer03.setText(null);
            textviewAnswer04.setText(null);
        }

        // A round that was already complete when resumed ends here instead of drawing a question.
        if (alreadyAskedQuestionsNumber >= NUMBER_OF_QUESTIONS) {
            finishQuiz();
            return;
        }

        currentQuestion = DatabaseHelper.getRandomQuestion(language, alreadyAskedQuestionsIDs);

        currentAnswers = DatabaseHelper.getAnswersForQuestion(language, currentQuestion.id);

        currentAnswersCount = currentAnswers.size();

        // Answer 1 is always used, so at least one answer must come back. Views beyond the count
        // are made invisible, which keeps their layout space, and unclickable, so onAnswerClick
        // never indexes past the list.
        textviewAnswer01.setVisibility(View.VISIBLE);
        textviewAnswer02.setVisibility(currentAnswersCount >= 2 ? View.VISIBLE : View.INVISIBLE);
        textviewAnswer03.setVisibility(currentAnswersCount >= 3 ? View.VISIBLE : View.INVISIBLE);
        textviewAnswer04.setVisibility(currentAnswersCount == 4 ? View.VISIBLE : View.INVISIBLE);

        textviewAnswer01.setClickable(true);
        textviewAnswer02.setClickable(currentAnswersCount >= 2);
        textviewAnswer03.setClickable(currentAnswersCount >= 3);
        textviewAnswer04.setClickable(currentAnswersCount == 4);

        textviewQuestion.setText(currentQuestion.text);
        textviewAnswer01.setText(currentAnswers.get(0).text);

        if (currentAnswersCount >= 2) {
            textviewAnswer02.setText(currentAnswers.get(1).text);
        }
        if (currentAnswersCount >= 3) {
            textviewAnswer03.setText(currentAnswers.get(2).text);
        }
        if (currentAnswersCount == 4) {
            textviewAnswer04.setText(currentAnswers.get(3).text);
        }

        // Staggered fade-in: with four answers the question starts at 0 ms and the answers at 300,
        // 600, 900 and 1200 ms.
        animateAlpha(0, 1, ANIMATION_DURATION, true, currentAnswersCount);
    }

    private void finishQuiz() {
        textviewQuestion.setText(null);
        textviewAnswer01.setText(null);
        textviewAnswer02.setText(null);
        textviewAnswer03.setText(null);
        textviewAnswer04.setText(null);

        // Each correct answer gives 100 and each other question costs 50, clamped at zero: 5
        // correct gives 500 - 150 = 350, while 1 correct gives 100 - 350 = -250, stored as 0.
        score = correctlyAnsweredQuestions * 100 - (NUMBER_OF_QUESTIONS - correctlyAnsweredQuestions) * 50;

        if (score < 0) {
            score = 0;
        }

        setScoreText(false);

        // The score goes along as an extra and this activity finishes, so back does not return to
        // the ended round.
        Intent intent = new Intent(this, FinishActivity.class);
        intent.putExtra(FinishActivity.SCORE, score);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    public void onAnswerClick(View view) {
        soundHelper.playButtonSoundIfEnabled();

        // The fade-out starts at the same moment for every shown view.
        animateAlpha(1, 0, ANIMATION_DURATION, false, currentAnswersCount);

        // Disabled at once so further taps during the 1500 ms sequence cannot score the same
        // question twice.
        textviewAnswer01.setClickable(false);
        textviewAnswer02.setClickable(false);
        textviewAnswer03.setClickable(false);
        textviewAnswer04.setClickable(false);

        boolean correctAnswer = false;

        // The tapped view's id picks the answer at the same index, and correct counts as a nonzero
        // flag; any other id leaves the answer wrong.
        switch (view.getId()) {
            case R.id.textview_answer_01:
                correctAnswer = currentAnswers.get(0).correct != 0;
                break;
            case R.id.textview_answer_02:
                correctAnswer = currentAnswers.get(1).correct != 0;
                break;
            case R.id.textview_answer_03:
                correctAnswer = currentAnswers.get(2).correct != 0;
                break;
            case R.id.textview_answer_04:
                correctAnswer = currentAnswers.get(3).correct != 0;
                break;
        }

        // The window background fades to the correct or incorrect drawable over 600 ms.
        final TransitionDrawable transitionDrawable = (TransitionDrawable) getResources().getDrawable(correctAnswer ? R.drawable.transition_to_correct : R.drawable.transition_to_incorrect);

        getWindow().setBackgroundDrawable(transitionDrawable);

        transitionDrawable.startTransition(600);

        alreadyAskedQuestionsIDs.add(currentQuestion.id);

        alreadyAskedQuestionsNumber++;

        if (correctAnswer) {
            correctlyAnsweredQuestions++;
        }

        // Running score shown during play; it can go below zero, while finishQuiz recalculates and
        // clamps it.
        score += correctAnswer ? 100 : -50;

        // Timeline after a tap: the score updates at 600 ms when the transition ends, the
        // background fades back from 900 to 1500 ms, and the next question or the finish follows
        // at 1500 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setScoreText(false);
            }
        }, 600);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                transitionDrawable.reverseTransition(600);
            }
        }, 900);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked here so the last answer leads straight to finishQuiz without first
                // clearing the views in setupQuestion.
                if (alreadyAskedQuestionsNumber >= NUMBER_OF_QUESTIONS) {
                    finishQuiz();
                    return;
                }

                setupQuestion(true);
            }
        }, 1500);
    }

    /**
     * When staggered, answers start one duration apart after the question. For example, 300 ms
     * gives starts at 300, 600, 900 and 1200 ms. Otherwise, all start together.
     */
    private void animateAlpha(float fromAlpha, float toAlpha, long duration, boolean staggered, int answersNumber) {
        // When staggered, each answer starts one duration after the previous one
        long delay;
        if (staggered) {
            delay = duration;
        } else {
            delay = 0;
        }

        AnimationHelper.fadeElement(fromAlpha, toAlpha, 0, duration, textviewQuestion);

        AnimationHelper.fadeElement(fromAlpha, toAlpha, delay * 1, duration, textviewAnswer01);
        if (answersNumber >= 2) {
            AnimationHelper.fadeElement(fromAlpha, toAlpha, delay * 2, duration, textviewAnswer02);
        }
        if (answersNumber >= 3) {
            AnimationHelper.fadeElement(fromAlpha, toAlpha, delay * 3, duration, textviewAnswer03);
        }
        if (answersNumber >= 4) {
            AnimationHelper.fadeElement(fromAlpha, toAlpha, delay * 4, duration, textviewAnswer04);
        }
    }
}
