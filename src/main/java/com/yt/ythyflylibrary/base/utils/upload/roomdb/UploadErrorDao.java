/*
 * Room data-access interface for the upload_error_entity table: it fetches every row whose
 * monitorId equals the given id, inserts a row that replaces any row it conflicts with, and
 * deletes a given row.
 */
package com.yt.ythyflylibrary.base.utils.upload.roomdb;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface UploadErrorDao {
    @Query("SELECT * FROM upload_error_entity WHERE monitorId= :id ")
    List<UploadErrorEntity> getUploadErrorEntity(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUploadErrorEntity(UploadErrorEntity uploadErrorEntity);

    @Delete
    void delete(UploadErrorEntity uploadErrorEntity);
}
