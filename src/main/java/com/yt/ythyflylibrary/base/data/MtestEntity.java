/*
 * Wraps a task_info record with an int type so it can serve as an item in the imported library's
 * multi-type adapters, which read getItemType to choose the view type of each row.
 */
package com.yt.ythyflylibrary.base.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.yt.ythyflylibrary.base.db.task_info;

public class MtestEntity  implements MultiItemEntity {
    public int type;

    public task_info taskinfo;

    public MtestEntity(int type, task_info taskinfo) {
        this.type = type;
        this.taskinfo = taskinfo;
    }

    /**
     * Returns the same field as getType.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public task_info getTaskinfo() {
        return taskinfo;
    }

    public int getType() {
        return type;
    }

    public void setTaskinfo(task_info taskinfo) {
        this.taskinfo = taskinfo;
    }

    public void setType(int type) {
        this.type = type;
    }
}
