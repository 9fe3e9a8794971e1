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
            // Columns both schemas have are copied; a new NOT NULL column gets 0 or ''.
            List<String> old = columns(db, table + "_TEMP");
            List<String> into = new ArrayList<>();
            List<String> from = new ArrayList<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
                while (c.moveToNext()) {
                    String name = c.getString(c.getColumnIndexOrThrow("name"));
                    boolean copied = old.contains(name.toLowerCase());
                    if (copied || c.getInt(c.getColumnIndexOrThrow("notnull")) == 1) {
                        into.add("\"" + name + "\"");
                        from.add(copied ? "\"" + name + "\"" : c.getString(c.getColumnIndexOrThrow("type")).toUpperCase().contains("TEXT") ? "''" : "0");
                    }
                }
            }
            if (!into.isEmpty()) {
                db.execSQL("INSERT INTO \"" + table + "\" (" + String.join(",", into) + ") SELECT " + String.join(",", from) + " FROM \"" + table + "_TEMP\"");
            }
            db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
        }
    }

    private static List<String> columns(Database db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
            }
        }
        return names;
    }
}
