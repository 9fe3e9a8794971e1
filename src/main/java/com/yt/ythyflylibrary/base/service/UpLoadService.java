/*
 * Bound service whose doTask drives one batch of photo uploads. It drops the files the server
 * already holds, sizes the progress bar to count them, and then, file by file, asks the server for
 * an upload URL and starts an UploadFileTask with that file's place in the batch. The Observer's
 * index pairs each URL answer with its file, which relies on one answer per file arriving in file
 * order. Failed uploads are stored through the Room dao so that the last file's task can see
 * whether anything needs a retry.
 */
package com.yt.ythyflylibrary.base.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import com.blankj.utilcode.util.ToastUtils;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.network.UploadApi;
import com.yt.ythyflylibrary.base.utils.upload.LoadCallBack;
import com.yt.ythyflylibrary.base.utils.upload.NotificationTool;
import com.yt.ythyflylibrary.base.utils.upload.UploadFileTask;
import com.yt.ythyflylibrary.base.utils.upload.UploadUrl;
import com.yt.ythyflylibrary.base.utils.upload.roomdb.UploadErrorDao;
import com.yt.ythyflylibrary.base.utils.upload.roomdb.UploadErrorDatabase;
import com.yt.ythyflylibrary.base.utils.upload.roomdb.UploadErrorEntity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 照片上传服务（TestActivity 绑定）：跳过服务器已有的文件，为其余每张照片取上传地址并依次上传，
 * 失败的照片记入上传失败数据库，最后一张完成时由 UploadFileTask 结束上传或提示重传。
 */
public class UpLoadService extends Service {
    /**
     * onBind returns this binder, so the binding activity can reach this instance through
     * getService and call doTask directly.
     */
    private final UpLoadBinder binder = new UpLoadBinder();

    public class UpLoadBinder extends Binder {
        public UpLoadService getService() {
            return UpLoadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * taskid (as path) is the upload's monitorId; uploadedNames the names the server already has and
     * uploadedCount their count, where the progress starts.
     */
    public void doTask(Activity activity, Window window, View view, List<File> fileList, String path, PopupWindow pw, String taskid, task_info taskInfo, List<String> uploadedNames, int uploadedCount, TextView tv_upload_num, ProgressBar progress_upload, LoadCallBack callBack, Button btn_upload_all) {
        // Names are matched exactly against uploadedNames. For example, 10 files of which 3 names
        // are already uploaded leave 7 to send.
        List<File> files = new ArrayList<>();
        for (File file : fileList) {
            if (!uploadedNames.contains(file.getName())) {
                files.add(file);
            }
        }
        // The total includes the skipped files. With uploadedCount 3 and 7 files left, the bar
        // starts at 3 of 10 and the text reads 3/10.
        int size = uploadedCount + files.size();
        progress_upload.setMax(size);
        progress_upload.setProgress(uploadedCount);
        tv_upload_num.setText(uploadedCount + "/" + size);
        // 关闭上传窗口（或上传完成）时回调，上传在服务中继续
        pw.setOnDismissListener(() -> {
            // Whenever the popup closes, the window's alpha is set back to 1.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = 1f;
            window.setAttributes(lp);
            if (callBack != null) {
                callBack.onBreakClick();
            }
        });
        // One notification helper and one dao serve every file of the batch.
        NotificationTool nft = new NotificationTool(activity);
        UploadErrorDao dao = UploadErrorDatabase.getInstance(activity).uploadErrorDao();
        Observable.fromIterable(files)
                .concatMap(file -> {
                    HashMap<String, Object> body = new HashMap<>();
                    body.put("monitorId", taskid);
                    body.put("fileName", file.getName());
                    return UploadApi.getRxApi().uploadurl(body);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadUrl>() {
                    // Counts the answers received and indexes files with that count. It is
                    // advanced before the data check, so a file whose answer had no data is passed
                    // over but still moves the index on.
                    private int index;

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UploadUrl uploadUrl) {
                        File file = files.get(index);
                        // last is read before index moves. With 7 files, the seventh answer sees
                        // index 6 and is last.
                        boolean last = index == files.size() - 1;
                        // contet is this file's place in the whole batch, counting earlier
                        // uploads. uploadedCount 3 with index 0 gives 3, and index then becomes 1.
                        int contet = uploadedCount + index++;
                        // An answer without data shows the server's message and brings back the
                        // upload-all button. The following files still get their own URL requests.
                        if (uploadUrl.data == null) {
                            ToastUtils.showLong(uploadUrl.message);
                            btn_upload_all.setVisibility(View.VISIBLE);
                            return;
                        }
                        // getLatLong puts the latitude in slot 0 and the longitude in slot 1. Both
                        // stay 0 when the photo has no location or cannot be read.
                        float[] latLong = new float[2];
                        try {
                            new ExifInterface(file.getPath()).getLatLong(latLong);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The record is filled here on the main thread so the task's background
                        // thread only has to insert it when the upload fails.
                        UploadErrorEntity error = new UploadErrorEntity();
                        error.setMonitorId(taskid);
                        error.setFilePath(file.getPath());
                        error.setUpLoadUrl(uploadUrl.data);
                        error.setLatitude(latLong[0]);
                        error.setLongitude(latLong[1]);
                        new UploadFileTask(file.getPath(), uploadUrl.data, latLong[1], latLong[0], size, window, view, taskid, activity,
                                progress_upload, tv_upload_num, contet, pw, taskInfo, callBack, nft, btn_upload_all) {
                            @Override
                            public Integer doInBackground(String... strings) {
                                // Any state other than 200, including none, stores this file for a
                                // later retry.
                                Integer state = super.doInBackground(strings);
                                if (state == null || state != 200) {
                                    dao.insertUploadErrorEntity(error);
                                }
                                // 最后一张：有失败记录则提示重传，否则结束上传
                                if (last) {
                                    // The list is read after this file's own record may have been
                                    // stored, so a failure of the last file is counted too. A
                                    // non-empty list is handed to UploadFileTask through
                                    // uploadErrorEntity.
                                    List<UploadErrorEntity> errors = dao.getUploadErrorEntity(taskid);
                                    uploadErrorEntity = errors.isEmpty() ? null : errors;
                                }
                                return state;
                            }
                        }.execute(uploadUrl.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure to get a URL ends the whole chain, and the button lets the
                        // user start the upload again.
                        ToastUtils.showLong("获取上传地址失败,请重新上传");
                        btn_upload_all.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
