/*
 * Wraps the greenDAO session with helper calls for camera, device and task records. It bulk-loads
 * cameras and devices, looks them up by model, id or name, and inserts, updates, finds and counts
 * tasks. Every call fetches the session through getDaoSession, which starts the database on the
 * App instance if no session exists yet. The camera and device lookups return null rather than an
 * empty list when nothing matches.
 */
package com.yt.ythyflylibrary.base.greendaodb;

import com.yt.ythyflylibrary.base.component.App;
import com.yt.ythyflylibrary.base.db.camera_info;
import com.yt.ythyflylibrary.base.db.device_info;
import com.yt.ythyflylibrary.base.db.task_info;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class GreenDaoManager {
    /**
     * 添加相机信息
     * @param il
     */
    public boolean AddCamera(List<camera_info> il) {
        QueryBuilder<camera_info> qb = getDaoSession().getCamera_infoDao().queryBuilder();
        // Replaces the whole camera table: existing rows are deleted before the new list is
        // inserted in one transaction, so any camera missing from il is gone afterwards.
        if (qb != null && qb.count() > 0) {
            if (qb.list().size() <= 0) {
                return false;
            } else {
                getDaoSession().getCamera_infoDao().deleteAll();
            }
        }
        getDaoSession().getCamera_infoDao().insertInTx(il);
        return true;
    }


    /**
     * 添加设备信息
     * @param il
     * @return
     */
    public boolean AddDevices(List<device_info> il) {
        QueryBuilder<device_info> qb = getDaoSession().getDevice_infoDao().queryBuilder();
        if (qb != null && qb.count() > 0) {
            // Adds only devices whose device_id is not stored yet, and the method returns true in
            // every case. qb.list() reruns the query on each inner pass, so a device inserted
            // earlier in this loop is seen later. With a stored device C and il holding A, A, B,
            // the first A is inserted, the second A is skipped and B is inserted. Each incoming
            // device_id must be non-null for the equals call.
            if (qb.list().size() > 0) {
                for (int i = 0; i < il.size(); i++) {
                    boolean flag = false;
                    for (int j = 0; j < qb.list().size(); j++) {
                        if (il.get(i).getDevice_id().equals(qb.list().get(j).getDevice_id())) {
                            flag = true;
                        }
                    }
                    if (!flag) {
                        getDaoSession().getDevice_infoDao().insert(il.get(i));
                    }
                }
            }
        } else {
            // An empty table takes the whole list in one transaction without the id check, so
            // duplicate ids inside il are all stored.
            getDaoSession().getDevice_infoDao().insertInTx(il);
        }
        return true;
    }

    /**
     * 查询全部相机信息
     * @return
     */
    public List<camera_info> SelectCamera() {
        QueryBuilder<camera_info> qb = getDaoSession().getCamera_infoDao().queryBuilder();
        if (qb != null && qb.count() > 0) {
            return qb.list();
        }
        return null;
    }


    /**
     * 查询指定型号的相机信息
     * @param model
     * @return
     */
    public List<camera_info> SelectCamera(String model) {
        QueryBuilder<camera_info> qb = getDaoSession().getCamera_infoDao().queryBuilder().where(camera_infoDao.Properties.CAMERA_MODEL.eq(model));
        if (qb != null && qb.count() > 0) {
            return qb.list();
        }
        return null;
    }

    /**
     * 查询全部相机信息
     * @return
     */
    public List<camera_info> GETCamera() {
        List<camera_info> il = getDaoSession().getCamera_infoDao().loadAll();
        // Turns an empty table into null, the same as SelectCamera, so callers must check for null
        // rather than for size.
        if (il == null || il.size() <= 0) {
            return null;
        }
        return il;
    }


    /**
     * 查询设备信息--区别
     * @param id
     * @return
     */
    public List<device_info> SelectDevice(long id) {
        QueryBuilder<device_info> qb = getDaoSession().getDevice_infoDao().queryBuilder().where(device_infoDao.Properties.Id.eq(id));
        if (qb != null && qb.count() > 0) {
            return qb.list();
        }
        return null;
    }

    /**
     * 查询设备信息--区别
     * @param name
     * @return
     */
    public List<device_info> SelectDevice(String name) {
        QueryBuilder<device_info> qb = getDaoSession().getDevice_infoDao().queryBuilder().where(device_infoDao.Properties.Device_name.eq(name));
        if (qb != null && qb.count() > 0) {
            return qb.list();
        }
        return null;
    }

    /**
     * 添加设备信息,直接添加
     * @param di
     * @return
     */
    public long InsertDevice(device_info di) {
        return getDaoSession().getDevice_infoDao().insert(di);
    }

    /**
     * 删除设备信息-区别
     * @param l
     */
    public void DeleteDevice(long l) {
        QueryBuilder<device_info> qb = getDaoSession().getDevice_infoDao().queryBuilder().where(device_infoDao.Properties.Id.eq(l));
        // The count check makes an id that is not stored a no-op before deleteByKey is called.
        if (qb != null && qb.count() > 0) {
            getDaoSession().getDevice_infoDao().deleteByKey(l);
        }

    }

    /**
     * 创建最新的任务，任务重跑,创建新的任务
     * @param ti
     */
    public long Createtask(task_info ti) {
        return   getDaoSession().getTask_infoDao().insert(ti);
    }

    public void Updatetask(task_info ti) {
        getDaoSession().getTask_infoDao().update(ti);
    }
    /**
     * 按任务ID查询任务
     */
    public task_info Selecttask(String tid) {
        QueryBuilder<task_info> qb = getDaoSession().getTask_infoDao().queryBuilder();
        if (qb != null) {
          // unique() gives null when no task has this id and throws a greenDAO exception if
          // several tasks match.
          return qb.where(task_infoDao.Properties.Id.eq(tid)).unique();
        }
        return null;
    }
    /**
     * 查询所有任务
     * @return
     */
    public List<task_info> SelecttaskAll() {
        QueryBuilder<task_info> qb = getDaoSession().getTask_infoDao().queryBuilder();
        if (qb != null) {
            return qb.list();
        }
        return null;
    }
    /**
     * 查询项目中任务总数
     * @return
     */
    public long gettasklength() {
        QueryBuilder<task_info> qb = getDaoSession().getTask_infoDao().queryBuilder();
        if (qb != null) {
            // Counts the rows with a SQL count instead of loading the tasks.
            return qb.count();
        }
        return 0;
    }


    public DaoSession getDaoSession(){
        // Starts the database lazily on first use. The session then lives on the App instance and
        // is shared by every manager call.
        if(App.getInstance().daoSession==null){
            App.getInstance().initGreenDao();
        }
        return App.getInstance().getDaoSession();
    }
}
