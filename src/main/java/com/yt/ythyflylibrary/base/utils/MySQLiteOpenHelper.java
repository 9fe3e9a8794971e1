/*
 * Opens the greenDAO database and handles schema version changes through a migration helper. The
 * helper is told how to drop and recreate every table DaoMaster defines.
 */
package com.yt.ythyflylibrary.base.utils;

import android.content.Context;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.yt.ythyflylibrary.base.greendaodb.DaoMaster;
import com.yt.ythyflylibrary.base.greendaodb.task_infoDao;

import org.greenrobot.greendao.database.Database;

public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    public MySQLiteOpenHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * 数据库升级
     * @param db Database
     * @param oldVersion int
     * @param newVersion int
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Only task_infoDao is passed to the migration; the listener supplies the drop and create
        // steps the helper runs.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, task_infoDao.class);
    }
}
