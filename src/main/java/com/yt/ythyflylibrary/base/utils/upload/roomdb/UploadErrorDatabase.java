/*
 * Room database for the UploadErrorEntity table, stored in the file upload.db. getInstance builds
 * it once and then hands out that single instance, and uploadErrorDao gives access to its table.
 */
package com.yt.ythyflylibrary.base.utils.upload.roomdb;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {UploadErrorEntity.class}, version = 1, exportSchema = false)
public abstract class UploadErrorDatabase extends RoomDatabase {
    private static final String DB_NAME = "upload.db";
    private static volatile UploadErrorDatabase instance;

    // Room.databaseBuilder only configures the database here; build() returns the instance.
    private static UploadErrorDatabase create(final Context context) {
        return Room.databaseBuilder(
                context,
                UploadErrorDatabase.class,
                DB_NAME).build();
    }

    // Synchronized so that two threads calling at once cannot both build a database. Only the
    // context from the first call is used, and contexts from later calls are ignored.
    public static synchronized UploadErrorDatabase getInstance(Context context) {
        if (instance == null) {
            instance = create(context);
        }
        return instance;
    }

    public abstract UploadErrorDao uploadErrorDao();
}
