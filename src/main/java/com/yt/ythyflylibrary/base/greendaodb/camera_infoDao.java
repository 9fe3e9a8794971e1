/*
 * Maps camera_info objects to and from the SQLite table "camera_info" for greenDAO's AbstractDao.
 * createTable and dropTable issue the DDL. bindValues copies entity fields into statement
 * parameters, and readEntity and readKey rebuild values from a cursor row. updateKeyAfterInsert
 * stores the generated row id back on the entity. One column order links the Properties ordinals,
 * the CREATE TABLE column list, the bind indices (ordinal + 1) and the cursor offsets (offset +
 * ordinal), so all four must change together. Every column except id is TEXT, so numeric-looking
 * values such as IMAGE_W or FOCAL_LENGTH are stored and returned as strings.
 */
package com.yt.ythyflylibrary.base.greendaodb;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yt.ythyflylibrary.base.db.camera_info;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "camera_info".
*/
public class camera_infoDao extends AbstractDao<camera_info, Long> {

    /**
     * Must match the quoted table name written into the createTable and dropTable SQL, since those
     * strings do not read this constant.
     */
    public static final String TABLENAME = "camera_info";

    /**
     * Properties of entity camera_info.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The greenDAO Property arguments are ordinal, Java type, property name, primary-key flag
         * and column name. Id is the only property flagged as primary key, and its ordinal 0 is
         * the cursor offset that readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property CAMERA_BRAND = new Property(1, String.class, "CAMERA_BRAND", false, "CAMERA_BRAND");
        public final static Property CAMERA_MODEL = new Property(2, String.class, "CAMERA_MODEL", false, "CAMERA_MODEL");
        public final static Property IMAGE_W = new Property(3, String.class, "IMAGE_W", false, "IMAGE_W");
        public final static Property IMAGE_H = new Property(4, String.class, "IMAGE_H", false, "IMAGE_H");
        public final static Property CCD_W = new Property(5, String.class, "CCD_W", false, "CCD_W");
        public final static Property CCD_H = new Property(6, String.class, "CCD_H", false, "CCD_H");
        public final static Property FOCAL_LENGTH = new Property(7, String.class, "FOCAL_LENGTH", false, "FOCAL_LENGTH");
        public final static Property PIXEL_SIZE = new Property(8, String.class, "PIXEL_SIZE", false, "PIXEL_SIZE");
        public final static Property CAMERA_CENTER_X = new Property(9, String.class, "CAMERA_CENTER_X", false, "CAMERA_CENTER_X");
        public final static Property CAMERA_CENTER_Y = new Property(10, String.class, "CAMERA_CENTER_Y", false, "CAMERA_CENTER_Y");
        public final static Property DISTORTION_CORR_R1 = new Property(11, String.class, "DISTORTION_CORR_R1", false, "DISTORTION_CORR_R1");
        public final static Property DISTORTION_CORR_R2 = new Property(12, String.class, "DISTORTION_CORR_R2", false, "DISTORTION_CORR_R2");
        public final static Property DISTORTION_CORR_R3 = new Property(13, String.class, "DISTORTION_CORR_R3", false, "DISTORTION_CORR_R3");
        public final static Property DISTORTION_CORR_T1 = new Property(14, String.class, "DISTORTION_CORR_T1", false, "DISTORTION_CORR_T1");
        public final static Property DISTORTION_CORR_T2 = new Property(15, String.class, "DISTORTION_CORR_T2", false, "DISTORTION_CORR_T2");
        /**
         * The Java constant is Camera_id, but both the property name and the column name are
         * lowercase "camera_id"; query SQL uses the column name.
         */
        public final static Property Camera_id = new Property(16, String.class, "camera_id", false, "camera_id");
    }


    /**
     * Builds the DAO from its table configuration alone, without a session.
     */
    public camera_infoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the other constructor, but also hands the DaoSession to AbstractDao so the DAO is
     * tied to that session.
     */
    public camera_infoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the SQL becomes CREATE TABLE IF NOT EXISTS "camera_info" (...),
        // so running it against an existing table does nothing instead of failing. The trailing
        // space keeps the keyword apart from the quoted name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With INTEGER PRIMARY KEY AUTOINCREMENT, SQLite assigns the id when the inserted value is
        // NULL and does not reuse ids of deleted rows. No column is declared NOT NULL, so any
        // field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"camera_info\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CAMERA_BRAND\" TEXT," + // 1: CAMERA_BRAND
                "\"CAMERA_MODEL\" TEXT," + // 2: CAMERA_MODEL
                "\"IMAGE_W\" TEXT," + // 3: IMAGE_W
                "\"IMAGE_H\" TEXT," + // 4: IMAGE_H
                "\"CCD_W\" TEXT," + // 5: CCD_W
                "\"CCD_H\" TEXT," + // 6: CCD_H
                "\"FOCAL_LENGTH\" TEXT," + // 7: FOCAL_LENGTH
                "\"PIXEL_SIZE\" TEXT," + // 8: PIXEL_SIZE
                "\"CAMERA_CENTER_X\" TEXT," + // 9: CAMERA_CENTER_X
                "\"CAMERA_CENTER_Y\" TEXT," + // 10: CAMERA_CENTER_Y
                "\"DISTORTION_CORR_R1\" TEXT," + // 11: DISTORTION_CORR_R1
                "\"DISTORTION_CORR_R2\" TEXT," + // 12: DISTORTION_CORR_R2
                "\"DISTORTION_CORR_R3\" TEXT," + // 13: DISTORTION_CORR_R3
                "\"DISTORTION_CORR_T1\" TEXT," + // 14: DISTORTION_CORR_T1
                "\"DISTORTION_CORR_T2\" TEXT," + // 15: DISTORTION_CORR_T2
                "\"camera_id\" TEXT);"); // 16: camera_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite raise an error;
        // with true the statement is a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"camera_info\"";
        db.execSQL(sql);
    }

    /**
     * Fills a native SQLiteStatement for insert or update, in the column order of createTable.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, camera_info entity) {
        // The statement may be reused across entities, and null fields below are skipped rather
        // than bound. Clearing first makes those skipped parameters NULL instead of values left
        // over from the previous entity.
        stmt.clearBindings();
 
        // A null id stays unbound (NULL), which lets SQLite generate a new id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String CAMERA_BRAND = entity.getCAMERA_BRAND();
        if (CAMERA_BRAND != null) {
            // SQLite parameters are 1-based, so each index is the Property ordinal plus one;
            // CAMERA_BRAND has ordinal 1 and binds at index 2.
            stmt.bindString(2, CAMERA_BRAND);
        }
 
        String CAMERA_MODEL = entity.getCAMERA_MODEL();
        if (CAMERA_MODEL != null) {
            stmt.bindString(3, CAMERA_MODEL);
        }
 
        String IMAGE_W = entity.getIMAGE_W();
        if (IMAGE_W != null) {
            stmt.bindString(4, IMAGE_W);
        }
 
        String IMAGE_H = entity.getIMAGE_H();
        if (IMAGE_H != null) {
            stmt.bindString(5, IMAGE_H);
        }
 
        String CCD_W = entity.getCCD_W();
        if (CCD_W != null) {
            stmt.bindString(6, CCD_W);
        }
 
        String CCD_H = entity.getCCD_H();
        if (CCD_H != null) {
            stmt.bindString(7, CCD_H);
        }
 
        String FOCAL_LENGTH = entity.getFOCAL_LENGTH();
        if (FOCAL_LENGTH != null) {
            stmt.bindString(8, FOCAL_LENGTH);
        }
 
        String PIXEL_SIZE = entity.getPIXEL_SIZE();
        if (PIXEL_SIZE != null) {
            stmt.bindString(9, PIXEL_SIZE);
        }
 
        String CAMERA_CENTER_X = entity.getCAMERA_CENTER_X();
        if (CAMERA_CENTER_X != null) {
            stmt.bindString(10, CAMERA_CENTER_X);
        }
 
        String CAMERA_CENTER_Y = entity.getCAMERA_CENTER_Y();
        if (CAMERA_CENTER_Y != null) {
            stmt.bindString(11, CAMERA_CENTER_Y);
        }
 
        String DISTORTION_CORR_R1 = entity.getDISTORTION_CORR_R1();
        if (DISTORTION_CORR_R1 != null) {
            stmt.bindString(12, DISTORTION_CORR_R1);
        }
 
        String DISTORTION_CORR_R2 = entity.getDISTORTION_CORR_R2();
        if (DISTORTION_CORR_R2 != null) {
            stmt.bindString(13, DISTORTION_CORR_R2);
        }
 
        String DISTORTION_CORR_R3 = entity.getDISTORTION_CORR_R3();
        if (DISTORTION_CORR_R3 != null) {
            stmt.bindString(14, DISTORTION_CORR_R3);
        }
 
        String DISTORTION_CORR_T1 = entity.getDISTORTION_CORR_T1();
        if (DISTORTION_CORR_T1 != null) {
            stmt.bindString(15, DISTORTION_CORR_T1);
        }
 
        String DISTORTION_CORR_T2 = entity.getDISTORTION_CORR_T2();
        if (DISTORTION_CORR_T2 != null) {
            stmt.bindString(16, DISTORTION_CORR_T2);
        }
 
        String camera_id = entity.getCamera_id();
        if (camera_id != null) {
            // camera_id has ordinal 16, so it binds at index 17, the last of the 17 columns.
            stmt.bindString(17, camera_id);
        }
    }

    /**
     * Does the same mapping for greenDAO's DatabaseStatement abstraction. Its indices and null
     * handling must stay identical to the SQLiteStatement overload, or the two binding paths would
     * write different rows.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, camera_info entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must bind as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String CAMERA_BRAND = entity.getCAMERA_BRAND();
        if (CAMERA_BRAND != null) {
            stmt.bindString(2, CAMERA_BRAND);
        }
 
        String CAMERA_MODEL = entity.getCAMERA_MODEL();
        if (CAMERA_MODEL != null) {
            stmt.bindString(3, CAMERA_MODEL);
        }
 
        String IMAGE_W = entity.getIMAGE_W();
        if (IMAGE_W != null) {
            stmt.bindString(4, IMAGE_W);
        }
 
        String IMAGE_H = entity.getIMAGE_H();
        if (IMAGE_H != null) {
            stmt.bindString(5, IMAGE_H);
        }
 
        String CCD_W = entity.getCCD_W();
        if (CCD_W != null) {
            stmt.bindString(6, CCD_W);
        }
 
        String CCD_H = entity.getCCD_H();
        if (CCD_H != null) {
            stmt.bindString(7, CCD_H);
        }
 
        String FOCAL_LENGTH = entity.getFOCAL_LENGTH();
        if (FOCAL_LENGTH != null) {
            stmt.bindString(8, FOCAL_LENGTH);
        }
 
        String PIXEL_SIZE = entity.getPIXEL_SIZE();
        if (PIXEL_SIZE != null) {
            stmt.bindString(9, PIXEL_SIZE);
        }
 
        String CAMERA_CENTER_X = entity.getCAMERA_CENTER_X();
        if (CAMERA_CENTER_X != null) {
            stmt.bindString(10, CAMERA_CENTER_X);
        }
 
        String CAMERA_CENTER_Y = entity.getCAMERA_CENTER_Y();
        if (CAMERA_CENTER_Y != null) {
            stmt.bindString(11, CAMERA_CENTER_Y);
        }
 
        String DISTORTION_CORR_R1 = entity.getDISTORTION_CORR_R1();
        if (DISTORTION_CORR_R1 != null) {
            stmt.bindString(12, DISTORTION_CORR_R1);
        }
 
        String DISTORTION_CORR_R2 = entity.getDISTORTION_CORR_R2();
        if (DISTORTION_CORR_R2 != null) {
            stmt.bindString(13, DISTORTION_CORR_R2);
        }
 
        String DISTORTION_CORR_R3 = entity.getDISTORTION_CORR_R3();
        if (DISTORTION_CORR_R3 != null) {
            stmt.bindString(14, DISTORTION_CORR_R3);
        }
 
        String DISTORTION_CORR_T1 = entity.getDISTORTION_CORR_T1();
        if (DISTORTION_CORR_T1 != null) {
            stmt.bindString(15, DISTORTION_CORR_T1);
        }
 
        String DISTORTION_CORR_T2 = entity.getDISTORTION_CORR_T2();
        if (DISTORTION_CORR_T2 != null) {
            stmt.bindString(16, DISTORTION_CORR_T2);
        }
 
        String camera_id = entity.getCamera_id();
        if (camera_id != null) {
            stmt.bindString(17, camera_id);
        }
    }

    /**
     * Reads only the primary key, at the first column of this entity's block in the row. The
     * isNull check returns null for a NULL column rather than letting getLong turn it into a
     * number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public camera_info readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. For example, with offset
        // 5 the id is read from column 5 and camera_id from column 21. The 17 arguments must
        // follow the camera_info constructor's parameter order, which matches the Properties
        // ordinals.
        camera_info entity = new camera_info(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // CAMERA_BRAND
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // CAMERA_MODEL
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // IMAGE_W
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // IMAGE_H
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // CCD_W
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // CCD_H
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // FOCAL_LENGTH
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // PIXEL_SIZE
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // CAMERA_CENTER_X
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // CAMERA_CENTER_Y
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // DISTORTION_CORR_R1
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // DISTORTION_CORR_R2
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // DISTORTION_CORR_R3
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // DISTORTION_CORR_T1
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // DISTORTION_CORR_T2
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // camera_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, camera_info entity, int offset) {
        // Refreshes an existing instance in place using the same offsets as the constructor path,
        // so every field, including nulls, is overwritten from the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCAMERA_BRAND(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCAMERA_MODEL(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIMAGE_W(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIMAGE_H(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCCD_W(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCCD_H(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFOCAL_LENGTH(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPIXEL_SIZE(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCAMERA_CENTER_X(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCAMERA_CENTER_Y(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDISTORTION_CORR_R1(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDISTORTION_CORR_R2(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDISTORTION_CORR_R3(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDISTORTION_CORR_T1(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDISTORTION_CORR_T2(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCamera_id(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(camera_info entity, long rowId) {
        // Stores the row id SQLite returned for the insert on the entity and returns it as the
        // key. For example, inserting with a null id that receives row 42 leaves the entity with
        // id 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(camera_info entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(camera_info entity) {
        // Unlike getKey, this reads entity without a null check, so callers must pass a non-null
        // entity. A null id means the row has not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that loaded entities of this type may be updated
        // through this DAO.
        return true;
    }
    
}
