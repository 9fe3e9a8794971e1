/*
 * Uploads one image file per task. doInBackground reads the whole file and sends it by HTTP PUT to
 * the URL passed as the first execute argument, with its longitude and latitude as custom metadata
 * headers, and returns the status code, or null after an exception. onPostExecute then updates the
 * shared progress bar, count label and optional notification, advancing contet only on status 200.
 * The task whose success brings contet to size finishes the batch. If uploadErrorEntity is set, it
 * offers to resend those photos on a background thread; otherwise Automatedmodeling reports
 * completion, advances the stored task's pullImgage state and deletes the local photo folder.
 */
package com.yt.ythyflylibrary.base.utils.upload;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.component.BasePresenter;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.greendaodb.GreenDaoManager;
import com.yt.ythyflylibrary.base.network.UploadApi;
import com.yt.ythyflylibrary.base.rx.BaseResponse;
import com.yt.ythyflylibrary.base.utils.FileDeleter;
import com.yt.ythyflylibrary.base.utils.MD5Utils;
import com.yt.ythyflylibrary.base.utils.NetWorkUtils;
import com.yt.ythyflylibrary.base.utils.UiUtils;
import com.yt.ythyflylibrary.base.utils.upload.roomdb.UploadErrorEntity;

import io.reactivex.CompletableObserver;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;

/**
 * Each instance uploads one file, and an AsyncTask can be executed only once, so callers need a
 * new task for every file.
 */
public class UploadFileTask extends AsyncTask<String, String, Integer> {
    private String mFilePath;//文件路径
    private String mServerUrl;//服务器地址
    public int size;//图片总数
    public ProgressBar seekBar;//上传进度条
    public Button recover;//上传失败时显示的按钮
    public TextView shuliang;//上传数量显示
    /**
     * Starts at the count the caller passes in and rises by one only on a 200 response, so each
     * new task must be given the running total; with size 10, a task created with contet 9 is the
     * last one.
     */
    public int contet;//已经上传的飞点数量
    public double longitude;//上传的经度
    public double latitude;//上传的纬度
    public String monitorId;//监测id
    public Activity activity;//调用对象
    public LoadCallBack cBack;//上传中断回调
    public PopupWindow popupWindow_upload;//上传进度窗体
    public task_info myTaskInfo;//上传时候的监测对象
    public Window window;//上传时候的父窗体
    public View view;//上传时候的父窗体
    /**
     * Not set by the constructor; when it is non-null at the last upload, completion shows the
     * resend prompt instead of starting modeling.
     */
    public List<UploadErrorEntity> uploadErrorEntity;//上传失败的图片
    public BasePresenter<View> mPresenter;
    /**
     * May be null; every use in this class checks for null first.
     */
    public NotificationTool nft;//通知栏进度

    /**
     * Only stores the arguments; nothing runs until execute is called with the upload URL.
     */
    public UploadFileTask(String filePath, String serverUrl, double longitude,double latitude, int size,
                          Window window, View view, String monitorId, Activity activity, ProgressBar seekBar, TextView shuliang, int contet,
                           PopupWindow popupWindow_upload, task_info myTaskInfo, LoadCallBack cBack, NotificationTool nft, Button recover) {
        this.cBack = cBack;
        this.mFilePath = filePath;
        this.mServerUrl = serverUrl;
        this.longitude = longitude;
        this.latitude = latitude;
        this.size = size;
        this.window = window;
        this.view = view;
        this.monitorId = monitorId;
        this.activity = activity;
        this.seekBar = seekBar;
        this.shuliang = shuliang;
        this.contet = contet;
        this.popupWindow_upload = popupWindow_upload;
        this.myTaskInfo = myTaskInfo;
        this.nft = nft;
        this.recover = recover;
    }

    //自动建模
    private void Automatedmodeling(String monitorId) {
        // Sends monitorId to finishupload. Only when that call completes does it mark the task,
        // delete the photo folder and request modeling, so a failed call leaves both the photos
        // and the task state untouched.
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("monitorId", monitorId);
        //进行网络请求
        UploadApi.getRxApi().finishupload(parameter).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
                // observeOn puts this callback on the main thread, so the toast and the database
                // writes below happen there.
                ToastUtils.showLong("上传完成");

                // Reloads the task row by its id and sets pullImgage to "2"; the getModeling reply
                // later moves it to "3".
                GreenDaoManager n = new GreenDaoManager();
                task_info myTaskInfo1 = n.Selecttask("" + myTaskInfo.getId());
                myTaskInfo1.setPullImgage("2");
                n.Updatetask(myTaskInfo1);
                String username= SPUtils.getInstance().getString("username");
                // The folder under DCIM that AircraftSDCareUtil saved the photos in.
                String pathold= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/sampleclientV5/"+username+"/";
                // The path is built from the username stored in SPUtils, and the whole folder for
                // that user is removed, not only this batch's files.
                File file1=new File(pathold);
                FileDeleter.deleteDirectory(file1); //删除本地的照片文件
                // The Modeling body is not inspected: any reply moves the state to "3", and an
                // error leaves it at "2".
                UploadApi.getRxApi().getModeling(monitorId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Modeling>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Modeling modeling) {

                        // Reloads the row again rather than reusing the one read in onComplete.
                        GreenDaoManager n = new GreenDaoManager();
                        task_info myTaskInfo1 = n.Selecttask("" + myTaskInfo.getId());
                        myTaskInfo1.setPullImgage("3");
                        n.Updatetask(myTaskInfo1);}

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
                }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showLong("提交上传结果失败,请检查网络");
            }
        });
    }

    private void projectSetFiles(){
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("projectId", SPUtils.getInstance().getString("projectId"));
        parameter.put("md5", MD5Utils.getFileMD5(mFilePath));
        Log.e("md5加密值",""+MD5Utils.getFileMD5(mFilePath));
        //进行网络请求
        UploadApi.getRxApi().getProjectSetFiles(parameter).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse baseResponse) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public Integer doInBackground(String... strings) {
        // Declared outside the try so that finally can disconnect whatever was opened.
        HttpURLConnection connection = null;
        try {
            //上传操作是通过字节流
            //读取文件
            byte[] bytes = null;

            // Files.readAllBytes needs API 26; older devices use fileToBytes instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                bytes = Files.readAllBytes(Paths.get(mFilePath));
            } else {
                bytes = fileToBytes(new File(mFilePath));
            }
            // The whole file is held in memory, and its byte count is sent as Content-Length.
            final String len = String.valueOf(bytes.length);
            //定义链接服务器的url
            URL url = new URL(strings[0]);
            //开启连接
            connection = (HttpURLConnection) url.openConnection();
            //设置请求方式
            connection.setRequestMethod("PUT");
            //传输的数据的类型
            connection.setRequestProperty("Content-Type", "image/jpg");
            //获取文件长度
            connection.setRequestProperty("Content-Length", len);
            //文件经纬度
            connection.setRequestProperty("x-amz-meta-longitude", String.valueOf(longitude));
            // The coordinates travel as custom metadata headers alongside the image bytes.
            connection.setRequestProperty("x-amz-meta-latitude", String.valueOf(latitude));
            //设置输出
            connection.setDoOutput(true);
            // The body is written and closed before getResponseCode, which then waits for the
            // server's reply.
            OutputStream out = connection.getOutputStream();
            out.write(bytes);
            out.flush();
            out.close();
            //返回的状态值
            // Any status is returned, and onPostExecute treats only 200 as success.
            return connection.getResponseCode();
        } catch (ProtocolException e) {
            // ProtocolException and MalformedURLException are subclasses of IOException and are
            // caught first, but all three branches do the same thing.
            e.printStackTrace();
            // doInBackground runs on a worker thread, so view and notification changes are posted
            // to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(nft!=null){
                        nft.cancelNotify();
                    }
                    recover.setVisibility(View.VISIBLE);
                }
            });
        } catch (MalformedURLException e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(nft!=null){
                        nft.cancelNotify();
                    }
                    recover.setVisibility(View.VISIBLE);
                }
            });
            e.printStackTrace();
        } catch (IOException e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(nft!=null){
                        nft.cancelNotify();
                    }
                    recover.setVisibility(View.VISIBLE);
                }
            });
            e.printStackTrace();
        } finally {
            // Runs after the return value is computed, so the status code has already been read
            // when the connection is dropped.
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached only after a caught exception; null sends onPostExecute into its failure branch,
        // which repeats the cancel and button steps.
        return null;
    }

    //将File名文件转化为字节数组
    public byte[] fileToBytes(File file) throws IOException {
        // The array is sized from file.length() cast to int and read in one call; the stream is
        // closed in finally even if read throws.
        FileInputStream fis = new FileInputStream(file);
        byte[] data = new byte[(int) file.length()];
        try {
            fis.read(data);
        } finally {
            fis.close();
        }
        return data;
    }

    @Override
    public void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        // Runs on the main thread. A null result or no network at this moment both take the
        // failure path, whatever status arrived.
        if (integer == null||!NetWorkUtils.isNetConnected(activity)) {
            if(nft!=null){
                nft.cancelNotify();
            }
            // recover becomes visible on every failure path and is hidden again by the next
            // success.
            recover.setVisibility(View.VISIBLE);
        } else {
            // Only 200 counts as success; any other status goes to the final else branch.
            if (integer == 200) {
                recover.setVisibility(View.GONE);
                Log.d("hui", "上传成功" + contet);

                // Example: with size 5, a contet of 2 on entry becomes 3 and shows as 3/5 in the
                // notification, the bar and the label.
                contet++;
                // The guard keeps the notification from showing a count above size when a task was
                // created with contet already at size.
                if (contet <= size && nft != null) {
                    nft.setNotifyText("上传进度");
                    nft.setNotifyProgress(contet, size);
                    nft.updateNotify();
                }
                // runOnUiThread runs the action at once when called on the UI thread, which is
                // where onPostExecute runs.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(contet);
                        shuliang.setText(contet + "/" + size + "");
                    }
                });
                // Exact equality, so only the task whose success moves contet from size-1 to size
                // runs the completion steps.
                if (contet == size) {//全部上传完成
                    if (nft != null) {
                        nft.cancelNotify();
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Closes the batch progress popup before either the resend prompt or
                            // the success popup is shown.
                            popupWindow_upload.dismiss();
                            // Any non-null list, even an empty one, shows the resend prompt, and
                            // modeling is not started on this path.
                            if(uploadErrorEntity!=null){
                                // The prompt size comes from the dp320 and dp220 dimension
                                // resources, converted to pixels.
                                int width = (int) window.getContext().getResources().getDimension(R.dimen.dp320);
                                int height = (int) window.getContext().getResources().getDimension(R.dimen.dp220);
                                View view1 = UiUtils.inflate(R.layout.upload_error);
                                PopupWindow popupWindow = new PopupWindow(view1, width, height);
                                WindowManager.LayoutParams lp = window.getAttributes();
                                // Dims the host window while the popup is open; the dismiss
                                // listener restores alpha 1.
                                lp.alpha = 0.5f;
                                window.setAttributes(lp);
                                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        WindowManager.LayoutParams lp = window.getAttributes();
                                        lp.alpha = 1f;
                                        window.setAttributes(lp);
                                    }
                                });
                                //获取view直接调用方法
                                view1.measure(0, 0);
                                popupWindow.setAnimationStyle(R.style.main_menu_photo_anim);
                                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                                ((TextView) view1.findViewById(R.id.error_text)).setText("您有"+uploadErrorEntity.size()+"张照片上传失败，是否重新上传失败照片");
                                Button Reupload=view1.findViewById(R.id.Reupload);
                                // Resend closes the prompt, opens a progress popup whose bar max
                                // is the failure count, and then uploads each failed entry in
                                // order.
                                Reupload.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                        View view2 = UiUtils.inflate(R.layout.uplaod);
                                        PopupWindow window1 = new PopupWindow(view2, width, height);
                                        SeekBar seekBar1=view2.findViewById(R.id.seekbar);
                                        // This local shuliang shadows the field, so resend
                                        // progress goes to the new popup's label, not to the batch
                                        // label.
                                        TextView shuliang= (TextView) view2.findViewById(R.id.shuliang);
                                        seekBar1.setMax(uploadErrorEntity.size());
                                        // Dismissing the prompt just above already reset alpha to
                                        // 1, so this popup appears over an undimmed window.
                                        window1.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                            @Override
                                            public void onDismiss() {
                                                WindowManager.LayoutParams lp = window.getAttributes();
                                                lp.alpha = 1f;
                                                window.setAttributes(lp);
                                            }
                                        });
                                        //获取view直接调用方法
                                        view2.measure(0, 0);
                                        window1.setAnimationStyle(R.style.main_menu_photo_anim);
                                        window1.showAtLocation(view, Gravity.CENTER, 0, 0);
                                        // Network calls cannot run on the main thread, so the
                                        // resend loop runs on a plain thread and posts progress
                                        // back with runOnUiThread.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                        // Counts only successes; a non-200 reply is only logged,
                                        // so the bar can stop short of its max.
                                        int ErrorContent=0;//重新上传成功的文件个数
                                        for (UploadErrorEntity entity:uploadErrorEntity){
                                            // Below Android O the file is read with fileToBytes.
                                            byte[] bytes = new byte[0];
                                            HttpURLConnection conn = null;
                                            try {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                    bytes = Files.readAllBytes(Paths.get(entity.getFilePath()));
                                                } else {
                                                    bytes = fileToBytes(new File(entity.getFilePath()));
                                                }
                                                final String len = String.valueOf(bytes.length);
                                                //定义链接服务器的url
                                                URL urlNet = new URL(entity.getUpLoadUrl());
                                                //开启连接
                                                conn  = (HttpURLConnection) urlNet.openConnection();
                                                //设置请求方式
                                                conn.setRequestMethod("PUT");
                                                // Same request shape as doInBackground, with the URL
                                                // and coordinates taken from the stored entry.
                                                conn.setRequestProperty("Content-Type", "image/jpg");
                                                //获取文件长度
                                                conn.setRequestProperty("Content-Length", len);
                                                //文件经纬度
                                                conn.setRequestProperty("x-amz-meta-longitude", String.valueOf(entity.getLongitude()));
                                                conn.setRequestProperty("x-amz-meta-latitude", String.valueOf(entity.getLatitude()));
                                                //设置输出
                                                conn.setDoOutput(true);
                                                OutputStream out = conn.getOutputStream();
                                                out.write(bytes);
                                                out.flush();
                                                out.close();
                                                //返回的状态值
                                               int  state = conn.getResponseCode();
                                                if(state == 200){
                                                    Log.d("hui", "重新上传成功");
                                                    ErrorContent++;//上传了一个数量
                                                    // Copied to a final local so that the Runnable
                                                    // captures this iteration's value.
                                                    final int done = ErrorContent;
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            seekBar1.setProgress(done);
                                                            shuliang.setText(done+"/"+uploadErrorEntity.size());
                                                        }
                                                    });
                                                }else{
                                                    Log.d("hui", "重新上传失败");
                                                }
                                            } catch (IOException e) {
                                                // A failure shows a toast, and the loop carries on
                                                // with the next entry.
                                                e.printStackTrace();
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ToastUtils.showLong("重新上传图片失败,请检查网络");
                                                    }
                                                });
                                            } finally {
                                                // Each entry's connection is dropped before the next
                                                // one opens.
                                                if (conn != null) {
                                                    conn.disconnect();
                                                }
                                            }

                                        }
                                            }
                                        }).start();
                                    }
                                });
                            }else {
                                popupWindow_upload.dismiss();
                                // Automatedmodeling only starts requests, so the success popup
                                // below is shown without waiting for the server.
                                Automatedmodeling(monitorId);//上传完成调用自动化建模
                                int width = (int) window.getContext().getResources().getDimension(R.dimen.dp320);
                                int height = (int) window.getContext().getResources().getDimension(R.dimen.dp220);
                                View view1 = UiUtils.inflate(R.layout.upload_suess);
                                PopupWindow popupWindow = new PopupWindow(view1, width, height);
                                WindowManager.LayoutParams lp = window.getAttributes();
                                lp.alpha = 0.5f;
                                window.setAttributes(lp);
                                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        WindowManager.LayoutParams lp = window.getAttributes();
                                        lp.alpha = 1f;
                                        window.setAttributes(lp);
                                    }
                                });
                                //获取view直接调用方法
                                view1.measure(0, 0);
                                popupWindow.setAnimationStyle(R.style.main_menu_photo_anim);
                                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                                // The back button only closes the popup, and the dismiss listener
                                // then restores the window alpha.
                                Button fanhui = view1.findViewById(R.id.fanhui);
                                fanhui.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                    }
                                });
                            }
                        }
                    });
                }
            } else {
                // Non-200 status: contet is not advanced, the notification is removed and the
                // recover button is shown.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("hui", "上传失败"+contet);
                        ToastUtils.showLong("上传图片失败,请检查网络");
                        if(nft!=null){
                            nft.cancelNotify();
                        }
                        recover.setVisibility(View.VISIBLE);
                    }
                });

            }
        }
    }
}
