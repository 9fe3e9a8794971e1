/*
 * Hosts a task-list fragment and a route-planning fragment in one container and switches between
 * them in response to string events posted on EventBus. At start it registers for events, asks the
 * presenter for the camera list (stored through GreenDaoManager when it comes back) and runs a GET
 * check. Unless that check answers with a code other than SUCCESS, getContnteView then parses the
 * JSON launch extras and saves mode, user and project id. It then either requests a token directly
 * or fetches a project list for the user to choose from. The loading dialog opened by getAccredit
 * is shared and is dismissed by whichever later step finishes. A static UpLoadService reference is
 * set while the activity is bound between onResume and onPause, which lets the static doTask
 * forward upload work.
 */
package com.yt.ythyflylibrary.base.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.component.BaseActivity;
import com.yt.ythyflylibrary.base.data.CameraBean;
import com.yt.ythyflylibrary.base.db.camera_info;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.fragment.contract.SplshContract;
import com.yt.ythyflylibrary.base.fragment.presenter.SplshPresenter;
import com.yt.ythyflylibrary.base.fragment.starttask.StartFlyFragment;
import com.yt.ythyflylibrary.base.fragment.task.TaskActivity;
import com.yt.ythyflylibrary.base.greendaodb.GreenDaoManager;
import com.yt.ythyflylibrary.base.network.UploadApi;
import com.yt.ythyflylibrary.base.service.UpLoadService;
import com.yt.ythyflylibrary.base.utils.ActivityManager;
import com.yt.ythyflylibrary.base.utils.Constants;
import com.yt.ythyflylibrary.base.utils.GlobalDialogUtil;
import com.yt.ythyflylibrary.base.utils.LoadingDialog;
import com.yt.ythyflylibrary.base.utils.SharePreferenceUtils;
import com.yt.ythyflylibrary.base.utils.ToastUtils;
import com.yt.ythyflylibrary.base.utils.upload.LoadCallBack;
import com.yt.ythyflylibrary.base.utils.upload.OauthTk;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestActivity extends BaseActivity<SplshPresenter> implements SplshContract.View, ServiceConnection {
    private StartFlyFragment startFlyFragment;//航线规划
    private TaskActivity taskfragment;//任务列表
    private FragmentTransaction transactionfly, transactiontask;
    private GreenDaoManager greenDaoManager;
    /**
     * 1 while the route-planning fragment is showing and 0 while the task list is showing; it is
     * only written in this class.
     */
    private int type=0;
    /**
     * Launch extras parsed in getContnteView; the project-list dialog callback reads userId and
     * mode from it again to build its search requests.
     */
    public LvNnengContnet lvNnengContnet;
    /**
     * Static so the static doTask can reach it; null until onServiceConnected runs, and cleared
     * again on disconnect and in onPause.
     */
    public static UpLoadService service;
    /**
     * Set only by onResume and cleared only by onPause; the static bindService helper does not
     * touch it.
     */
    private boolean isServiceBound = false;
    /**
     * Loading dialog created in getAccredit and dismissed later by getContnteView or by the
     * getLvneng callbacks, depending on which path the launch takes.
     */
    private Dialog dialog;

    /**
     * The activity is cast to ServiceConnection, so the caller must pass an activity that
     * implements it, as this class does, or the cast throws ClassCastException.
     */
    public static void bindService(Activity activity){
         activity.bindService(
                new Intent(activity, UpLoadService.class),
                (ServiceConnection)activity ,
                 Context.BIND_AUTO_CREATE
        );
    }

    public static void doTask(Activity activity, Window window, View view, List<File> fileList, String path, PopupWindow pw, String taskid, task_info taskInfo, List<String> uploadedNames, int uploadedCount, TextView tv_upload_num, ProgressBar progress_upload, LoadCallBack callBack, Button btn_upload_all){
        // With no service reference, the upload is not attempted: a rebind is requested and the
        // upload button is shown again so the user can retry once onServiceConnected has filled
        // the field.
        if(service == null){
            ToastUtils.show(activity, "上传服务未绑定，正在尝试重新绑定...");
            bindService(activity);
            btn_upload_all.setVisibility(View.VISIBLE);
            return;
        }
        service.doTask(activity, window, view, fileList,path, pw, taskid, taskInfo,uploadedNames, uploadedCount, tv_upload_num, progress_upload, callBack, btn_upload_all);
    }

    public static void startAction(Context context, String data, String url) {
        // Launching is allowed only when the caller's package name equals this one fixed name; any
        // other caller gets a toast that includes its own package name, and no activity starts.
        if (context.getPackageName().equals("com.example.hostapp")){
            Intent intent = new Intent(context, TestActivity.class);
            intent.putExtra("data", data);
            intent.putExtra("host", url);
            context.startActivity(intent);
        }else {
            ToastUtils.show(context, "当前调用不可用："+context.getPackageName()+ "包不匹配");
        }
    }

    @Override
    public void initPresenter() {
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated initPresenter call from throwing.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The view is attached before CameraList is requested, and greenDaoManager is created
        // next, because ReturnCameraList writes through it.
        mPresenter.setVM(this);
        greenDaoManager = new GreenDaoManager();
        mPresenter.CameraList();
        getAccredit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragmenttest;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ActivityManager.addActivity(this);
        ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(true).flymeOSStatusBarFontColor(R.color.transparent).init();
        Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        // The data extra here only decides whether the task list is shown; it is parsed later, in
        // getContnteView.
        if (data != null && !data.isEmpty()){
            Log.e("getJson", "getJson: "+data);
            displaytask();
        }else{
            com.blankj.utilcode.util.ToastUtils.showLong("没有获取到传参");
        }
    }

    @Override
    public void inithead() {
        // requestWindowFeature is only accepted before content is added, so this hook has to run
        // before the layout is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题栏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    }


    @Override
    public void ReturnCameraList(List<CameraBean> cameraBeans) {
        // A null or empty list leaves the database untouched; otherwise each bean is copied field
        // by field into a camera_info, and the whole list is saved with one AddCamera call.
        if (cameraBeans!=null && cameraBeans.size()>0){
            List<camera_info> camera_infoList = new ArrayList<>();
            for (int i=0;i<cameraBeans.size();i++){
                camera_info camera_info1 = new camera_info(cameraBeans.get(i).getCameraBrand(),
                        cameraBeans.get(i).getCameraModel(),
                        cameraBeans.get(i).getImageW(),
                        cameraBeans.get(i).getImageH(),
                        cameraBeans.get(i).getCcdW(),
                        cameraBeans.get(i).getCcdH(),
                        cameraBeans.get(i).getFocalLength(),
                        cameraBeans.get(i).getPixelSize(),
                        cameraBeans.get(i).getCameraCenterX(),
                        cameraBeans.get(i).getCameraCenterY(),
                        cameraBeans.get(i).getDistortionCorrR1(),
                        cameraBeans.get(i).getDistortionCorrR2(),
                        cameraBeans.get(i).getDistortionCorrR3(),
                        cameraBeans.get(i).getDistortionCorrT1(),
                        cameraBeans.get(i).getDistortionCorrT2(),
                        cameraBeans.get(i).getUuid());
                camera_infoList.add(camera_info1);
            }
            greenDaoManager.AddCamera(camera_infoList);
        }
    }

    /**
     * 航线规划
     */
    public void displayfly(String data) {
        // Hiding the task list is committed in its own separate transaction. The first call adds
        // StartFlyFragment to fragment_container, and later calls reuse it and only pass the new
        // comma-containing event string through setdata.
        transactionfly = getSupportFragmentManager().beginTransaction();
        if(taskfragment != null){
            getSupportFragmentManager().beginTransaction().hide(taskfragment).commit();
        }
        if (startFlyFragment == null) {
            startFlyFragment = new StartFlyFragment();
            transactionfly.add(R.id.fragment_container, startFlyFragment);
        }
        if (startFlyFragment!=null){
            startFlyFragment.setdata(data);
            transactionfly.show(startFlyFragment);
            transactionfly.commit();
        }
    }

    /**
     * 任务列表
     */
    public void displaytask(){
        // Mirror of displayfly: StartFlyFragment is hidden in a separate transaction, and
        // TaskActivity is added once and then only shown.
        transactiontask=getSupportFragmentManager().beginTransaction();
        if (startFlyFragment!=null) {
            getSupportFragmentManager().beginTransaction().hide(startFlyFragment).commit();
        }
        if (taskfragment==null){
            taskfragment=new TaskActivity();
            transactiontask.add(R.id.fragment_container,taskfragment);
        }
        transactiontask.show(taskfragment);
        transactiontask.commit();
        type = 0;
    }

    public void getAccredit(){
        // The cancel listener is empty, so cancelling only closes the dialog while the request
        // below keeps running.
        dialog = LoadingDialog.showDialogForLoadingOnTouch(this, "请求中", true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        OkHttpClient client = new OkHttpClient();
        // The check URL comes from the system property ythy.accredit.url, with a built-in fallback
        // when the property is unset.
        Request request = new Request.Builder()
                .url(System.getProperty("ythy.accredit.url", "http://203.0.113.10:8089/kz"))
                .get() // GET请求
                .build();

        // OkHttp runs these callbacks on a background thread, so getContnteView is called off the
        // main thread on every path here.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure does not block the launch; it continues to getContnteView just
                // like a successful check.
                getContnteView();
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // 响应成功，处理响应数据
                    String responseData = response.body().string();
                    Log.e("获取的数据", responseData);
                    Gson gson =new Gson();
                    AccResponse accResponse = gson.fromJson(responseData,AccResponse.class);
                    // Only a parsed code other than SUCCESS stops the launch; for example, an HTTP
                    // 500 is closed and still proceeds to getContnteView.
                    if (accResponse.code.equals("SUCCESS")){
                        getContnteView();
                    }else{
                        dialog.dismiss();
                        com.blankj.utilcode.util.ToastUtils.showLong("读取飞行数据异常");
                    }
                } else {
                    // 请求失败
                    response.close();
                    getContnteView();
                }
            }
        });
    }

    public void getContnteView(){
        Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        String host = intent.getStringExtra("host");
        // Both data and host must be present and non-empty; if either is missing, a toast is shown
        // and the dialog is closed.
        if (data != null && !data.isEmpty() && host!=null && !host.isEmpty()){
            // The host becomes UploadApi.HOST, and list paths are appended straight after it. For
            // userId "u1" and mode "m" the request ends in
            // "PvpProjectManager/harer/api/getProjectList/u1/1/999?mode=m&name=", so the host
            // needs its trailing slash.
            UploadApi.HOST = host;
            Log.e("getJson", "getJson: "+data);
            Gson gson = new Gson();
            lvNnengContnet = gson.fromJson(data, LvNnengContnet.class);
            // When a projectId is passed, mode is required: without it the activity finishes. With
            // it, the token is fetched directly and no project list is shown.
            if (lvNnengContnet.projectId !=null && !lvNnengContnet.projectId.isEmpty()){
                if (lvNnengContnet.mode == null || lvNnengContnet.mode.isEmpty()){
                    com.blankj.utilcode.util.ToastUtils.showLong("参数传递异常,请联系示例管理员");finish(); return;
                }
                getToken(lvNnengContnet.projectId);
                dialog.dismiss();
                Log.e("getJson", "getJson: 这个时候走直接关联项目飞行");
            }else{
                // Without a projectId, mode is saved first and the full project list, up to 999
                // entries on page 1, is fetched so the user can pick a project.
                Constants.mode = lvNnengContnet.mode;
                SharePreferenceUtils.savemode(Constants.mode);
                runOnUiThread(()-> getLvneng(host+"PvpProjectManager/harer/api/getProjectList/"+lvNnengContnet.userId+"/1/999"+"?mode="+lvNnengContnet.mode+"&name="));
            }
            // These saves run after either branch, so mode, user id and project id are stored even
            // though getToken may already be in flight.
            Constants.simulate = lvNnengContnet.simulate;
            SPUtils.getInstance().put("username",lvNnengContnet.userId);
            Constants.mode = lvNnengContnet.mode;
            Log.e("获取mode的值", Constants.mode);
            SharePreferenceUtils.savemode(lvNnengContnet.mode);
            SharePreferenceUtils.saveusername(lvNnengContnet.userId);
            SharePreferenceUtils.saveProjectId(lvNnengContnet.projectId);
        }else{
            com.blankj.utilcode.util.ToastUtils.showLong("没有获取到传参,调用aar失败");
            dialog.dismiss();
        }
    }

    public void getLvneng(String url){
        OkHttpClient client = new OkHttpClient();
        // The URL is trimmed before use, and the log shows the untrimmed length for comparison.
        Log.e("获取的url", url.trim()+"===="+url.length());
        Request request = new Request.Builder()
                .url(url.trim())
                .get() // GET请求
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dialog.dismiss();
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // 响应成功，处理响应数据
                    String responseData = response.body().string();
                    Log.e("获取的数据", responseData);
                    Gson gson =new Gson();
                    RoofDesignResponse accResponse = gson.fromJson(responseData,RoofDesignResponse.class);
                    if (accResponse.status.equals("success")){
                        // Handles the project dialog's buttons. Index 0 searches again, with the
                        // typed text URL-encoded into name. Index 1 picks a project: an empty id
                        // only shows a toast and leaves the dialog open. Otherwise a token is
                        // requested, mode and project id are saved, username is set from the error
                        // argument, and the dialog closes.
                        CustomOnClickListener customOnClickListener =new CustomOnClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog alertDialog, String projectId, String error, String mode, int index) {
                                if (index==0){
                                    runOnUiThread(()-> getLvneng(UploadApi.HOST+"PvpProjectManager/harer/api/getProjectList/"+lvNnengContnet.userId+"/1/999"+"?mode="+lvNnengContnet.mode+"&name="+Uri.encode(error)));
                                }else if (index==1){
                                    if (projectId.length()==0){
                                        com.blankj.utilcode.util.ToastUtils.showLong("如果不需要关联项目，请跳过");
                                        return;
                                    }else {
                                        getToken(projectId);
                                        Constants.mode = mode;
                                        SharePreferenceUtils.savemode(mode);
                                        SPUtils.getInstance().put("username",error);
                                        SharePreferenceUtils.saveProjectId(projectId);
                                        alertDialog.dismiss();
                                    }
                                }
                            }
                        };
                        Log.e("获取的数据",accResponse.data.data.size()+"");
                        // The dialog is built on the main thread because this callback runs on an
                        // OkHttp worker thread.
                        runOnUiThread(() -> {
                            GlobalDialogUtil.showProjectDialog(accResponse.data.data, TestActivity.this, customOnClickListener);
                        });
                    }else{
                        com.blankj.utilcode.util.ToastUtils.showLong(accResponse.message);
                    }
                } else {
                    // 请求失败
                    Log.e("获取的错误信息",response.toString());
                    response.close();
                    // 处理错误信息
                    com.blankj.utilcode.util.ToastUtils.showLong("Request failed: " + response.message());
                }
                // Reached after any HTTP response, successful or not, so the loading dialog closes
                // once the list request answers.
                dialog.dismiss();
            }
        });
    }

    public void getToken(String projectId){
        // The token request body carries the project id plus a fixed client value of "Android".
        HashMap map=new HashMap<>();
        map.put("projectId",projectId);
        map.put("client","Android");
        // The request runs on the io scheduler, and results are delivered on the main thread.
        UploadApi.getRxApi().oauthToken(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OauthTk>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(OauthTk omsResult) {
                        // The token is saved to both stores only when data is present; a response
                        // without data stores nothing and shows no message.
                        if (omsResult.data!=null) {
                            SharePreferenceUtils.savetoken(omsResult.data.accessToken);
                            SPUtils.getInstance().put("token",omsResult.data.accessToken);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        com.blankj.utilcode.util.ToastUtils.showLong("获取token失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 开始飞行广播的接收处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String data){
        // The comma test comes first, so a string such as "10,x" goes to route planning. "30",
        // "50" and "60" post a reply word and close the activity. Those reply words also reach
        // this subscriber, but they match no branch and are ignored.
        if (data.contains(",")){
            displayfly(data);
            type = 1;
        }else if ("10".equals(data)){
            displaytask();
            type = 0;
        }else if ("30".equals(data)){
            EventBus.getDefault().post("back");
            finish();
        }else if ("50".equals(data)){
            EventBus.getDefault().post("incompatibility");
            finish();
        }else if ("60".equals(data)){
            EventBus.getDefault().post("video");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initPresenter, so events stop reaching this activity once
        // it is destroyed.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is cast to UpLoadBinder, so this connection only works for UpLoadService.
        TestActivity.service = ((UpLoadService.UpLoadBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        TestActivity.service = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // 解绑 Service
        if (isServiceBound) {
            unbindService(this);
            isServiceBound = false;
            TestActivity.service = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 绑定 Service
        if (!isServiceBound) {
            Intent serviceIntent = new Intent(this, UpLoadService.class);
            bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
            isServiceBound = true;
        }
    }
}
