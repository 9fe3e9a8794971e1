package com.yt.ythyflylibrary.base.utils.upload.roomdb;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "user_entity")
public class UserEntity {
    /**
     * This column is not unique, so several rows may share one monitorId, which is why UserDao
     * returns a list for it.
     */
    @ColumnInfo(name = "monitorId")
    private String monitorId;
    /**
     * The column is named Fly, not isFly, so raw SQL against this table must use Fly.
     */
    @ColumnInfo(name = "Fly")
    private boolean isFly;
    @ColumnInfo(name = "projectId")
    private String projectId;
    @ColumnInfo(name = "prospect_No")
    private String prospectNo;
    @ColumnInfo(name = "isupload")
    private boolean isupload;
    @ColumnInfo(name = "isuploading")
    private boolean isuploading;
    /**
     * With autoGenerate, an entity inserted with uid 0 gets a new key from SQLite. Because UserDao
     * inserts with REPLACE, a nonzero uid that matches an existing row overwrites that row.
     */
    @ColumnInfo(name = "uid")
    @PrimaryKey(autoGenerate = true)
    private int uid;

    public String getMonitorId() {
        return monitorId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProspectNo() {
        return prospectNo;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isFly() {
        return isFly;
    }

    public boolean isIsupload() {
        return isupload;
    }

    public boolean isIsuploading() {
        return isuploading;
    }

    public void setFly(boolean fly) {
        isFly = fly;
    }

    public void setIsupload(boolean isupload) {
        this.isupload = isupload;
    }

    public void setIsuploading(boolean isuploading) {
        this.isuploading = isuploading;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setProspectNo(String prospectNo) {
        this.prospectNo = prospectNo;
    }
}
