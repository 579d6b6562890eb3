/*
 * Creates and upgrades the quiz SQLite database from SQL scripts in assets, and reads questions
 * and answers from it. Both query methods borrow the shared connection through DatabaseManager and
 * hand it back when they finish. The language argument is used as a column name, so each language
 * is stored as its own text column in the Question and Answer tables. Both query methods are
 * static synchronized, so they share one lock on the class and never run at the same time.
 */
package com.calrira.sportquiz.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calrira.sportquiz.model.Answer;
import com.calrira.sportquiz.model.Question;

import java.util.ArrayList;

/**
 * Helper class for database access.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
    public static final String TABLE_QUESTION = "Question";
    public static final String TABLE_ANSWER = "Answer";

    private static final String KEY_ID = "ID";

    private static final String KEY_QUESTION_ID = "QuestionID";
    private static final String KEY_CORRECT = "Correct";

    private static final String DATABASE_NAME = "sportquiz.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs when the
     * database is next opened.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Kept so that onCreate and onUpgrade can reach the assets.
     */
    private final Context context;

    public DatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        this.context = context;
    }

    /**
     * Schema and rows come from create_database.sql in assets, split into statements by SQLParser.
     * Any exception is printed and rethrown, so the version is not recorded and creation runs
     * again on the next open.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        try
        {
            AssetManager assetManager = context.getResources().getAssets();

            String[] statements = SQLParser.parseSqlFile(assetManager.open("create_database.sql"));

            for(String statement : statements)
            {
                db.execSQL(statement);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();

            throw new RuntimeException(e);
        }
    }

    /**
     * Runs the clear script and then the create script, so the old rows are replaced rather than
     * migrated; oldVersion and newVersion are not consulted.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        try
        {
            AssetManager assetManager = context.getResources().getAssets();

            String[] statements = SQLParser.parseSqlFile(assetManager.open("clear_database.sql"));

            for(String statement : statements)
            {
                db.execSQL(statement);
            }

            // Rebuilds from the same script onCreate uses, so a fresh install and an upgraded
            // install end up with the same contents.
            statements = SQLParser.parseSqlFile(assetManager.open("create_database.sql"));

            for(String statement : statements)
            {
                db.execSQL(statement);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();

            throw new RuntimeException(e);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);
    }

    /**
     * Picks one question whose ID is not in alreadyAskedQuestions, chosen by SQLite at random,
     * with its text taken from the given language column.
     */
    public static synchronized Question getRandomQuestion(String language, ArrayList<Integer> alreadyAskedQuestions)
    {
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();

        String inParameters = "(";

        int n = alreadyAskedQuestions.size();

        // For the list [3, 7, 9] this builds "(3,7,9)". An empty list leaves "()", which SQLite
        // accepts as an empty set, so no question is excluded.
        if(n > 0)
        {
            // Stops one short of the end so that the last ID can be appended without a trailing
            // comma.
            for(int i = 0; i < n - 1; i++)
            {
                inParameters += String.valueOf(alreadyAskedQuestions.get(i)) + ",";
            }

            inParameters += String.valueOf(alreadyAskedQuestions.get(n - 1));
        }

        inParameters += ")";

        String query =

                "SELECT " +
                KEY_ID + ", " +
                language +
                " FROM " + TABLE_QUESTION +
                " WHERE " + KEY_ID + " NOT IN " + inParameters +
                " ORDER BY RANDOM()" +
                " LIMIT 1";

        Cursor cursor = database.rawQuery(query, null);

        Question question = null;

        if(cursor != null)
        {
            // No row means every question has already been asked, and the method returns null.
            if(cursor.moveToFirst())
            {
                question = new Question();

                question.id = cursor.getInt(0);

                question.text = cursor.getString(1);
            }

            cursor.close();
        }

        // Balances the openDatabase call above; the connection is closed only if no other user
        // still holds it.
        DatabaseManager.getInstance().closeDatabase();

        return question;
    }

    /**
     * Loads every answer for one question in random order, so the position of the correct answer
     * changes on each call.
     */
    public static synchronized ArrayList<Answer> getAnswersForQuestion(String language, int questionId)
    {
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();

        String query =

                "SELECT " +
                KEY_ID + ", " +
                language + ", " +
                KEY_CORRECT +
                " FROM " + TABLE_ANSWER +
                " WHERE " + KEY_QUESTION_ID + " = " + questionId +
                " ORDER BY RANDOM()";

        Cursor cursor = database.rawQuery(query, null);

        ArrayList<Answer> answers = new ArrayList<>();

        if(cursor != null)
        {
            if(cursor.moveToFirst())
            {
                do
                {
                    Answer answer = new Answer();

                    answer.id = cursor.getInt(0);

                    answer.text = cursor.getString(1);

                    // Correct is read as an int flag rather than a boolean.
                    answer.correct = cursor.getInt(2);

                    // Set from the argument, because the query does not select the QuestionID
                    // column.
                    answer.questionId = questionId;

                    answers.add(answer);
                }
                while(cursor.moveToNext());
            }

            cursor.close();
        }

        DatabaseManager.getInstance().closeDatabase();

        return answers;
    }
}
