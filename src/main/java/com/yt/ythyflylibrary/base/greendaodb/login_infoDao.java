/*
 * Maps login_info entities to the login_info SQLite table through greenDAO. createTable and
 * dropTable manage the schema. The two bindValues overloads copy an entity's id, task_name and
 * pass_word into statement parameters 1 to 3, and readEntity and readKey read them back from
 * cursor columns offset to offset+2. The Long id is the primary key, and updateKeyAfterInsert
 * writes it back into the entity after an insert.
 */
package com.yt.ythyflylibrary.base.greendaodb;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yt.ythyflylibrary.base.db.login_info;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "login_info".
 */
public class login_infoDao extends AbstractDao<login_info, Long> {

    public static final String TABLENAME = "login_info";

    /**
     * Properties of entity login_info.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal: it equals the cursor offset used in readEntity and is
         * one less than the bind position, so all three must keep the same order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * The Java field task_name is stored in the column user_name, so queries built with this
         * property match against user_name.
         */
        public final static Property Task_name = new Property(1, String.class, "task_name", false, "user_name");
        public final static Property Pass_word = new Property(2, String.class, "pass_word", false, "pass_word");

    }

    public login_infoDao(DaoConfig config) {
        super(config);
    }

    public login_infoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and the index statements get IF NOT EXISTS, so a
        // second call on an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";

        db.execSQL("CREATE TABLE " + constraint + "\"login_info\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"user_name\" TEXT," + // 1: user_name
                "\"pass_word\" TEXT);"); // 2: pass_word
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_login_info_id" + " ON \"login_info\"" + " (\"id\" ASC);");

    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"login_info\"";
        db.execSQL(sql);
    }


    @Override
    public final void bindValues(SQLiteStatement stmt, login_info entity) {
        // Clearing first means a null field, whose bind is skipped, goes in as NULL rather than a
        // value left from an earlier binding; a null id lets AUTOINCREMENT assign the key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String task_name = entity.getTask_name();
        if (task_name != null) {
            stmt.bindString(2, task_name);
        }

        String pass_word = entity.getPass_word();
        if (pass_word != null) {
            stmt.bindString(3, pass_word);
        }

    }

    /**
     * Uses the same parameter order as the SQLiteStatement overload, so the two must change
     * together.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, login_info entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String task_name = entity.getTask_name();
        if (task_name != null) {
            stmt.bindString(2, task_name);
        }

        String pass_word = entity.getPass_word();
        if (pass_word != null) {
            stmt.bindString(3, pass_word);
        }
    }

    @Override
    public final Long updateKeyAfterInsert(login_info entity, long rowId) {
        // rowId is the key SQLite assigned, so the entity carries its id once the insert returns.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(login_info entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(login_info entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public login_info readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity starts; a NULL column becomes a null field
        // rather than 0 or an empty string.
        login_info entity = new login_info( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // pass_word
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, login_info entity, int offset) {
        // Refills an existing entity instead of creating one, using the same offsets and NULL
        // handling.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTask_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPass_word(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));

    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
