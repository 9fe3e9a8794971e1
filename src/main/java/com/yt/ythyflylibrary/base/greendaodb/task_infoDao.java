/*
 * Maps task_info entities to and from rows of the SQLite table task_info through greenDAO's
 * AbstractDao, with a Long id as the key. createTable and dropTable manage the schema. The two
 * bindValues overloads copy an entity's 40 fields into the parameters of a prepared statement, and
 * readKey and the readEntity methods rebuild keys and entities from a Cursor. Every method depends
 * on one fixed column order: a field's Property ordinal is its zero-based position in the table
 * and in a cursor row, and one less than its statement parameter index. Adding, removing or
 * reordering a column means changing Properties, the CREATE TABLE text, both bindValues, both
 * readEntity and the entity constructor together.
 */
package com.yt.ythyflylibrary.base.greendaodb;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yt.ythyflylibrary.base.db.task_info;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "task_info".
*/
public class task_infoDao extends AbstractDao<task_info, Long> {

    /**
     * createTable and dropTable write the same name into their SQL literals instead of reading
     * this constant, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "task_info";

    /**
     * Properties of entity task_info.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives, in order, the ordinal, Java type, property name, a primary-key flag
         * and the column name. Id is the only one flagged as primary key, and its ordinal 0 is the
         * cursor column that readKey reads. QueryBuilder conditions built from these constants
         * follow the column names held here rather than hand-written strings.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Task_name = new Property(1, String.class, "task_name", false, "task_name");
        public final static Property Is_edit = new Property(2, String.class, "is_edit", false, "is_edit");
        public final static Property Route_type = new Property(3, String.class, "route_type", false, "route_type");
        public final static Property Fly_height = new Property(4, String.class, "fly_height", false, "fly_height");
        public final static Property Fly_speed = new Property(5, String.class, "fly_speed", false, "fly_speed");
        public final static Property Task_type = new Property(6, String.class, "task_type", false, "task_type");
        public final static Property Camera_name = new Property(7, String.class, "camera_name", false, "camera_name");
        public final static Property P_route = new Property(8, String.class, "p_route", false, "p_route");
        public final static Property H_route = new Property(9, String.class, "h_route", false, "h_route");
        public final static Property B_distance = new Property(10, String.class, "b_distance", false, "b_distance");
        public final static Property Route_list = new Property(11, String.class, "route_list", false, "route_list");
        public final static Property Record_route = new Property(12, String.class, "record_route", false, "record_route");
        public final static Property Recovery_route = new Property(13, String.class, "recovery_route", false, "recovery_route");
        public final static Property Fly_breakpoint = new Property(14, String.class, "fly_breakpoint", false, "fly_breakpoint");
        public final static Property Fly_spot = new Property(15, String.class, "fly_spot", false, "fly_spot");
        public final static Property Fly_createtime = new Property(16, String.class, "fly_createtime", false, "fly_createtime");
        public final static Property Fly_completetime = new Property(17, String.class, "fly_completetime", false, "fly_completetime");
        public final static Property Imge_address = new Property(18, String.class, "imge_address", false, "imge_address");
        /**
         * Sum_spot is a nullable Long in an INTEGER column, so it is bound with bindLong and read
         * with getLong, unlike the text fields around it.
         */
        public final static Property Sum_spot = new Property(19, Long.class, "sum_spot", false, "sum_spot");
        public final static Property Fly_time = new Property(20, String.class, "fly_time", false, "fly_time");
        /**
         * Is_fly alone uses the primitive long.class; it matches the NOT NULL INTEGER column, so
         * it is bound and read without the null checks every other field gets.
         */
        public final static Property Is_fly = new Property(21, long.class, "is_fly", false, "is_fly");
        public final static Property Interest_spot = new Property(22, String.class, "interest_spot", false, "interest_spot");
        public final static Property Breakpoint = new Property(23, String.class, "breakpoint", false, "breakpoint");
        public final static Property Flyangle = new Property(24, String.class, "flyangle", false, "flyangle");
        public final static Property Speed = new Property(25, String.class, "speed", false, "speed");
        public final static Property User_phone = new Property(26, String.class, "user_phone", false, "user_phone");
        /**
         * From here on the property name and the column name differ: newRouteType is stored in
         * route_type_new, and pullImgage in pull_img. SQL and QueryBuilder see the column name,
         * while getters and setters use the property name.
         */
        public final static Property NewRouteType = new Property(27, String.class, "newRouteType", false, "route_type_new");
        public final static Property RelevanceId = new Property(28, String.class, "relevanceId", false, "relevance_id");
        public final static Property RelevanceName = new Property(29, String.class, "relevanceName", false, "relevance_name");
        public final static Property FlyStratTime = new Property(30, String.class, "flyStratTime", false, "fly_strat_time");
        public final static Property FlyEndTime = new Property(31, String.class, "flyEndTime", false, "fly_end_time");
        public final static Property PicAddress = new Property(32, String.class, "picAddress", false, "pic_address");
        public final static Property PullImgage = new Property(33, String.class, "pullImgage", false, "pull_img");
        public final static Property DeleteImgage = new Property(34, String.class, "deleteImgage", false, "delete_img");
        public final static Property IsModeling = new Property(35, String.class, "isModeling", false, "is_modeling");
        public final static Property IsLock = new Property(36, String.class, "isLock", false, "is_lock");
        public final static Property TextLong = new Property(37, String.class, "textLong", false, "text_long");
        public final static Property TextWide = new Property(38, String.class, "textWide", false, "text_wide");
        /**
         * Mode is the last property at ordinal 39, so the table has 40 columns and a bound
         * statement takes 40 parameters.
         */
        public final static Property Mode = new Property(39, String.class, "mode", false, "mode");
    }


    /**
     * Both constructors only pass their arguments on to AbstractDao; the second one also hands
     * over the session this DAO belongs to.
     */
    public task_infoDao(DaoConfig config) {
        super(config);
    }
    
    public task_infoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the CREATE TABLE and the CREATE UNIQUE INDEX on id. With
        // ifNotExists true, a repeated call on an existing schema does nothing. With false,
        // execSQL throws because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns must appear in Properties ordinal order, because readEntity reads them by
        // position. id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it NULL
        // receives a fresh rowid. Apart from id, is_fly is the only column declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"task_info\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"task_name\" TEXT," + // 1: task_name
                "\"is_edit\" TEXT," + // 2: is_edit
                "\"route_type\" TEXT," + // 3: route_type
                "\"fly_height\" TEXT," + // 4: fly_height
                "\"fly_speed\" TEXT," + // 5: fly_speed
                "\"task_type\" TEXT," + // 6: task_type
                "\"camera_name\" TEXT," + // 7: camera_name
                "\"p_route\" TEXT," + // 8: p_route
                "\"h_route\" TEXT," + // 9: h_route
                "\"b_distance\" TEXT," + // 10: b_distance
                "\"route_list\" TEXT," + // 11: route_list
                "\"record_route\" TEXT," + // 12: record_route
                "\"recovery_route\" TEXT," + // 13: recovery_route
                "\"fly_breakpoint\" TEXT," + // 14: fly_breakpoint
                "\"fly_spot\" TEXT," + // 15: fly_spot
                "\"fly_createtime\" TEXT," + // 16: fly_createtime
                "\"fly_completetime\" TEXT," + // 17: fly_completetime
                "\"imge_address\" TEXT," + // 18: imge_address
                "\"sum_spot\" INTEGER," + // 19: sum_spot
                "\"fly_time\" TEXT," + // 20: fly_time
                "\"is_fly\" INTEGER NOT NULL ," + // 21: is_fly
                "\"interest_spot\" TEXT," + // 22: interest_spot
                "\"breakpoint\" TEXT," + // 23: breakpoint
                "\"flyangle\" TEXT," + // 24: flyangle
                "\"speed\" TEXT," + // 25: speed
                "\"user_phone\" TEXT," + // 26: user_phone
                "\"route_type_new\" TEXT," + // 27: newRouteType
                "\"relevance_id\" TEXT," + // 28: relevanceId
                "\"relevance_name\" TEXT," + // 29: relevanceName
                "\"fly_strat_time\" TEXT," + // 30: flyStratTime
                "\"fly_end_time\" TEXT," + // 31: flyEndTime
                "\"pic_address\" TEXT," + // 32: picAddress
                "\"pull_img\" TEXT," + // 33: pullImgage
                "\"delete_img\" TEXT," + // 34: deleteImgage
                "\"is_modeling\" TEXT," + // 35: isModeling
                "\"is_lock\" TEXT," + // 36: isLock
                "\"text_long\" TEXT," + // 37: textLong
                "\"text_wide\" TEXT," + // 38: textWide
                "\"mode\" TEXT);"); // 39: mode
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_task_info_id ON \"task_info\"" +
                " (\"id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes the table's index IDX_task_info_id together with the table. With ifExists
        // false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"task_info\"";
        db.execSQL(sql);
    }

    /**
     * Fills a greenDAO DatabaseStatement from the entity. The overload below does the same for a
     * raw Android SQLiteStatement, and the two must stay identical in parameter indexes and null
     * handling.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, task_info entity) {
        // Bindings persist on a reused statement, and null fields below are simply left unbound.
        // Clearing first makes a null field become SQL NULL instead of keeping the previous
        // entity's value at that index.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based, so each one is the Property ordinal plus one: id at
        // ordinal 0 goes to parameter 1. A null id stays unbound, meaning NULL, which lets the
        // AUTOINCREMENT key choose the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String task_name = entity.getTask_name();
        if (task_name != null) {
            stmt.bindString(2, task_name);
        }
 
        String is_edit = entity.getIs_edit();
        if (is_edit != null) {
            stmt.bindString(3, is_edit);
        }
 
        String route_type = entity.getRoute_type();
        if (route_type != null) {
            stmt.bindString(4, route_type);
        }
 
        String fly_height = entity.getFly_height();
        if (fly_height != null) {
            stmt.bindString(5, fly_height);
        }
 
        String fly_speed = entity.getFly_speed();
        if (fly_speed != null) {
            stmt.bindString(6, fly_speed);
        }
 
        String task_type = entity.getTask_type();
        if (task_type != null) {
            stmt.bindString(7, task_type);
        }
 
        String camera_name = entity.getCamera_name();
        if (camera_name != null) {
            stmt.bindString(8, camera_name);
        }
 
        String p_route = entity.getP_route();
        if (p_route != null) {
            stmt.bindString(9, p_route);
        }
 
        String h_route = entity.getH_route();
        if (h_route != null) {
            stmt.bindString(10, h_route);
        }
 
        String b_distance = entity.getB_distance();
        if (b_distance != null) {
            stmt.bindString(11, b_distance);
        }
 
        String route_list = entity.getRoute_list();
        if (route_list != null) {
            stmt.bindString(12, route_list);
        }
 
        String record_route = entity.getRecord_route();
        if (record_route != null) {
            stmt.bindString(13, record_route);
        }
 
        String recovery_route = entity.getRecovery_route();
        if (recovery_route != null) {
            stmt.bindString(14, recovery_route);
        }
 
        String fly_breakpoint = entity.getFly_breakpoint();
        if (fly_breakpoint != null) {
            stmt.bindString(15, fly_breakpoint);
        }
 
        String fly_spot = entity.getFly_spot();
        if (fly_spot != null) {
            stmt.bindString(16, fly_spot);
        }
 
        String fly_createtime = entity.getFly_createtime();
        if (fly_createtime != null) {
            stmt.bindString(17, fly_createtime);
        }
 
        String fly_completetime = entity.getFly_completetime();
        if (fly_completetime != null) {
            stmt.bindString(18, fly_completetime);
        }
 
        String imge_address = entity.getImge_address();
        if (imge_address != null) {
            stmt.bindString(19, imge_address);
        }
 
        // Sum_spot, ordinal 19, is bound to parameter 20 as a long when present; when it is null,
        // that parameter stays NULL in the INTEGER column.
        Long sum_spot = entity.getSum_spot();
        if (sum_spot != null) {
            stmt.bindLong(20, sum_spot);
        }
 
        String fly_time = entity.getFly_time();
        if (fly_time != null) {
            stmt.bindString(21, fly_time);
        }
        // is_fly has no null check because its Property type is the primitive long and its column
        // is NOT NULL, so parameter 22 always receives a value.
        stmt.bindLong(22, entity.getIs_fly());
 
        String interest_spot = entity.getInterest_spot();
        if (interest_spot != null) {
            stmt.bindString(23, interest_spot);
        }
 
        String breakpoint = entity.getBreakpoint();
        if (breakpoint != null) {
            stmt.bindString(24, breakpoint);
        }
 
        String flyangle = entity.getFlyangle();
        if (flyangle != null) {
            stmt.bindString(25, flyangle);
        }
 
        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(26, speed);
        }
 
        String user_phone = entity.getUser_phone();
        if (user_phone != null) {
            stmt.bindString(27, user_phone);
        }
 
        String newRouteType = entity.getNewRouteType();
        // From parameter 28 onward, values go to the renamed columns, here route_type_new, still
        // in the order createTable declares them.
        if (newRouteType != null) {
            stmt.bindString(28, newRouteType);
        }
 
        String relevanceId = entity.getRelevanceId();
        if (relevanceId != null) {
            stmt.bindString(29, relevanceId);
        }
 
        String relevanceName = entity.getRelevanceName();
        if (relevanceName != null) {
            stmt.bindString(30, relevanceName);
        }
 
        String flyStratTime = entity.getFlyStratTime();
        if (flyStratTime != null) {
            stmt.bindString(31, flyStratTime);
        }
 
        String flyEndTime = entity.getFlyEndTime();
        if (flyEndTime != null) {
            stmt.bindString(32, flyEndTime);
        }
 
        String picAddress = entity.getPicAddress();
        if (picAddress != null) {
            stmt.bindString(33, picAddress);
        }
 
        String pullImgage = entity.getPullImgage();
        if (pullImgage != null) {
            stmt.bindString(34, pullImgage);
        }
 
        String deleteImgage = entity.getDeleteImgage();
        if (deleteImgage != null) {
            stmt.bindString(35, deleteImgage);
        }
 
        String isModeling = entity.getIsModeling();
        if (isModeling != null) {
            stmt.bindString(36, isModeling);
        }
 
        String isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindString(37, isLock);
        }
 
        String textLong = entity.getTextLong();
        if (textLong != null) {
            stmt.bindString(38, textLong);
        }
 
        String textWide = entity.getTextWide();
        if (textWide != null) {
            stmt.bindString(39, textWide);
        }
 
        // mode, ordinal 39, fills parameter 40, the last one. A statement bound here therefore
        // needs its placeholders in createTable's column order.
        String mode = entity.getMode();
        if (mode != null) {
            stmt.bindString(40, mode);
        }
    }

    /**
     * Uses the same mapping as the DatabaseStatement overload, but for an Android SQLiteStatement.
     * Any change to one overload must be repeated in the other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, task_info entity) {
        // Cleared for the same reason as above: unbound null fields must not inherit a value bound
        // for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String task_name = entity.getTask_name();
        if (task_name != null) {
            stmt.bindString(2, task_name);
        }
 
        String is_edit = entity.getIs_edit();
        if (is_edit != null) {
            stmt.bindString(3, is_edit);
        }
 
        String route_type = entity.getRoute_type();
        if (route_type != null) {
            stmt.bindString(4, route_type);
        }
 
        String fly_height = entity.getFly_height();
        if (fly_height != null) {
            stmt.bindString(5, fly_height);
        }
 
        String fly_speed = entity.getFly_speed();
        if (fly_speed != null) {
            stmt.bindString(6, fly_speed);
        }
 
        String task_type = entity.getTask_type();
        if (task_type != null) {
            stmt.bindString(7, task_type);
        }
 
        String camera_name = entity.getCamera_name();
        if (camera_name != null) {
            stmt.bindString(8, camera_name);
        }
 
        String p_route = entity.getP_route();
        if (p_route != null) {
            stmt.bindString(9, p_route);
        }
 
        String h_route = entity.getH_route();
        if (h_route != null) {
            stmt.bindString(10, h_route);
        }
 
        String b_distance = entity.getB_distance();
        if (b_distance != null) {
            stmt.bindString(11, b_distance);
        }
 
        String route_list = entity.getRoute_list();
        if (route_list != null) {
            stmt.bindString(12, route_list);
        }
 
        String record_route = entity.getRecord_route();
        if (record_route != null) {
            stmt.bindString(13, record_route);
        }
 
        String recovery_route = entity.getRecovery_route();
        if (recovery_route != null) {
            stmt.bindString(14, recovery_route);
        }
 
        String fly_breakpoint = entity.getFly_breakpoint();
        if (fly_breakpoint != null) {
            stmt.bindString(15, fly_breakpoint);
        }
 
        String fly_spot = entity.getFly_spot();
        if (fly_spot != null) {
            stmt.bindString(16, fly_spot);
        }
 
        String fly_createtime = entity.getFly_createtime();
        if (fly_createtime != null) {
            stmt.bindString(17, fly_createtime);
        }
 
        String fly_completetime = entity.getFly_completetime();
        if (fly_completetime != null) {
            stmt.bindString(18, fly_completetime);
        }
 
        String imge_address = entity.getImge_address();
        if (imge_address != null) {
            stmt.bindString(19, imge_address);
        }
 
        Long sum_spot = entity.getSum_spot();
        if (sum_spot != null) {
            stmt.bindLong(20, sum_spot);
        }
 
        String fly_time = entity.getFly_time();
        if (fly_time != null) {
            stmt.bindString(21, fly_time);
        }
        // As in the other overload, is_fly is bound unconditionally to parameter 22.
        stmt.bindLong(22, entity.getIs_fly());
 
        String interest_spot = entity.getInterest_spot();
        if (interest_spot != null) {
            stmt.bindString(23, interest_spot);
        }
 
        String breakpoint = entity.getBreakpoint();
        if (breakpoint != null) {
            stmt.bindString(24, breakpoint);
        }
 
        String flyangle = entity.getFlyangle();
        if (flyangle != null) {
            stmt.bindString(25, flyangle);
        }
 
        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(26, speed);
        }
 
        String user_phone = entity.getUser_phone();
        if (user_phone != null) {
            stmt.bindString(27, user_phone);
        }
 
        String newRouteType = entity.getNewRouteType();
        if (newRouteType != null) {
            stmt.bindString(28, newRouteType);
        }
 
        String relevanceId = entity.getRelevanceId();
        if (relevanceId != null) {
            stmt.bindString(29, relevanceId);
        }
 
        String relevanceName = entity.getRelevanceName();
        if (relevanceName != null) {
            stmt.bindString(30, relevanceName);
        }
 
        String flyStratTime = entity.getFlyStratTime();
        if (flyStratTime != null) {
            stmt.bindString(31, flyStratTime);
        }
 
        String flyEndTime = entity.getFlyEndTime();
        if (flyEndTime != null) {
            stmt.bindString(32, flyEndTime);
        }
 
        String picAddress = entity.getPicAddress();
        if (picAddress != null) {
            stmt.bindString(33, picAddress);
        }
 
        String pullImgage = entity.getPullImgage();
        if (pullImgage != null) {
            stmt.bindString(34, pullImgage);
        }
 
        String deleteImgage = entity.getDeleteImgage();
        if (deleteImgage != null) {
            stmt.bindString(35, deleteImgage);
        }
 
        String isModeling = entity.getIsModeling();
        if (isModeling != null) {
            stmt.bindString(36, isModeling);
        }
 
        String isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindString(37, isLock);
        }
 
        String textLong = entity.getTextLong();
        if (textLong != null) {
            stmt.bindString(38, textLong);
        }
 
        String textWide = entity.getTextWide();
        if (textWide != null) {
            stmt.bindString(39, textWide);
        }
 
        String mode = entity.getMode();
        if (mode != null) {
            stmt.bindString(40, mode);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0. A NULL id yields null rather than a boxed zero.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from columns that start at offset, so the entity can be read from a row
     * where its columns do not begin at position 0. For offset 40, id comes from column 40 and
     * mode from column 79.
     */
    @Override
    public task_info readEntity(Cursor cursor, int offset) {
        // Arguments are positional, so their order must match the entity constructor's parameters
        // exactly. Each nullable column is tested with isNull before getLong or getString, turning
        // SQL NULL into Java null; is_fly is read directly because its column is NOT NULL.
        task_info entity = new task_info( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // task_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // is_edit
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // route_type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fly_height
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fly_speed
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // task_type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // camera_name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // p_route
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // h_route
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // b_distance
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // route_list
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // record_route
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // recovery_route
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // fly_breakpoint
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // fly_spot
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // fly_createtime
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // fly_completetime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // imge_address
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // sum_spot
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // fly_time
            cursor.getLong(offset + 21), // is_fly
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // interest_spot
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // breakpoint
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // flyangle
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // speed
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // user_phone
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // newRouteType
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // relevanceId
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // relevanceName
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // flyStratTime
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // flyEndTime
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // picAddress
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // pullImgage
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // deleteImgage
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // isModeling
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // isLock
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // textLong
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // textWide
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39) // mode
        );
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place, using the same column positions as the
     * constructor-based readEntity. Every field is overwritten, so a NULL column clears a value
     * the entity held before.
     */
    @Override
    public void readEntity(Cursor cursor, task_info entity, int offset) {
        // id is set as well, so refreshing from a different row changes the entity's key along
        // with its data.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTask_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIs_edit(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRoute_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFly_height(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFly_speed(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTask_type(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCamera_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setP_route(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setH_route(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setB_distance(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRoute_list(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRecord_route(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRecovery_route(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFly_breakpoint(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFly_spot(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFly_createtime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFly_completetime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setImge_address(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSum_spot(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setFly_time(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // is_fly uses getLong without isNull, which matches its NOT NULL column.
        entity.setIs_fly(cursor.getLong(offset + 21));
        entity.setInterest_spot(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setBreakpoint(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setFlyangle(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSpeed(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setUser_phone(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setNewRouteType(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setRelevanceId(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setRelevanceName(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setFlyStratTime(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setFlyEndTime(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setPicAddress(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setPullImgage(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setDeleteImgage(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setIsModeling(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setIsLock(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setTextLong(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setTextWide(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        // mode at offset + 39 is the last field. A new column would need a setter call here and an
        // argument in the constructor call above.
        entity.setMode(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
     }
    
    @Override
    public final Long updateKeyAfterInsert(task_info entity, long rowId) {
        // After an insert, the returned row id is written back into the entity. Because id is the
        // INTEGER PRIMARY KEY, SQLite's rowid and the id column hold the same value, so the
        // entity's key matches the stored row. The long is boxed to Long on return.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(task_info entity) {
        // Returns the entity's id, the same value readKey reads from offset + 0. Unlike hasKey,
        // this method accepts a null entity and returns null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(task_info entity) {
        // Requires a non-null entity. Returns true only once an id is present, for example after
        // updateKeyAfterInsert or after reading a row whose id column is not NULL.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // A constant true, so the answer is the same for every entity of this type.
        return true;
    }
    
}
