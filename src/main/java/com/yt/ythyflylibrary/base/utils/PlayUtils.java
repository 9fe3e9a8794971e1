package com.yt.ythyflylibrary.base.utils;

import android.app.Activity;
import android.media.MediaPlayer;

import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.greendaodb.GreenDaoManager;

import dji.sdk.keyvalue.key.CameraKey;
import dji.sdk.keyvalue.key.KeyTools;
import dji.v5.manager.KeyManager;

import java.util.ArrayList;
import java.util.List;

public class PlayUtils {

    private int isplay = 0;
    private MediaPlayer mMediaPlayer;



    //按用户手机号过滤任务 数据库
    public static List<task_info> filtration(List<task_info> list, String phone) {
        List<task_info> task_infos = new ArrayList<task_info>();
        task_infos.clear();
        if (list != null) {
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    String user_phone = list.get(i).getUser_phone();
                    if (user_phone != null && user_phone.equals(phone)) {
                        task_infos.add(list.get(i));
                    } else {
                        if (user_phone == null) {
                            GreenDaoManager greenDaoManager = new GreenDaoManager();
                            task_info task_info = list.get(i);
                            task_info.setUser_phone(phone);
                            greenDaoManager.Updatetask(task_info);
                            task_infos.add(list.get(i));
                        }
                    }
                }
            }
        }
        return task_infos;
    }

    /**
     * Clean up the media player by releasing its resources.
     */
    private void releaseMediaPlayer() {
        // If the media player is not null, then it may be currently playing a sound.
        if (mMediaPlayer != null) {
            // Regardless of the current state of the media player, release its resources
            // because we no longer need it.
            mMediaPlayer.release();
            // Set the media player back to null. For our code, we've decided that
            // setting the media player to null is an easy way to tell that the media player
            // is not configured to play an audio file at the moment.
            mMediaPlayer = null;
        }
    }


    /**
     * This listener gets triggered when the {@link MediaPlayer} has completed
     * playing the audio file.
     */
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            releaseMediaPlayer();
        }
    };

    /**
     * With a non-null key, the sound plays only on the change from not shooting to shooting, and
     * only that call returns true. Only the key's presence matters, not its value. Without a key,
     * it always plays and returns true.
     */
    public boolean IsPlay(CameraKey keyCaptureCount, Activity activity, int resid) {
        if (keyCaptureCount != null) {
            Boolean value = KeyManager.getInstance()
                    .getValue(KeyTools.createKey(
                            CameraKey.KeyIsShootingPhoto));
            // A missing value counts as not shooting, which re-arms the trigger.
            if (value == null) {
                value = false;
            }
            if (!value) {
                isplay = 0;
            }
            if (value && isplay == 0) {
                isplay = 1;
                // The player is released on completion, so the next play creates a new one. If
                // create fails, nothing plays, but the call still reports true.
                if (mMediaPlayer == null)
                    mMediaPlayer = MediaPlayer.create(activity, resid);
                // Start the audio file
                if (mMediaPlayer != null) {
                    mMediaPlayer.start();
                    mMediaPlayer.setOnCompletionListener(mCompletionListener);
                }
                return true;
            }
            return false;
        } else {
            if (mMediaPlayer == null)
                mMediaPlayer = MediaPlayer.create(activity, resid);
            // Start the audio file
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
                mMediaPlayer.setOnCompletionListener(mCompletionListener);
            }
            return true;
        }

    }
}
