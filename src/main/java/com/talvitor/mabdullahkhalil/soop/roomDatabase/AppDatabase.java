/*
 * A Room database holding the answers table, reached through one lazily built instance per
 * process.
 */
package com.talvitor.mabdullahkhalil.soop.roomDatabase;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/** The answers kept on the device until they are uploaded. */
@Database(entities = {AnswerDatabaseModel.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    public abstract AnswerDao answerDao();

    // synchronized, so two threads asking at the same moment still build a single instance. The
    // application context keeps the database from holding an activity.
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "answers_db").build();
        }
        return instance;
    }
}
