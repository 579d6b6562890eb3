/*
 * Sets up the app process and gives static access to shared services and settings. On creation it
 * stores the application context and registers the database helper, then opens and closes the
 * database once so that the schema is created or upgraded at startup. Preferences and Data read
 * and write two separate shared preference files through the stored context, so they only work
 * after onCreate has run. Language holds the locale codes and the display names that
 * LanguageHelper maps between.
 */
package com.calrira.sportquiz.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calrira.sportquiz.helper.DatabaseHelper;
import com.calrira.sportquiz.helper.DatabaseManager;

public class SportQuiz extends Application
{
    public static final int RC_SIGN_IN = 9001;

    public static final int RC_LEADERBOARD = 9002;

    /**
     * Assigned in onCreate and shared by every static method here; it stays null until the
     * application object is created.
     */
    private static Context applicationContext;

    @Override
    public void onCreate()
    {
        super.onCreate();

        applicationContext = getApplicationContext();

        // Must run before any DatabaseManager.getInstance() call, since getInstance throws until
        // an instance exists.
        DatabaseManager.initializeInstance(new DatabaseHelper(getApplicationContext()));

        // Opening forces getWritableDatabase, which runs DatabaseHelper.onCreate or onUpgrade when
        // needed, so schema work happens at startup rather than on the first query.
        DatabaseManager.getInstance().openDatabase();

        // Brings the reference count back to zero, so the connection opened above is closed again
        // right away.
        DatabaseManager.getInstance().closeDatabase();
    }

    public static boolean isConnectedToNetwork(Context context)
    {
        // A null context falls back to the application context, so callers without an activity can
        // still check the network.
        context = context == null ? applicationContext : context;

        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // No active network yields false rather than a null dereference.
        return networkInfo == null ? false : networkInfo.isConnected();
    }

    public static void restartApp(Activity activity)
    {
        // Takes the package's own launcher intent so the app restarts from its entry activity.
        Intent intent = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        // CLEAR_TOP finishes the activities above an existing instance of the launcher activity
        // instead of stacking a new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Permanent game settings persisted to shared preferences.
     */
    public static class Preferences
    {
        /**
         * Every getter and setter in Preferences opens this same private file.
         */
        private static final String NAME = "preferences";

        private static final String SOUND_ENABLED = "sound_enabled";
        private static final String MUSIC_ENABLED = "music_enabled";

        private static final String LANGUAGE_SET = "language_set";
        private static final String LANGUAGE = "language";

        private static final boolean DEFAULT_SOUND_ENABLED = true;
        private static final boolean DEFAULT_MUSIC_ENABLED = true;
        private static final String DEFAULT_LANGUAGE = "English";

        /**
         * commit writes synchronously and returns whether the write succeeded; each setter here
         * returns that result.
         */
        public static boolean setSoundEnabled(boolean enabled)
        {
            SharedPreferences preferences = applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();

            editor.putBoolean(SOUND_ENABLED, enabled);

            return editor.commit();
        }

        public static boolean getSoundEnabled()
        {
            SharedPreferences preferences = applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);

            return preferences.getBoolean(SOUND_ENABLED, DEFAULT_SOUND_ENABLED);
        }

        public static boolean setMusicEnabled(boolean enabled)
        {
            SharedPreferences preferences = applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();

            editor.putBoolean(MUSIC_ENABLED, enabled);

            return editor.commit();
        }

        public static boolean getMusicEnabled()
        {
            SharedPreferences preferences = applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);

            return preferences.getBoolean(MUSIC_ENABLED, DEFAULT_MUSIC_ENABLED);
        }

        public static boolean setLanguageSet(boolean languageSet)
        {
            SharedPreferences preferences = applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();

            editor.putBoolean(LANGUAGE_SET, languageSet);

            return editor.commit();
        }

        public static boolean getLanguageSet()
        {
            SharedPreferences preferences = applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);

            // Defaults to false, so a fresh install reports that no language has been chosen yet;
            // LanguageHelper relies on this on first start.
            return preferences.getBoolean(LANGUAGE_SET, false);
        }

        public static boolean setLanguage(String language)
        {
            SharedPreferences preferences = applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();

            editor.putString(LANGUAGE, language);

            return editor.commit();
        }

        public static String getLanguage()
        {
            SharedPreferences preferences = applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);

            // The default matches Language.Name.ENGLISH, the value that LanguageHelper maps to the
            // "en" locale.
            return preferences.getString(LANGUAGE, DEFAULT_LANGUAGE);
        }
    }

    /**
     * Game progress kept in its own "data" file, apart from the user settings.
     */
    public static class Data
    {
        private static final String NAME = "data";

        private static final String NUMBER_OF_GAMES = "number_of_games";

        public static boolean setNumberOfGames(int numberOfGames)
        {
            SharedPreferences preferences = applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();

            editor.putInt(NUMBER_OF_GAMES, numberOfGames);

            return editor.commit();
        }

        public static int getNumberOfGames()
        {
            SharedPreferences preferences = applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);

            // Returns 0 until a count has been stored.
            return preferences.getInt(NUMBER_OF_GAMES, 0);
        }

        /**
         * The achievement ID itself is the key, so these flags share one key space with
         * number_of_games in the same file.
         */
        public static boolean setAchieved(String achievementId)
        {
            SharedPreferences preferences = applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();

            editor.putBoolean(achievementId, true);

            return editor.commit();
        }

        public static boolean getAchieved(String achievementId)
        {
            SharedPreferences preferences = applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);

            return preferences.getBoolean(achievementId, false);
        }
    }

    /**
     * Code values are compared with Locale.getLanguage(); Name values are what Preferences stores
     * as the chosen language.
     */
    public static class Language
    {
        public static class Code
        {
            public static final String ENGLISH = "en";
            public static final String SERBIAN = "sr";

            /**
             * Croatian has a code but no name; LanguageHelper treats it as Serbian.
             */
            public static final String CROATIAN = "hr";
        }

        public static class Name
        {
            public static final String ENGLISH = "English";
            public static final String SERBIAN = "Serbian";
        }
    }
}
