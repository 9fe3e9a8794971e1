/*
 * Room database for the UserEntity table in user.db, built lazily once and then shared, with
 * access to its rows through userDao.
 */
package com.yt.ythyflylibrary.base.utils.upload.roomdb;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {UserEntity.class}, version = 1, exportSchema = false)
public abstract class UserDatabase extends RoomDatabase {
    private static final String DB_NAME = "user.db";
    private static volatile UserDatabase instance;

    private static UserDatabase create(final Context context) {
        // addMigrations() with no arguments registers no migrations, which is enough while the
        // schema stays at version 1.
        return Room.databaseBuilder(
                context,
                UserDatabase.class,
                DB_NAME).addMigrations().build();
    }

    // The synchronized check-then-create ensures one instance per process. Later calls reuse it
    // whatever context they pass.
    public static synchronized UserDatabase getInstance(Context context) {
        if (instance == null) {
            instance = create(context);
        }
        return instance;
    }

    public abstract UserDao userDao();
}
