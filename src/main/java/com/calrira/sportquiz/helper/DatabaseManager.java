/*
 * Shares one SQLite connection among callers through a reference count. Callers must call
 * initializeInstance once, then pair each openDatabase with a closeDatabase. The first open
 * creates the connection, and the close that brings the count back to zero closes it.
 */
package com.calrira.sportquiz.helper;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread safe manager to access database.
 */
public class DatabaseManager
{
    private SQLiteDatabase database;
    private static DatabaseManager instance;
    /**
     * Static and set only together with the first instance.
     */
    private static DatabaseHelper dbHelper;

    /**
     * Counts the openDatabase calls that have not yet been matched by closeDatabase.
     */
    private AtomicInteger counter = new AtomicInteger();

    /**
     * Called before the first database access.
     */
    public static synchronized void initializeInstance(DatabaseHelper dh)
    {
        // Later calls are ignored, so the helper passed on the first call stays in use.
        if (instance == null)
        {
            instance = new DatabaseManager();
            dbHelper = dh;
        }
    }

    /**
     * Singleton.
     */
    public static synchronized DatabaseManager getInstance()
    {
        if (instance == null)
        {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() + " is not initialized, call initializeInstance(..) method first.");
        }

        return instance;
    }

    public synchronized SQLiteDatabase openDatabase()
    {
        // Only the first concurrent user opens the connection; the others receive the same
        // database object.
        if (counter.incrementAndGet() == 1)
        {
            database = dbHelper.getWritableDatabase();
        }

        return database;
    }

    public synchronized void closeDatabase()
    {
        // The connection closes only when the last user releases it; earlier closes just lower the
        // count.
        if (counter.decrementAndGet() == 0)
        {
            database.close();
        }
    }
}
