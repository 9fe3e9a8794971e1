/*
 * Holds one DAO for each of the four entity types, all bound to the database handed over by
 * DaoMaster. The constructor copies each shared DaoConfig, gives the copy its own identity scope,
 * builds the DAO on that copy and registers the DAO under its entity class. That registration lets
 * entity-level calls on the session reach the matching DAO.
 */
package com.yt.ythyflylibrary.base.greendaodb;

import com.yt.ythyflylibrary.base.db.camera_info;
import com.yt.ythyflylibrary.base.db.device_info;
import com.yt.ythyflylibrary.base.db.login_info;
import com.yt.ythyflylibrary.base.db.task_info;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig camera_infoDaoConfig;
    private final DaoConfig device_infoDaoConfig;
    private final DaoConfig login_infoDaoConfig;
    private final DaoConfig task_infoDaoConfig;

    private final camera_infoDao camera_infoDao;
    private final device_infoDao device_infoDao;
    private final login_infoDao login_infoDao;
    private final task_infoDao task_infoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone gives this session its own identity cache, kept apart from other sessions
        // built from the same DaoMaster map.
        camera_infoDaoConfig = daoConfigMap.get(camera_infoDao.class).clone();
        camera_infoDaoConfig.initIdentityScope(type);

        device_infoDaoConfig = daoConfigMap.get(device_infoDao.class).clone();
        device_infoDaoConfig.initIdentityScope(type);

        login_infoDaoConfig = daoConfigMap.get(login_infoDao.class).clone();
        login_infoDaoConfig.initIdentityScope(type);

        task_infoDaoConfig = daoConfigMap.get(task_infoDao.class).clone();
        task_infoDaoConfig.initIdentityScope(type);

        // The configs have to be prepared first because each DAO is built on its cloned config,
        // and passing this ties the DAO to this session.
        camera_infoDao = new camera_infoDao(camera_infoDaoConfig, this);
        device_infoDao = new device_infoDao(device_infoDaoConfig, this);
        login_infoDao = new login_infoDao(login_infoDaoConfig, this);
        task_infoDao = new task_infoDao(task_infoDaoConfig, this);

        registerDao(camera_info.class, camera_infoDao);
        registerDao(device_info.class, device_infoDao);
        registerDao(login_info.class, login_infoDao);
        registerDao(task_info.class, task_infoDao);
    }
    
    /**
     * Empties only the identity caches and leaves database rows untouched, so later loads build
     * fresh objects from the stored data.
     */
    public void clear() {
        camera_infoDaoConfig.clearIdentityScope();
        device_infoDaoConfig.clearIdentityScope();
        login_infoDaoConfig.clearIdentityScope();
        task_infoDaoConfig.clearIdentityScope();
    }

    public camera_infoDao getCamera_infoDao() {
        return camera_infoDao;
    }

    public device_infoDao getDevice_infoDao() {
        return device_infoDao;
    }

    public login_infoDao getLogin_infoDao() {
        return login_infoDao;
    }

    public task_infoDao getTask_infoDao() {
        return task_infoDao;
    }

}
