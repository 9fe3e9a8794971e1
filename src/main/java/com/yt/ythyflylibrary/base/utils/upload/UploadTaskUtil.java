/*
 * Runs a two-step photo flow behind popups: the constructor asks whether to upload, then
 * startDownloadPhoto has AircraftSDCareUtil fetch media into a folder while showing check
 * progress. On success it marks the task record, swaps to an upload popup and collects only photos
 * whose EXIF holds a GPS fix, with their coordinates. uploadcreate posts the file names and
 * points, then fetches the project's existing files and passes everything to TestActivity.doTask.
 * The seekBar, shuliang and recover fields are set in the success step and reused by uploadcreate,
 * where every failure path reveals recover for a retry.
 */
package com.yt.ythyflylibrary.base.utils.upload;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.component.App;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.fragment.TestActivity;
import com.yt.ythyflylibrary.base.greendaodb.GreenDaoManager;
import com.yt.ythyflylibrary.base.network.UploadApi;
import com.yt.ythyflylibrary.base.surround.FlyMode;
import com.yt.ythyflylibrary.base.utils.AircraftSDCareUtil;
import com.yt.ythyflylibrary.base.utils.Constants;
import com.yt.ythyflylibrary.base.utils.FileUtil;
import com.yt.ythyflylibrary.base.utils.MD5Utils;
import com.yt.ythyflylibrary.base.utils.NetWorkUtils;
import com.yt.ythyflylibrary.base.utils.SharePreferenceUtils;
import com.yt.ythyflylibrary.base.utils.UiUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UploadTaskUtil {
    /**
     * Upload progress bar, set in the download success step; its max is the count of listed files.
     */
    public ProgressBar seekBar;
    public TextView shuliang;
    /**
     * File names the server reports as already present for the project, cleared and refilled from
     * each non-empty existing-files reply.
     */
    public List<String> mPics=new ArrayList<>();
    /**
     * Count of entries in the last non-empty existing-files reply; it is passed to doTask with
     * mPics.
     */
    public int contet;
    /**
     * Retry button; every failure path in uploadcreate makes it visible, so it must be set before
     * uploadcreate runs.
     */
    public Button recover;
    /**
     * Passed to initMediaManager when the download starts.
     */
    private int photoNumber;
    private Disposable disposable;
    public PopupWindow popupWindow1;
    public int ExistFilesContet;
    /**
     * Read when the existing-files reply arrives and handed to doTask, so setonBreak must run
     * before then for a callback to reach it.
     */
    public LoadCallBack cBack;
    /**
     * Building an instance shows the upload prompt at once; photoNumber is stored first because
     * the download step reads it.
     */
    public UploadTaskUtil(int photoNumber, Window window, View views, Activity activity, task_info taskInfos){
        this.photoNumber = photoNumber;
        startUploadPhoto(window, views, activity, taskInfos);
    }
    /**
     * Shows a check-progress popup, lets AircraftSDCareUtil fill a folder, then builds the upload
     * popup and starts the first upload attempt.
     */
    private void startDownloadPhoto(View views, Activity activity, task_info taskInfo) {
        Window window=activity.getWindow();
        View inflate = UiUtils.inflate(R.layout.examine_popupwindow);

        int width  = (int) window.getContext().getResources().getDimension(R.dimen.dp320);
        window.getContext().getResources().getDimension(R.dimen.dp180);

        // Width comes from dp320 and height wraps the content.
        PopupWindow popupWindow_examine = new PopupWindow(inflate, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView wan=inflate.findViewById(R.id.wancheng);
        TextView size=inflate.findViewById(R.id.size2);
        //初始化弹窗关闭
        popupWindow_examine.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity when the check popup closes.
                WindowManager.LayoutParams params=window.getAttributes();
                params.alpha=1f;
                window.setAttributes(params);
            }
        });

        // 设置好参数之后再show
        inflate.measure(0,0);
        popupWindow_examine.setAnimationStyle(R.style.main_menu_photo_anim);
        // The check popup is shown before the media manager starts, so progress callbacks have
        // visible views to update.
        popupWindow_examine.showAtLocation(views, Gravity.CENTER, 0, 0);
        //检查并下载数据放置在文件夹中
        AircraftSDCareUtil.getInstance(activity).initStorageLocation().initMediaManager(photoNumber, popupWindow_examine,
         new AircraftSDCareUtil.DownLoadCallback(){
             @Override
             public void onFileSize(long resultSize, int Nb) {
                 // Bytes become whole megabytes by integer division; 52,428,800 bytes shows 50M,
                 // and anything under 1,048,576 bytes shows 0M.
                 activity.runOnUiThread(() -> size.setText("共"+Nb+"张图片,"+(resultSize / 1024 / 1024)+"M"));
             }

             @Override
             public void onNext(float i, float sum) {
                 // The fraction is scaled and truncated; i=3, sum=12 gives 25, so the text reads
                 // 25%.
                 activity.runOnUiThread(() -> wan.setText((int) ((i / sum) * 100) + "%数据已检查..."));
             }

             @Override
             public void onSuccess(File file) {
                 activity.runOnUiThread(() -> wan.setText("100%数据已检查..."));
                 // Counts every listed file, including ones whose EXIF read fails, so the check
                 // below passes once the loop ends.
                 int i = 0;

                 // A missing path or a plain file ends here with a toast and no upload popup.
                 if (file.exists() && file.isDirectory()) {
                     File[] files = file.listFiles();
                     for (File child : files) {
                         try {
                             ExifInterface exifInterface = new ExifInterface(child.getPath());
                             float[] points = new float[2];
                             if (exifInterface.getLatLong(points)) {
                                 float latitude = points[0];
                                 float longitude = points[1];
                             }
                         } catch (IOException e) {
                             e.printStackTrace();
                         }
                         i++;
                     }
                     if (i==files.length){
                         GreenDaoManager manager=new GreenDaoManager();
                         // Reloads the task by id and sets pullImgage to "1" to record that the
                         // pictures were pulled.
                         task_info task_info = manager.Selecttask(""+taskInfo.getId());
                         task_info.setPullImgage("1");
                         manager.Updatetask(task_info);
                         // Popup dismiss and show are posted to the UI thread, the same way the
                         // progress callbacks update their views.
                         activity.runOnUiThread(() -> popupWindow_examine.dismiss());
                         View uplaod = UiUtils.inflate(R.layout.uplaod);
                         window.getContext().getResources().getDimension(R.dimen.dp220);
                         PopupWindow popupWindow_upload = new PopupWindow(uplaod, width, ViewGroup.LayoutParams.WRAP_CONTENT);
                         seekBar = uplaod.findViewById(R.id.seekbar);
                         shuliang= uplaod.findViewById(R.id.shuliang);
                         recover=uplaod.findViewById(R.id.recover);
                         TextView cloes = uplaod.findViewById(R.id.cloes);
                         // The maximum counts all listed files, not only those with GPS; with 10
                         // files of which 8 have a fix, the max is 10 but 8 are uploaded.
                         seekBar.setMax(i);
                         cloes.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View view) {
                                 LogUtils.json("点击了关闭弹窗按钮");
                                 activity.runOnUiThread(() -> popupWindow_upload.dismiss());
                             }
                         });
                         //开始上传
                         List<File> path11 = new ArrayList<>();
                         ArrayList<UploadpointsBeans.PointsBean> points = new ArrayList<>();
                         for (File child : files) {
                             try {
                                 ExifInterface exifInterface = new ExifInterface(child.getPath());
                                 float[] point= new float[2];
                                 if (exifInterface.getLatLong(point)) {
                                     float latitude = point[0];
                                     float longitude = point[1];
                                     path11.add(child);
                                     UploadpointsBeans.PointsBean points1 = new UploadpointsBeans.PointsBean();
                                     points1.latitude = latitude;
                                     points1.longitude = longitude;
                                     points1.fileName = child.getName();
                                     points.add(points1);
                                 }
                             } catch (IOException e) {
                                 e.printStackTrace();
                             }
                         }
                         // The retry rescans the folder at click time instead of reusing the first
                         // lists, then calls uploadcreate and hides itself until a new failure
                         // shows it again.
                         recover.setOnClickListener(view -> {
                             if (!NetWorkUtils.isNetConnected(activity)){
                                 ToastUtils.showLong("当前网络不可用,请切换网络再试");
                                 return;
                             }
                             List<File> path1 = new ArrayList<>();
                             ArrayList<UploadpointsBeans.PointsBean> points11 = new ArrayList<>();
                             for (File child : files) {
                                 try {
                                     ExifInterface exifInterface = new ExifInterface(child.getPath());
                                     float[] points1 = new float[2];
                                     if (exifInterface.getLatLong(points1)) {
                                         float latitude = points1[0];
                                         float longitude = points1[1];
                                         path1.add(child);
                                         UploadpointsBeans.PointsBean points2 = new UploadpointsBeans.PointsBean();
                                         points2.latitude = latitude;
                                         points2.longitude = longitude;
                                         points2.fileName = child.getName();
                                         points11.add(points2);
                                     }
                                 } catch (IOException e) {
                                     e.printStackTrace();
                                 }
                             }
                             uploadcreate(activity, window, views, path1 , points11, popupWindow_upload, taskInfo);
                             ToastUtils.showLong("正在努力恢复上传，请稍等...");
                             recover.setVisibility(View.GONE);
                         });
                         // Without a network the first attempt is not made, and recover is shown
                         // so the user can retry later.
                         if (!NetWorkUtils.isNetConnected(activity)) {
                             ToastUtils.showLong("当前网络不可用,上传失败");
                             recover.setVisibility(View.VISIBLE);
                         } else {
                             uploadcreate(activity, window, views, path11, points, popupWindow_upload, taskInfo);
                         }

                         //设置屏幕透明度
                         popupWindow_upload.setOnDismissListener(new PopupWindow.OnDismissListener() {
                             @Override
                             public void onDismiss() {
                                 WindowManager.LayoutParams layoutParams=window.getAttributes();
                                 layoutParams.alpha=1f;
                                 window.setAttributes(layoutParams);
                             }
                         });
                         // 设置好参数之后再show
                         uplaod.measure(0,0);
                         popupWindow_upload.setAnimationStyle(R.style.main_menu_photo_anim);
                         // The upload popup is shown after uploadcreate has been started.
                         activity.runOnUiThread(()-> popupWindow_upload.showAtLocation(views,Gravity.CENTER,0,0));
                     }
                 } else {
                     ToastUtils.showShort("文件不存在");
                 }
             }
         }
        );
    }
    public void setonBreak(LoadCallBack cBack){
        this.cBack = cBack;
    }
    /**
     * Shows the confirm popup; declining posts "10" on the default EventBus, while accepting needs
     * a network and then starts the download step.
     */
    public void startUploadPhoto(Window window,View views,Activity activity,task_info taskInfos){
        View inflate = UiUtils.inflate(R.layout.uplaod_popupwindow);
        int width  = (int) window.getContext().getResources().getDimension(R.dimen.dp320);
        window.getContext().getResources().getDimension(R.dimen.dp220);
        // Created once per instance; later calls reuse the existing window.
        if (popupWindow1== null) {
            popupWindow1= new PopupWindow(inflate, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView no = inflate.findViewById(R.id.tv_later);
        TextView yes = inflate.findViewById(R.id.tv_upload);
        no.setOnClickListener(v -> {
            popupWindow1.dismiss();
            EventBus.getDefault().post("10");
        });
        yes.setOnClickListener(v -> {
            // With no network the prompt stays open and nothing starts.
            if (!NetWorkUtils.isNetConnected(activity)){
                ToastUtils.showLong("当前网络不可用，请先连接网络");
                return;
            }
            popupWindow1.dismiss();
            startDownloadPhoto(views,activity,taskInfos);
        });
        //设置屏幕透明度
        /**
         * 窗口消失关闭事件
         */
        popupWindow1.setOnDismissListener(() -> {
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 1f;
            window.setAttributes(params);
        });
        // 设置好参数之后再show
        inflate.measure(0, 0);
        popupWindow1.setAnimationStyle(R.style.main_menu_photo_anim);
        popupWindow1.showAtLocation(views, Gravity.CENTER, 0, 0);
    }
    /**
     * Checks format and network, sends the upload-create request, and on a non-null data reply
     * fetches existing files before handing off to TestActivity.doTask.
     */
    public void uploadcreate(Activity context, Window window, View views, List<File> path, List<UploadpointsBeans.PointsBean> points, PopupWindow popupWindow,task_info taskInfo) {
        // The whole batch is refused with a toast unless FileUtil reports every file as JPG.
        if (FileUtil.areAllFilesJpg(path)) {
        } else {
            ToastUtils.showLong("请检查数据源,照片格式异常");
            return;
        }
        SPUtils.getInstance().getString("prospectNo");
        List<String> path1 = new ArrayList<>();
        List<String> path2 = new ArrayList<>();
        // A missing network stops here and reveals recover, so recover must already be set by the
        // download success step.
        if (NetWorkUtils.isNetConnected(context)) {
        }
        else{
            ToastUtils.showLong("当前网络不可用,上传失败");
            recover.setVisibility(View.VISIBLE);
            return;
        }

        // Collects each file's name for the files entry and an MD5 of its contents.
        for (File child : path) {
            path1.add(child.getName());
            path2.add(MD5Utils.getFileMD5(child.getPath()));
        }
        // The request carries file names, the project id, photo type, Constants.mode and the GPS
        // points built alongside the file list.
        HashMap params = new HashMap<>();
        params.put("files", path1);
        // projectId is read from SharePreferenceUtils.getProjectId(). photoType is "3D" only in
        // surround fly mode, otherwise "2D".
        params.put("projectId", SharePreferenceUtils.getProjectId());
        params.put("photoType", App.FLY_MODE == FlyMode.SURROUND? "3D" : "2D");
        params.put("mode", Constants.mode);
        params.put("points", points);
        // The request runs on the io scheduler and results arrive on the main thread, so callbacks
        // can touch views directly.
        UploadApi.getRxApi().uploadcreate(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<UploadCreate>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(UploadCreate uploadCreate) {
                        // The network is checked again when the reply arrives; if it is gone, the
                        // reply is ignored and retry is shown.
                        if (!NetWorkUtils.isNetConnected(context)){
                            ToastUtils.showLong("当前网络不可用,上传失败");
                            recover.setVisibility(View.VISIBLE);
                            return;
                        }
                        // A null data field counts as failure, and the server message is shown.
                        if (uploadCreate.data != null) {
                            // The returned data is stored under projectId in SPUtils before the
                            // existing-files request is made.
                            SPUtils.getInstance().put("projectId",uploadCreate.data);
                            UploadApi.getRxApi().getProjectExistFiles(SharePreferenceUtils.getProjectId())
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<ExistFiles>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                        }
                                        @Override
                                        public void onNext(ExistFiles existFiles) {
                                            List<ExistFiles.data>files=existFiles.data;
                                            // A null or empty list leaves mPics and contet as an
                                            // earlier reply left them, and doTask still runs.
                                            if (files!=null&&files.size()>0){
                                                contet=existFiles.data.size();
                                                mPics.clear();
                                                for (int i = 0; i < existFiles.data.size(); i++) {
                                                    mPics.add(existFiles.data.get(i).fileName);
                                                }
                                            }
                                            // uploadCreate.data is passed in two argument
                                            // positions, along with the progress views, callback
                                            // and retry button.
                                            TestActivity.doTask(context, window, views, path , uploadCreate.data,
                                                    popupWindow, uploadCreate.data, taskInfo,mPics,contet, shuliang,seekBar, cBack, recover);
                                        }
                                        @Override
                                        public void onError(Throwable e) {
                                            // A failed existing-files request only reveals retry,
                                            // without a toast.
                                            recover.setVisibility(View.VISIBLE);
                                        }
                                        @Override
                                        public void onComplete() {
                                            // After the stream ends, a lost network brings back
                                            // the retry button even when onNext already handed
                                            // off.
                                            if (!NetWorkUtils.isNetConnected(context)){
                                                ToastUtils.showLong("当前网络不可用,上传失败");
                                                recover.setVisibility(View.VISIBLE);
                                                return;
                                            }
                                        }
                                    });
                            } else {
                            ToastUtils.showLong(uploadCreate.message);
                            recover.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // A create failure shows the error message and reveals retry.
                        ToastUtils.showLong(e.getMessage());
                        recover.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onComplete() {
                        if (!NetWorkUtils.isNetConnected(context)){
                            ToastUtils.showLong("当前网络不可用,上传失败");
                            recover.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                });
    }
}
