/*
 * Sets up the greenDAO database for four entity tables. It creates or drops those tables, opens
 * the database through an Android open helper tied to the schema version, and registers each DAO
 * class into a config map. The usual path is an OpenHelper producing a Database, a DaoMaster
 * wrapping it, and then newSession handing out a DaoSession whose DAOs share that database and
 * config map.
 */
package com.yt.ythyflylibrary.base.greendaodb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper stores this number in the database file, and raising it makes Android call
     * onUpgrade on the next open. In DevOpenHelper that wipes every table.
     */
    public static final int SCHEMA_VERSION = 3;

    public static void createAllTables(Database db, boolean ifNotExists) {
        com.yt.ythyflylibrary.base.greendaodb.camera_infoDao.createTable(db, ifNotExists);
        com.yt.ythyflylibrary.base.greendaodb.device_infoDao.createTable(db, ifNotExists);
        com.yt.ythyflylibrary.base.greendaodb.login_infoDao.createTable(db, ifNotExists);
        com.yt.ythyflylibrary.base.greendaodb.task_infoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        com.yt.ythyflylibrary.base.greendaodb.camera_infoDao.dropTable(db, ifExists);
        com.yt.ythyflylibrary.base.greendaodb.device_infoDao.dropTable(db, ifExists);
        com.yt.ythyflylibrary.base.greendaodb.login_infoDao.dropTable(db, ifExists);
        com.yt.ythyflylibrary.base.greendaodb.task_infoDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False is enough here because onCreate runs only on a freshly created database, which
            // has no tables yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // True lets the drop go through even when a table never existed under the old schema,
            // and onCreate then rebuilds all four tables at the current version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registered class gets a DaoConfig in daoConfigMap, and the DaoSession constructor
        // reads all four by class. A DAO left out here would make that lookup return null and
        // building a session would fail.
        super(db, SCHEMA_VERSION);
        registerDaoClass(camera_infoDao.class);
        registerDaoClass(device_infoDao.class);
        registerDaoClass(login_infoDao.class);
        registerDaoClass(task_infoDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so loading the same key twice within
        // one session yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
}
