package com.yt.ythyflylibrary.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.SPUtils;
import com.galdarix.nahui.greenergy.AplshActivity;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.greendaodb.GreenDaoManager;
import com.yt.ythyflylibrary.base.utils.AircraftSDCareUtil;
import com.yt.ythyflylibrary.base.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import dji.sdk.keyvalue.key.CameraKey;
import dji.sdk.keyvalue.key.KeyTools;
import dji.sdk.keyvalue.value.common.EmptyMsg;
import dji.v5.common.callback.CommonCallbacks;
import dji.v5.common.error.IDJIError;
import dji.v5.manager.KeyManager;

@RunWith(RobolectricTestRunner.class)
public class AfterFlightUploadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File card;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        card = tmp.newFolder("sdcard");
        System.setProperty("dji.sim.sdcard", card.getPath());
        ShadowLooper.idleMainLooper();
        SPUtils.getInstance().put("username", "pilot");
        activity = Robolectric.setupActivity(AplshActivity.class);
    }

    @After
    public void tearDown() {
        System.clearProperty("dji.sim.sdcard");
    }

    @Test
    public void noPhotoInTheFlightWindowEndsTheCheck() throws Exception {
        shoot(-3_600_000);
        flownTask();
        PopupWindow check = popup();
        List<File> pulled = new ArrayList<>();
        AircraftSDCareUtil.getInstance(activity).initStorageLocation().initMediaManager(0, check, callback(pulled));
        await(() -> !check.isShowing());
        assertTrue(pulled.isEmpty());
    }

    private File shoot(long age) throws Exception {
        KeyManager.getInstance().performAction(KeyTools.createKey(CameraKey.KeyStartShootPhoto),
                new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
                    @Override
                    public void onSuccess(EmptyMsg o) {
                    }

                    @Override
                    public void onFailure(IDJIError error) {
                        throw new AssertionError(error.description());
                    }
                });
        File newest = null;
        for (File f : card.listFiles()) {
            if (newest == null || f.getName().compareTo(newest.getName()) > 0) newest = f;
        }
        newest.setLastModified(System.currentTimeMillis() + age);
        return newest;
    }

    private task_info flownTask() {
        GreenDaoManager dao = new GreenDaoManager();
        task_info task = new task_info();
        task.setTask_name("roof");
        task.setIs_edit("2");
        task.setFlyStratTime(String.valueOf(System.currentTimeMillis() - 600_000));
        task.setFlyEndTime(String.valueOf(System.currentTimeMillis() + 600_000));
        Constants.taskid = String.valueOf(dao.Createtask(task));
        return dao.Selecttask(Constants.taskid);
    }

    private PopupWindow popup() {
        PopupWindow popup = new PopupWindow(new View(activity), 100, 100);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        return popup;
    }

    private static AircraftSDCareUtil.DownLoadCallback callback(List<File> pulled) {
        return new AircraftSDCareUtil.DownLoadCallback() {
            @Override
            public void onNext(float finishCount, float maxCount) {
            }

            @Override
            public void onSuccess(File file) {
                pulled.addAll(Arrays.asList(file.listFiles()));
            }

            @Override
            public void onFileSize(long allFileSize, int maxCount) {
            }
        };
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }
}
