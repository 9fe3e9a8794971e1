/*
 * Shows the user's flight-route tasks from the greenDAO task_info table in a two-column swipeable
 * grid with two tabs. One tab holds rows whose Is_edit is 0, 1 or 3, newest created first, headed
 * by a task-less type-2 entry that hosts the create buttons; the other holds rows whose Is_edit is
 * 2. Every list rebuild queries the table, passes the rows and the stored user name through
 * PlayUtils.filtration, wraps each result in an MtestEntity and hands the list to TaskApater,
 * while the field type remembers which tab is shown. Opening, creating, resetting or deleting a
 * task either writes to the table or posts a comma-separated string on the default EventBus. When
 * the aircraft is connected and flying with a current Constants.taskid, the presenter is asked
 * through TaskState and answers through ReturnTaskState. initPresenter must run first, since it
 * binds the views and creates the greenDaoManager and adapter that every other method uses.
 */
package com.yt.ythyflylibrary.base.fragment.task;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.adapter.TaskApater;
import com.yt.ythyflylibrary.base.component.App;
import com.yt.ythyflylibrary.base.component.BaseFragment;
import com.yt.ythyflylibrary.base.data.FileDateBean;
import com.yt.ythyflylibrary.base.data.MtestEntity;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.fragment.task.contract.TaskContract;
import com.yt.ythyflylibrary.base.fragment.task.presenter.TaskPresenter;
import com.yt.ythyflylibrary.base.greendaodb.GreenDaoManager;
import com.yt.ythyflylibrary.base.greendaodb.task_infoDao;
import com.yt.ythyflylibrary.base.surround.FlyMode;
import com.yt.ythyflylibrary.base.utils.Constants;
import com.yt.ythyflylibrary.base.utils.FileUtil;
import com.yt.ythyflylibrary.base.utils.FlightControlUtils;
import com.yt.ythyflylibrary.base.utils.PatternUtils;
import com.yt.ythyflylibrary.base.utils.PermissionUtils;
import com.yt.ythyflylibrary.base.utils.PlayUtils;
import com.yt.ythyflylibrary.base.utils.SharePreferenceUtils;
import com.yt.ythyflylibrary.base.utils.SpacesItemDecoration;
import com.yt.ythyflylibrary.base.utils.TestUtils;
import com.yt.ythyflylibrary.base.utils.TimeUTils;
import com.yt.ythyflylibrary.base.utils.ToastUtils;
import com.yt.ythyflylibrary.base.utils.virtualsticks.VirtualSticksUtils1;

import dji.v5.common.callback.CommonCallbacks;
import dji.v5.common.error.IDJIError;
import dji.v5.manager.account.UserAccountManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * A Fragment, not an Activity: BaseFragment supplies rootView and mPresenter, and implementing
 * TaskContract.View lets the presenter call back into ReturnTaskState.
 */
public class TaskActivity extends BaseFragment<TaskPresenter> implements TaskContract.View {
   public LinearLayout linbottomnocomplete,linbottomcomplete,linLoad;
   public ImageView imgeAdd, imgeback,imgeCereate;
    private List<FileDateBean> fileDateBeanList;
    public SwipeRecyclerView recyclerview;
    public TextView tvNocomplete, tvComplete, tvMessage,tvlogin,tvloginmessage,tvVideo;
    private TaskApater taskApater;
    /**
     * Replaced with a fresh builder from the DAO before each load, so the where conditions of an
     * earlier query are not carried into the next one.
     */
    private QueryBuilder<task_info> taskInfoQueryBuilder;
    private GreenDaoManager greenDaoManager;
    private List<task_info> taskInfos;
    /**
     * type is the visible tab, 0 for the Is_edit 0/1/3 list and 1 for the Is_edit 2 list; it also
     * gates the swipe menu and picks the query in updatedata. typeIndex stays 1 and is only passed
     * to CreatePatternOne on long press.
     */
    private int type = 0, typeIndex = 1;
    /**
     * Set in onAttach; its window is what mPresenter.TaskState receives.
     */
    private Activity activity;
    /**
     * Task of the last task tile tapped; GoToTask compares the flying task against it and
     * ReturnTaskState posts it for type 1.
     */
    private task_info taskInfo;
    private Dialog dialog;
    private Animation mAnimation;



    @Override
    public int getLayoutResource() {
        return R.layout.activity_taskq;
    }

    /**
     * Binds every view, wires the click listeners, creates greenDaoManager and the adapter,
     * deletes blank task rows and shows the DJI login state. The listeners use greenDaoManager and
     * taskApater, which are both assigned further down, before any click can be delivered.
     */
    @Override
    public void initPresenter() {
        linbottomnocomplete = (LinearLayout) rootView.findViewById(R.id.lin_bottom_nocomplete);
        imgeAdd = (ImageView) rootView.findViewById(R.id.imge_add);
        recyclerview = (SwipeRecyclerView) rootView.findViewById(R.id.recyclerview);
        imgeCereate = (ImageView) rootView.findViewById(R.id.imge_cereate);
        linLoad = (LinearLayout) rootView.findViewById(R.id.lin_load);
        tvMessage = (TextView) rootView.findViewById(R.id.tv_message);
        linbottomcomplete = (LinearLayout) rootView.findViewById(R.id.lin_bottom_complete);
        tvloginmessage = (TextView) rootView.findViewById(R.id.tv_loginmessage);
        tvNocomplete = (TextView) rootView.findViewById(R.id.tv_nocomplete);
        imgeback = (ImageView) rootView.findViewById(R.id.imge_back);
        tvVideo=(TextView) rootView.findViewById(R.id.tv_video);
        tvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the bare string "60" is posted; this view takes no other action.
                EventBus.getDefault().post("60");
            }
        });
        imgeback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back posts the bare string "30" and leaves any navigation to whoever receives
                // it.
                EventBus.getDefault().post("30");
            }
        });
        tvNocomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //未完成
                type = 0;
                // Switching to tab 0 shows the bottom bar for unfinished tasks and hides the one
                // for finished tasks.
                linbottomcomplete.setVisibility(View.GONE);
                linbottomnocomplete.setVisibility(View.VISIBLE);
                taskInfoQueryBuilder = greenDaoManager.getDaoSession().getTask_infoDao().queryBuilder();
                tvNocomplete.setSelected(true);
                tvComplete.setSelected(false);
                if (taskInfoQueryBuilder != null) {
                    // With an empty table the else branch still sets a lone type-2 entry, so the
                    // create buttons stay reachable.
                    if (taskInfoQueryBuilder.count() > 0) {
                        taskInfos = taskInfoQueryBuilder.whereOr(task_infoDao.Properties.Is_edit.eq(0), task_infoDao.Properties.Is_edit.eq(1), task_infoDao.Properties.Is_edit.eq(3)).orderDesc(task_infoDao.Properties.Fly_createtime).list();
                        taskInfos = PlayUtils.filtration(taskInfos,SharePreferenceUtils.getusername(getActivity()));
                        linLoad.setVisibility(View.GONE);
                        List<MtestEntity>  lists=new ArrayList<>();
                        // The task-less type-2 entry always goes first, so in this tab adapter
                        // position 0 is never a task; for example three matching rows give a list
                        // of four entries.
                        lists.add(new MtestEntity(2,null));
                        for (int i =0;i<taskInfos.size();i++){
                            lists.add(new MtestEntity(1,taskInfos.get(i)));
                        }
                        taskApater.setNewData(lists);
                        taskApater.notifyDataSetChanged();

                    } else {
                        /**
                         * 没有数据
                         */
                        tvMessage.setText("去创建航线");
                        // Same lone type-2 entry as the non-empty case, plus a prompt in
                        // tvMessage.
                        List<MtestEntity>  list=new ArrayList<>();
                        list.add(new MtestEntity(2,null));
                        taskApater.setNewData(list);
                    }
                }
            }
        });
        tvComplete = (TextView) rootView.findViewById(R.id.tv_complete);
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linbottomcomplete.setVisibility(View.VISIBLE);
                linbottomnocomplete.setVisibility(View.GONE);
                // Tab 1 lists only Is_edit 2 rows in plain query order, since no orderDesc is
                // applied, and adds no type-2 entry, so every position maps to a task.
                type = 1;
                taskInfoQueryBuilder = greenDaoManager.getDaoSession().getTask_infoDao().queryBuilder();
                taskInfos = taskInfoQueryBuilder.where(task_infoDao.Properties.Is_edit.eq(2)).list();
                taskInfos = PlayUtils.filtration(taskInfos,SharePreferenceUtils.getusername(getActivity()));
                // An empty result still replaces the adapter data with an empty list, which clears
                // the previous tab's items from the grid.
                if (taskInfos.size() == 0) {
                    tvMessage.setText("没有任何完成的项目");
                }
                List<MtestEntity>  list=new ArrayList<>();
                for (int i =0;i<taskInfos.size();i++){
                    list.add(new MtestEntity(1,taskInfos.get(i)));
                }
                taskApater.setNewData(list);
                taskApater.notifyDataSetChanged();
                tvNocomplete.setSelected(false);
                tvComplete.setSelected(true);
            }
        });
        tvlogin=(TextView) rootView.findViewById(R.id.tv_login);
        tvlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login starts only while the label shows the not-logged-in text; tapping the
                // logged-in label does nothing.
                if (tvlogin.getText().equals("DJI未登录")){
                   loginToActivationIfNeeded();
                }
            }
        });
        //首先未完成选中
        tvNocomplete.setSelected(true);
        // The presenter needs this view before it can answer TaskState through ReturnTaskState.
        mPresenter.setVM(this);
        // Must exist before the query builder on the next lines and before any listener registered
        // above can fire.
        greenDaoManager = new GreenDaoManager();
        //读取kml文件列表
        fileDateBeanList = FileUtil.GetKmlFiles(Environment.getExternalStorageDirectory() + "/mykml");
        taskInfoQueryBuilder = greenDaoManager.getDaoSession().getTask_infoDao().queryBuilder();
        tvNocomplete.setSelected(true);
        /**
         * 判断dji是否登录
         */
        Log.e("dajilogin", App.dajilogin + "");
        // App.dajilogin sets the initial label; loginToActivationIfNeeded later updates the same
        // two views from its callbacks.
        if (App.dajilogin) {
            tvloginmessage.setVisibility(View.GONE);
            tvlogin.setText("DJI已登陆");
        } else {
            tvloginmessage.setVisibility(View.VISIBLE);
            tvlogin.setText("DJI未登录");
        }
        recyclerview.setSwipeMenuCreator(swipeMenuCreator);
        // A span count of 2 lays the entries out two per row; the swipe creator and menu listener
        // are attached before the adapter is set.
        recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        taskApater = new TaskApater(getActivity());
        recyclerview.addItemDecoration(new SpacesItemDecoration(30));
        recyclerview.setOnItemMenuClickListener(mItemMenuClickListener);
        recyclerview.setAdapter(taskApater);
        //这个点空任务进行删除
        List<task_info> task_infos = greenDaoManager.SelecttaskAll();
        if (task_infos != null) {
            for (task_info taskInfo : task_infos) {
                if (TextUtils.isEmpty(taskInfo.getIs_edit()) && TextUtils.isEmpty(taskInfo.getFly_height()) && TextUtils.isEmpty(taskInfo.getP_route()) && TextUtils.isEmpty(taskInfo.getH_route())) {
                    greenDaoManager.getDaoSession().delete(taskInfo);
                }
            }
        }
        taskApater.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                PatternUtils patternUtils = new PatternUtils();
                // While the aircraft is linked, its flight controller is connected and it is
                // flying, a long press creates nothing; it only asks the presenter, with type 2,
                // when Constants.taskid names an existing row. Otherwise a SURROUND pattern is
                // created with typeIndex.
                if (FlightControlUtils.IsConnect() && FlightControlUtils.IsConnect() && App.isConnect()&& App.isFlightControllerConnected()&&App.isFlyIng()) {
                    /**
                     * 任务是否存在数据库
                     */
                    if (!TextUtils.isEmpty(Constants.taskid)) {
                        task_info task_info2 = greenDaoManager.Selecttask(Constants.taskid);
                        if (task_info2 != null) {
                            mPresenter.TaskState(activity.getWindow(), getActivity(), imgeAdd, 2);
                        }
                    }
                } else {
                    patternUtils.CreatePatternOne(typeIndex, FlyMode.SURROUND, greenDaoManager);
                }
                return true;
            }
        });
        //实现子布局的单机事件
        taskApater.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // item.type picks the path: 1 opens the wrapped task, and 2 is the task-less entry
                // whose child views lin_additem and lin_kml start a new route.
                MtestEntity item = (MtestEntity) adapter.getItem(position);
                    switch (item.type) {
                        case 1:
                            //项目
                            XXPermissions.with(getActivity()).permission(PermissionUtils.REQUIRED_PERMISSION_LIST).request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // Proceeds only when every requested permission was granted; a
                                    // partial grant does nothing.
                                    if (!all) {
                                        return;
                                    }
                                    taskInfo = item.taskinfo;
                                    if (taskInfo != null) {
                                        // The row is reloaded by id, so the stored copy, not the
                                        // adapter's object, gets the new fly time before GoToTask
                                        // runs.
                                        task_info task_info2 = greenDaoManager.Selecttask(taskInfo.getId() + "");
                                        // Fly time is overwritten only when CurrentTime returns a
                                        // non-empty string.
                                        if (!TextUtils.isEmpty(TimeUTils.CurrentTime())) {
                                            task_info2.setFly_time(TimeUTils.CurrentTime());
                                        }
                                        greenDaoManager.Updatetask(task_info2);
                                        // Type 1 means open an existing task; taskInfo was set
                                        // just above so GoToTask can compare it with the task in
                                        // flight.
                                        GoToTask(1, task_info2.getId(), taskInfo.getTask_name());
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    // Only a permanent denial leads anywhere, to a toast and then
                                    // the app's permission settings page; an ordinary denial does
                                    // nothing.
                                    if (never) {
                                        com.blankj.utilcode.util.ToastUtils.showLong("权限被手动禁止,请前往设置开打定位,手机信息,读写手机内存所需权限");
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(getActivity(), permissions);
                                    }
                                }
                            });
                            break;
                        case 2:
                            XXPermissions.with(getActivity()).permission(PermissionUtils.REQUIRED_PERMISSION_LIST).request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (!all) {
                                        return;
                                    }
                                    PatternUtils patternUtils = new PatternUtils();
                                    int viewId = view.getId();
                                    // Each button follows the same rule as the long press: while
                                    // flying with a current task, the presenter is asked with type
                                    // 2; otherwise a new pattern is created, LINE_POINT for
                                    // lin_additem and SURROUND for lin_kml.
                                    if (viewId == R.id.lin_additem) {
                                            //增加航点
                                            if (FlightControlUtils.IsConnect() && FlightControlUtils.IsConnect() && App.isConnect()&& App.isFlightControllerConnected()&&App.isFlyIng()) {
                                                if (!TextUtils.isEmpty(Constants.taskid)) {
                                                    task_info task_info = greenDaoManager.Selecttask(Constants.taskid);
                                                    if (task_info != null) {
                                                        mPresenter.TaskState(activity.getWindow(), getActivity(), imgeAdd, 2);
                                                    }
                                                }
                                            } else {
                                                //创建航线
                                                patternUtils.CreatePatternOne(1, FlyMode.LINE_POINT, greenDaoManager);
                                            }
                                    } else if (viewId == R.id.lin_kml) {
                                            if (FlightControlUtils.IsConnect() && FlightControlUtils.IsConnect() && App.isConnect()&& App.isFlightControllerConnected()&&App.isFlyIng()) {
                                                if (!TextUtils.isEmpty(Constants.taskid)) {
                                                    task_info task_info = greenDaoManager.Selecttask(Constants.taskid);
                                                    if (task_info != null) {
                                                        mPresenter.TaskState(activity.getWindow(), getActivity(), imgeAdd, 2);
                                                    }
                                                }
                                            } else {
                                                patternUtils.CreatePatternOne(1, FlyMode.SURROUND, greenDaoManager);
                                            }
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    if (never) {
                                        com.blankj.utilcode.util.ToastUtils.showLong("权限被手动禁止,请前往设置开打定位,手机信息,读写手机内存所需权限");
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(getActivity(), permissions);

                                    }
                                }
                            });
                            break;
                    }
            }
        });
    }

    /**
     * 对item的侧滑进行监控
     */
    public OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // The type-2 entry carries no task, so a menu tap on it returns at once and its menu
            // is left open.
            MtestEntity item= taskApater.getItem(position);
            if (item.type==2){
                return;
            }
            task_info task_info = item.taskinfo;
            // getPosition is the menu item index, in the order swipeMenuCreator adds the items: 0
            // is reset and 1 is delete.
            switch (menuBridge.getPosition()) {
                case 0:
                    //重置按钮
                    SPUtils.getInstance().put("FLY_MODE",false);
                    /**
                     * 更改当前航线状态
                     * 航线名称 id 都是不变的
                     * 只是清空航点信息
                     */
                    task_info.setIs_edit("1");
                    // Name and id stay, but the spot and both breakpoint fields are cleared, and
                    // Is_edit "1" places the task in tab 0's query.
                    task_info.setFly_spot(null);
                    task_info.setFly_breakpoint(null);
                    task_info.setBreakpoint(null);
                    greenDaoManager.Updatetask(task_info);
                    taskApater.notifyDataSetChanged();
                    // Type 1 only re-queries; a reset task drops out of tab 1 because its Is_edit
                    // is no longer 2.
                    updatedata(1, task_info);
                    break;
                case 1:
                    //删除按钮
                    SPUtils.getInstance().put("FLY_MODE",false);
                    // Type 0 deletes the row and then runs the same re-query.
                    updatedata(0, task_info);
                     break;
                default:
                    // Any other menu index returns without closing the menu.
                    return;
            }
            // 关闭菜单
            menuBridge.closeMenu();
        }
    };

    /**
     * 批量刷新数据
     */
    public void updatedata(int type,task_info taskInfo) {
        // The parameter type chooses whether to delete, while this.type chooses which tab to
        // rebuild. For example, updatedata(0, t) while this.type is 1 removes t and reloads only
        // Is_edit 2 rows, with no type-2 entry.
        if (type==0){
            greenDaoManager.getDaoSession().delete(taskInfo);
        }
        taskInfoQueryBuilder = greenDaoManager.getDaoSession().getTask_infoDao().queryBuilder();
        if (taskInfoQueryBuilder != null) {
            if (this.type == 0) {
                taskInfos = taskInfoQueryBuilder.whereOr(task_infoDao.Properties.Is_edit.eq(0), task_infoDao.Properties.Is_edit.eq(1), task_infoDao.Properties.Is_edit.eq(3)).orderDesc(task_infoDao.Properties.Fly_createtime).list();
            }else if (this.type == 1){
                taskInfos = taskInfoQueryBuilder.where(task_infoDao.Properties.Is_edit.eq(2)).list();
            }
        }
        taskInfos=PlayUtils.filtration(taskInfos,SharePreferenceUtils.getusername(getActivity()));
        List<MtestEntity>  lists=new ArrayList<>();
        if (this.type == 0) {
            lists.add(new MtestEntity(2,null));
            for(int i =0;i<taskInfos.size();i++){
                lists.add(new MtestEntity(1,taskInfos.get(i)));
            }
        }else {
            for(int i =0;i<taskInfos.size();i++){
                lists.add(new MtestEntity(1,taskInfos.get(i)));
            }
        }
        taskApater.setNewData(lists);
        taskApater.notifyDataSetChanged();
    }


    /**
     * 进入到飞行界面
     */
    public void GoToTask(int type, long id, String name) {
        // All four link checks plus a non-empty Constants.taskid must hold before the flying task
        // is consulted; if any fails, or that task row no longer exists, the data goes straight to
        // negative.
        if (FlightControlUtils.IsConnect() && App.isConnect()&& App.isFlightControllerConnected()&&App.isFlyIng()&&!TextUtils.isEmpty(Constants.taskid)){
            task_info task_info = greenDaoManager.Selecttask(Constants.taskid);
            if (task_info!=null){
                // Re-entering the task that is flying posts id, name and type with a trailing 1,
                // so id 7 and name A give "7,A,1,1". Any other task, or any type other than 1,
                // goes through the presenter instead.
                if (type ==1 && task_info.getId()==taskInfo.getId()){
                    //当任务处于飞行状态点 飞机的点击进入飞行界面
                    EventBus.getDefault().post(id + "," + name + "," + type + "," + 1);
                }else {
                    mPresenter.TaskState(activity.getWindow(), getActivity(), imgeAdd,type);
                }
            }else {
                negative(id,name,type);
            }
        }else {
           negative(id,name,type);
        }
    }
    /**
     * 发送任务信息，类型为2时先创建任务
     */
    public void negative( long   id,String name,int type){
        String aa;
            // With type 2 the id argument is ignored and a new row is inserted first, so a name B
            // whose insert returns 12 posts "12,B,2"; with type 1, id 7 and name A post "7,A,1".
            if (type==2){
                aa = Create(name)+","+name+","+type;
                EventBus.getDefault().post(aa);
            }else {
                aa = id + "," + name + "," + type;
                EventBus.getDefault().post(aa);
            }
    }

    /**
     *  创建任务并返回其id
     */
    private long Create(String name) {
        // Create time and fly time both take the current time string, and the returned long is
        // used as the task id in the string that negative posts.
        task_info taskInfo = new task_info();
        taskInfo.setTask_name(name);
        taskInfo.setFly_createtime(TimeUTils.CurrentTime());
        taskInfo.setFly_time(TimeUTils.CurrentTime());
        return greenDaoManager.Createtask(taskInfo);
    }

    //侧滑菜单
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // In tab 0, items of view type 0 get no swipe menu. Every other item gets two
            // right-side buttons, reset then delete, and that order defines the indices handled in
            // mItemMenuClickListener.
            if (type == 0 && viewType == 0) {
                return;
            }
            // Sizes come from dp dimension resources, so the buttons scale with screen density; a
            // text colour of -1 is opaque white as an ARGB int.
            int width = getResources().getDimensionPixelSize(R.dimen.dp50);
            int height = getResources().getDimensionPixelSize(R.dimen.dp120);

            SwipeMenuItem expenseItem = new SwipeMenuItem(getActivity()).setBackgroundColor(Color.parseColor("#1677FB")).setText("重置").setImage(R.mipmap.zuchongzhi).setTextColor(-1).setWidth(width).setHeight(height);
            swipeRightMenu.addMenuItem(expenseItem);

            SwipeMenuItem closeItems = new SwipeMenuItem(getActivity()).setBackgroundColor(Color.parseColor("#F25555")).setText("删除").setImage(R.mipmap.zudeletetask).setTextColor(-1).setWidth(width).setHeight(height);
            swipeRightMenu.addMenuItem(closeItems);
        }
    };

    @Override
    public void ReturnTaskState(int state, int type, PopupWindow popupWindow) {
        // Only states 0 and 1 are handled; any other state returns without dismissing popupWindow.
        switch (state) {
            case 0:
                long id;
                String aa;
                // When linked, the current task is sent back to origin through the presenter, and
                // the virtual-stick observer is torn down with the zone coordinates.
                if (FlightControlUtils.IsConnect()) {
                    task_info task_info = greenDaoManager.Selecttask(Constants.taskid);
                    mPresenter.BackOrigin(greenDaoManager, task_info, getActivity());
                    new VirtualSticksUtils1().DestoryObserv(Constants.ZoneLongitude, Constants.ZoneLatitude);
                }
                // While the aircraft is still flying the method returns early, so the popup stays
                // open and nothing is posted until it has landed.
                if (App.isFlyIng()) {
                 ToastUtils.show(getActivity(), "飞机正在返回原点，请等待落地后再操作");
                    return;
                } else {
                    if (!TextUtils.isEmpty(Constants.taskid)) {
                        task_info task_info = greenDaoManager.Selecttask(Constants.taskid);
                        // Is_fly 0 marks the current task as no longer flying before another task
                        // is opened or created.
                        task_info.setIs_fly(0L);//暂停
                        greenDaoManager.Updatetask(task_info);
                    }
                    if (type == 1) {
                        // Type 1 reopens the task last tapped, which is held in taskInfo.
                        aa = taskInfo.getId() + "," + taskInfo.getTask_name()+",1";
                        EventBus.getDefault().post(aa);
                    } else if (type == 2) {
                        // Type 2 names the new LINE_POINT task one past gettasklength(); a result
                        // of 4 gives 新建项目5 and posts "id,新建项目5,2".
                        long id1 =  greenDaoManager.gettasklength()+1;
                        id=new PatternUtils().Create("新建项目"+id1, 1, FlyMode.LINE_POINT, greenDaoManager);
                        aa=id+","+"新建项目"+id1+",2";
                        EventBus.getDefault().post(aa);
                    }
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(Constants.taskid)) {
                    task_info task_info = greenDaoManager.Selecttask(Constants.taskid);
                    if (task_info!=null){
                        // State 1 reopens the Constants.taskid task using the same four-field form
                        // with a trailing 1 that GoToTask posts for the task in flight.
                        aa = task_info.getId() + "," + task_info.getTask_name()+",1,"+1;
                        EventBus.getDefault().post(aa);
                    }
                }
                break;
            default:
                return;
        }
        // Reached only through the breaks of cases 0 and 1.
        popupWindow.dismiss();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the list and the flying flags are reloaded.
        if (!hidden){
            initView();
        }
    }

    @Override
    public void initView() {
        // RequestData first fills the adapter for whichever tab was showing; the code below then
        // forces tab 0 and replaces that data.
        RequestData(type);
        linbottomcomplete.setVisibility(View.GONE);
        linbottomnocomplete.setVisibility(View.VISIBLE);
        taskInfoQueryBuilder = greenDaoManager.getDaoSession().getTask_infoDao().queryBuilder();
        tvNocomplete.setSelected(true);
        tvComplete.setSelected(false);
        //未完成默认进入这个界面
        type = 0;
        tvNocomplete.setSelected(true);
        tvComplete.setSelected(false);
        if (taskInfoQueryBuilder != null) {
            List<MtestEntity>  list=new ArrayList<>();
            // An empty table still yields the lone type-2 entry, so the create buttons show.
            if (taskInfoQueryBuilder.count() > 0) {
                taskInfos = taskInfoQueryBuilder.whereOr(task_infoDao.Properties.Is_edit.eq(0), task_infoDao.Properties.Is_edit.eq(1), task_infoDao.Properties.Is_edit.eq(3)).orderDesc(task_infoDao.Properties.Fly_createtime).list();
                taskInfos = PlayUtils.filtration(taskInfos,SharePreferenceUtils.getusername(getActivity()));
                if (taskInfos.size() == 0) {
                    tvMessage.setText("去创建航线");
                }
                list.add(new MtestEntity(2,null));
                for (int i =0;i<taskInfos.size();i++){
                    list.add(new MtestEntity(1,taskInfos.get(i)));
                }
            }else {
                //没有数据
                list.add(new MtestEntity(2,null));
            }
            taskApater.setNewData(list);
        }
        /**
         * 根据各个不同情况在刷新界面过程中
         *
         * 解决未完成 仍然处于飞行状态问题
         *
         */
        if (App.isConnect()) {
            if (App.isFlightControllerConnected()) {
                return;
            } else {
                if (!App.isFlyIng()) {
                    if (taskInfoQueryBuilder != null && taskInfoQueryBuilder.count() > 0) {
                        taskInfos = taskInfoQueryBuilder.whereOr(task_infoDao.Properties.Is_edit.eq(0), task_infoDao.Properties.Is_edit.eq(1), task_infoDao.Properties.Is_edit.eq(3)).orderDesc(task_infoDao.Properties.Fly_createtime).list();
                        taskInfos = PlayUtils.filtration(taskInfos,SharePreferenceUtils.getusername(getActivity()));
                        for (task_info task_info : taskInfos) {
                            if (task_info.getIs_fly() == 1L) {
                                task_info.setIs_fly(0L);
                                greenDaoManager.Updatetask(task_info);
                            }
                        }
                    }
                }
            }
        } else {
            if (taskInfoQueryBuilder != null && taskInfoQueryBuilder.count() > 0) {
                taskInfos = taskInfoQueryBuilder.whereOr(task_infoDao.Properties.Is_edit.eq(0), task_infoDao.Properties.Is_edit.eq(1), task_infoDao.Properties.Is_edit.eq(3)).orderDesc(task_infoDao.Properties.Fly_createtime).list();
                taskInfos = PlayUtils.filtration(taskInfos,SharePreferenceUtils.getusername(getActivity()));
                for (task_info task_info : taskInfos) {
                    if (task_info.getIs_fly() == 1L) {
                        task_info.setIs_fly(0L);
                        greenDaoManager.Updatetask(task_info);
                    }
                }
            }
        }
    }

    /**
     * 初始化数据
     */
    public void RequestData(int Index) {
        // Does nothing when the table is empty, which leaves the adapter data and linLoad's
        // visibility unchanged.
        taskInfoQueryBuilder = greenDaoManager.getDaoSession().getTask_infoDao().queryBuilder();
        if (taskInfoQueryBuilder != null && taskInfoQueryBuilder.count() > 0) {
            linLoad.setVisibility(View.GONE);
            List<MtestEntity> mtestEntities = new ArrayList<>();
            /**
             * 刷新列表数据
             */
            if (Index==1){
                List<task_info> taskInfos = taskInfoQueryBuilder.where(task_infoDao.Properties.Is_edit.eq(2)).list();
                taskInfos = PlayUtils.filtration(taskInfos,SharePreferenceUtils.getusername(getActivity()));
                for (int i = 0; i < taskInfos.size(); i++) {
                    mtestEntities.add(new MtestEntity(1,taskInfos.get(i)));
                }
            }else {
                List<task_info> taskInfos = taskInfoQueryBuilder.whereOr(task_infoDao.Properties.Is_edit.eq(0), task_infoDao.Properties.Is_edit.eq(1), task_infoDao.Properties.Is_edit.eq(3)).orderDesc(task_infoDao.Properties.Fly_createtime).list();
                taskInfos = PlayUtils.filtration(taskInfos,SharePreferenceUtils.getusername(getActivity()));
                mtestEntities.add(new MtestEntity(2,null));
                for (int i = 0; i < taskInfos.size(); i++) {
                    mtestEntities.add(new MtestEntity(1,taskInfos.get(i)));
                }
            }
            taskApater.setNewData(mtestEntities);
        }
    }
    /**
     * 登录大疆账号的方法
     */
    public void loginToActivationIfNeeded() {
        // The SDK callbacks are handled defensively: views are touched only inside runOnUiThread,
        // and a null getActivity, as after the fragment is detached, skips the update.
        UserAccountManager.getInstance().logInDJIUserAccount(getActivity(), false, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onSuccess() {
               Activity act = getActivity();
               if (act == null) {
                   return;
               }
               act.runOnUiThread(() -> {
                    tvloginmessage.setVisibility(View.GONE);
                    tvlogin.setText("DJI已登陆");
                });
            }
            @Override
            public void onFailure(IDJIError error) {
                Activity act = getActivity();
                if (act == null) {
                    return;
                }
                act.runOnUiThread(() -> {
                    tvloginmessage.setVisibility(View.VISIBLE);
                    tvlogin.setText("DJI未登录");
                });
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so the TaskState calls can pass the host window.
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The navigation bar is hidden again on every resume.
        TestUtils.hideNavigationBar(getActivity().getWindow());
    }
}
