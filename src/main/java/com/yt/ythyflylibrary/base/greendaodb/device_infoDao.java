package com.yt.ythyflylibrary.base.greendaodb;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yt.ythyflylibrary.base.db.device_info;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "device_info".
*/
public class device_infoDao extends AbstractDao<device_info, Long> {

    /**
     * Must match the quoted name in the createTable and dropTable SQL, which is written out
     * separately.
     */
    public static final String TABLENAME = "device_info";

    /**
     * Properties of entity device_info.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id, at ordinal 0, is the only primary key, and ordinal 0 is the offset readKey reads.
         * The other ordinals run 1 to 6 in CREATE TABLE column order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Device_name = new Property(1, String.class, "device_name", false, "device_name");
        public final static Property Device_type = new Property(2, String.class, "device_type", false, "device_type");
        public final static Property Device_id = new Property(3, String.class, "device_id", false, "device_id");
        public final static Property Create_time = new Property(4, String.class, "create_time", false, "create_time");
        public final static Property Create_name = new Property(5, String.class, "create_name", false, "create_name");
        /**
         * camera_id_list is one TEXT column; whatever list the string holds is kept whole, and
         * this DAO does not split or check it.
         */
        public final static Property Camera_id_list = new Property(6, String.class, "camera_id_list", false, "camera_id_list");
    }


    public device_infoDao(DaoConfig config) {
        super(config);
    }
    
    public device_infoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes repeated creation a no-op instead of an SQL error; the trailing
        // space separates it from the table name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The AUTOINCREMENT id is generated by SQLite when bound as NULL, and no column is NOT
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"device_info\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"device_name\" TEXT," + // 1: device_name
                "\"device_type\" TEXT," + // 2: device_type
                "\"device_id\" TEXT," + // 3: device_id
                "\"create_time\" TEXT," + // 4: create_time
                "\"create_name\" TEXT," + // 5: create_name
                "\"camera_id_list\" TEXT);"); // 6: camera_id_list
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"device_info\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, device_info entity) {
        // Skipped null fields must go in as NULL, not as leftovers from the entity previously
        // bound to this reused statement.
        stmt.clearBindings();
 
        // Leaving a null id unbound lets SQLite assign a new id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String device_name = entity.getDevice_name();
        if (device_name != null) {
            stmt.bindString(2, device_name);
        }
 
        String device_type = entity.getDevice_type();
        if (device_type != null) {
            stmt.bindString(3, device_type);
        }
 
        String device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindString(4, device_id);
        }
 
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(5, create_time);
        }
 
        String create_name = entity.getCreate_name();
        if (create_name != null) {
            stmt.bindString(6, create_name);
        }
 
        String camera_id_list = entity.getCamera_id_list();
        if (camera_id_list != null) {
            // camera_id_list has ordinal 6 and binds at the 1-based index 7, the last column.
            stmt.bindString(7, camera_id_list);
        }
    }

    /**
     * Mirrors the SQLiteStatement overload for greenDAO's DatabaseStatement; both must keep the
     * same indices and null skipping.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, device_info entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String device_name = entity.getDevice_name();
        if (device_name != null) {
            stmt.bindString(2, device_name);
        }
 
        String device_type = entity.getDevice_type();
        if (device_type != null) {
            stmt.bindString(3, device_type);
        }
 
        String device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindString(4, device_id);
        }
 
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(5, create_time);
        }
 
        String create_name = entity.getCreate_name();
        if (create_name != null) {
            stmt.bindString(6, create_name);
        }
 
        String camera_id_list = entity.getCamera_id_list();
        if (camera_id_list != null) {
            stmt.bindString(7, camera_id_list);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL id column instead of a numeric value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public device_info readEntity(Cursor cursor, int offset) {
        // With offset 3, for example, id comes from column 3 and camera_id_list from column 9. The
        // argument order must match the device_info constructor.
        device_info entity = new device_info(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // device_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // device_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // device_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // create_time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // create_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // camera_id_list
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, device_info entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same offsets as
        // the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDevice_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDevice_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDevice_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreate_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreate_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCamera_id_list(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(device_info entity, long rowId) {
        // Copies the row id produced by the insert onto the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(device_info entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(device_info entity) {
        // Reads entity without a null check, so callers must pass a non-null entity. A null id
        // marks a row that has not been inserted.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Marks device_info entities as updatable through this DAO.
        return true;
    }
    
}
