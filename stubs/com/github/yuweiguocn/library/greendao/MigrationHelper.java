// Stand-in for GreenDaoUpgradeHelper's MigrationHelper (not served): keeps the rows of the given
// DAOs' tables across a schema upgrade that drops and recreates every table.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

public final class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> kept = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (columns(db, table).isEmpty()) {
                continue;
            }
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
            db.execSQL("CREATE TEMPORARY TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
            kept.add(table);
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : kept) {
            List<String> common = columns(db, table);
            common.retainAll(columns(db, table + "_TEMP"));
            String names = "\"" + String.join("\",\"", common) + "\"";
            db.execSQL("INSERT INTO \"" + table + "\" (" + names + ") SELECT " + names + " FROM \"" + table + "_TEMP\"");
            db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
        }
    }

    private static List<String> columns(Database db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        return names;
    }
}
