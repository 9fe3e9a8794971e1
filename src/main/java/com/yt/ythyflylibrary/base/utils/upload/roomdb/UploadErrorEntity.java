/*
 * Room entity mapped to the table upload_error_entity: each field is one column named after the
 * field, and each column is read and written through its getter and setter.
 */
package com.yt.ythyflylibrary.base.utils.upload.roomdb;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One photo whose upload failed: its file, the URL it was to go to and its coordinates, kept per
 * monitorId for the retry.
 */
@Entity(tableName = "upload_error_entity")
public class UploadErrorEntity {
    /**
     * Nothing here makes monitorId unique, so several failed photos can share one monitorId.
     */
    @ColumnInfo(name = "monitorId")
    private String monitorId;
    @ColumnInfo(name = "filePath")
    private String filePath;
    @ColumnInfo(name = "upLoadUrl")
    private String upLoadUrl;
    /**
     * Longitude and latitude are primitive doubles, so a row saved without them stores 0.0 rather
     * than null.
     */
    @ColumnInfo(name = "longitude")
    private double longitude;
    @ColumnInfo(name = "latitude")
    private double latitude;
    /**
     * With autoGenerate, Room treats 0 as unset on insert and assigns the next id, so new rows
     * leave uid at its default of 0.
     */
    @ColumnInfo(name = "uid")
    @PrimaryKey(autoGenerate = true)
    private int uid;

    public String getMonitorId() {
        return monitorId;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUpLoadUrl() {
        return upLoadUrl;
    }

    public void setUpLoadUrl(String upLoadUrl) {
        this.upLoadUrl = upLoadUrl;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
