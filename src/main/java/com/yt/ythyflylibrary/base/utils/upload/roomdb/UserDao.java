/*
 * Room data-access interface for user_entity rows: it lists the rows matching a monitorId, inserts
 * with replace-on-conflict, and deletes a given row.
 */
package com.yt.ythyflylibrary.base.utils.upload.roomdb;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface UserDao {
    @Query("SELECT * FROM user_entity WHERE monitorId= :id ")
    List<UserEntity> getUserEntity(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUserEntity(UserEntity userEntity);

    @Delete
    void delete(UserEntity userEntity);
}
