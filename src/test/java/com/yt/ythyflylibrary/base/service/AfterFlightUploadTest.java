/*
 * Robolectric tests of the after-flight photo upload. setUp points the simulated SD card at a
 * temporary folder and starts StubServer as the upload host. It clears the project's files on the
 * stub, stores the project id and user name, starts AplshActivity and has TestActivityTest serve
 * UpLoadService bindings. shoot takes a photo through the simulated camera key and backdates it,
 * so each test decides which photos fall inside the flight window stored by flownTask. Two tests
 * go through the full screen and check the stub's records and the task's pullImgage value. The
 * other two call AircraftSDCareUtil directly with a popup and a callback.
 */
package com.yt.ythyflylibrary.base.service;

import static com.yt.ythyflylibrary.base.fragment.TestActivityTest.perform;
import static com.yt.ythyflylibrary.base.fragment.TestActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.galdarix.nahui.greenergy.AplshActivity;
import com.google.gson.Gson;
import com.yt.ythyflylibrary.base.data.LocateInfo;
import com.yt.ythyflylibrary.base.fragment.TestActivity;
import com.yt.ythyflylibrary.base.fragment.TestActivityTest;
import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.greendaodb.GreenDaoManager;
import com.yt.ythyflylibrary.base.network.UploadApi;
import com.yt.ythyflylibrary.base.utils.AircraftSDCareUtil;
import com.yt.ythyflylibrary.base.utils.Constants;
import com.yt.ythyflylibrary.base.utils.SharePreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import dji.sdk.keyvalue.key.CameraKey;
import stubserver.StubServer;
import stubserver.UploadRoutes;

/**
 * After a flight: a finished task's upload control pulls the photos of its flight window from
 * the simulated SD card and uploads them through UpLoadService to the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land")
public class AfterFlightUploadTest {
    /**
     * Used for the host hand-over, for the saved project id and as the key of the stub's file
     * records.
     */
    private static final String PROJECT = "1001";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Temporary folder used as the simulated SD card; shoot looks for the newest photo here.
     */
    private File card;
    private Activity activity;
    /**
     * Null until uploadThroughTheControl builds it, which is why tearDown checks it before closing
     * the screen.
     */
    private ActivityController<TestActivity> screen;

    @Before
    public void setUp() throws Exception {
        card = tmp.newFolder("sdcard");
        // Names the folder the simulated SD card writes photos into. It is cleared again in
        // tearDown.
        System.setProperty("dji.sim.sdcard", card.getPath());
        ShadowLooper.idleMainLooper();
        // Sends uploads to the stub server for this test.
        UploadApi.HOST = StubServer.start();
        // UploadRoutes.FILES is static and outlives a test, so this project's records are cleared
        // first.
        UploadRoutes.FILES.remove(PROJECT);
        SharePreferenceUtils.saveProjectId(PROJECT);
        SPUtils.getInstance().put("username", "pilot");
        activity = Robolectric.setupActivity(AplshActivity.class);
        // Robolectric binds no service by itself: a binding of UpLoadService gets it as Android would give it.
        TestActivityTest.serveUpLoadService();
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        System.clearProperty("dji.sim.sdcard");
        // Puts the failure counter back to 0 after the failure test set it to 1.
        UploadRoutes.FAIL_PUTS.set(0);
    }

    @Test
    public void photosOfTheFlightAreUploadedAndTheUploadFinished() throws Exception {
        // Takes four photos. One is an hour old and falls outside the flight window, which runs
        // from 600000 ms before now to 600000 ms after. Photo c is already on the stub with md5
        // "seen" and must keep that record; b and d must be uploaded with their file sizes.
        File before = shoot(-3_600_000);
        File b = shoot(-60_000);
        File c = shoot(-30_000);
        File d = shoot(-10_000);
        UploadRoutes.files(PROJECT).put(c.getName(), new UploadRoutes.Photo("seen", 1, 0, 0));
        uploadThroughTheControl();
        // The run counts as finished when the task's pullImgage reaches "3".
        waitFor(() -> "3".equals(new GreenDaoManager().Selecttask(Constants.taskid).getPullImgage()));

        Map<String, UploadRoutes.Photo> held = UploadRoutes.files(PROJECT);
        assertEquals("seen", held.get(c.getName()).md5);
        for (File f : List.of(b, d)) {
            assertEquals(f.length(), held.get(f.getName()).size);
            assertEquals(31.2304, held.get(f.getName()).latitude, 1e-4);
            assertEquals(121.4737, held.get(f.getName()).longitude, 1e-4);
        }
        // The stub holds three records: b, c and d; the hour-old photo is not among them.
        assertEquals(3, held.size());
        assertFalse(held.containsKey(before.getName()));
        assertTrue(UploadRoutes.MONITORS.values().stream().anyMatch(m -> m.projectId.equals(PROJECT) && "modeling".equals(m.state)));
        assertTrue(latestPopup().findViewById(R.id.fanhui).isShown());
        // The pulled photos are deleted once the upload is finished.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "sampleclientV5/pilot").exists());
    }

    @Test
    public void aFailedPutIsRecordedAndTheRetryUploadsIt() throws Exception {
        List<File> shot = List.of(shoot(-60_000), shoot(-30_000));
        UploadRoutes.FAIL_PUTS.set(1);
        uploadThroughTheControl();
        // The failure dialog is the popup that holds error_text.
        waitFor(() -> latestPopup().findViewById(R.id.error_text) != null);
        View errorView = latestPopup();
        assertEquals("您有1张照片上传失败，是否重新上传失败照片", ((TextView) errorView.findViewById(R.id.error_text)).getText().toString());
        // The photo whose put failed is the one the stub does not hold.
        File lost = shot.stream().filter(f -> !UploadRoutes.files(PROJECT).containsKey(f.getName())).findFirst().get();
        assertEquals(1, UploadRoutes.files(PROJECT).size());
        // After a partial failure, pullImgage stays at "1".
        assertEquals("1", new GreenDaoManager().Selecttask(Constants.taskid).getPullImgage());

        // Reupload sends only the failed photo, so the stub's count rises from 1 to 2.
        errorView.findViewById(R.id.Reupload).performClick();
        waitFor(() -> UploadRoutes.files(PROJECT).size() == 2);
        assertEquals(lost.length(), UploadRoutes.files(PROJECT).get(lost.getName()).size);
        assertEquals(2, UploadRoutes.files(PROJECT).size());
    }

    @Test
    public void noPhotoInTheFlightWindowEndsTheCheck() throws Exception {
        // Only a photo from an hour ago exists, outside the stored flight window.
        shoot(-3_600_000);
        flownTask();
        PopupWindow check = popup(new View(activity));
        List<File> pulled = new ArrayList<>();
        // The check must end by closing the popup without calling onSuccess.
        AircraftSDCareUtil.getInstance(activity).initStorageLocation().initMediaManager(0, check, callback(pulled));
        waitFor(() -> !check.isShowing());
        assertTrue(pulled.isEmpty());
    }

    @Test
    public void aPullThatKeepsFailingEndsTheCheckAfterItsRetries() throws Exception {
        shoot(-60_000);
        flownTask();
        // The phone cannot keep the pulled photo: a file stands where their folder goes.
        File blocker = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "sampleclientV5");
        // A plain file stands where the photo folder must go, so every pull fails. The popup must
        // still close once the retries run out.
        blocker.getParentFile().mkdirs();
        assertTrue(blocker.createNewFile());
        PopupWindow check = popup(new View(activity));
        List<File> pulled = new ArrayList<>();
        AircraftSDCareUtil.getInstance(activity).initStorageLocation().initMediaManager(0, check, callback(pulled));
        waitFor(() -> !check.isShowing());
        // Removes the blocker so the folder can be created in later tests.
        blocker.delete();
        assertTrue(pulled.isEmpty());
    }

    /**
     * The host hands the project over; TestActivity binds UpLoadService and opens the finished task's
     * flight screen, whose upload control pulls the flight's photos and uploads them.
     */
    private void uploadThroughTheControl() {
        // The host hands over the stub's URL and a JSON object with user, project, mode and
        // simulate flags.
        Intent intent = new Intent(activity, TestActivity.class).putExtra("host", StubServer.url())
                .putExtra("data", "{\"userId\":\"pilot\",\"projectId\":\"" + PROJECT + "\",\"mode\":\"1\",\"simulate\":\"1\"}");
        screen = Robolectric.buildActivity(TestActivity.class, intent).setup();
        // Waits until the upload service is bound and the host is set.
        waitFor(() -> TestActivity.service != null && UploadApi.HOST != null);
        task_info task = flownTask();
        // Posts "id,roof,0" in the list's "id,name,mode" form to open the flight screen for the
        // finished task.
        EventBus.getDefault().post(task.getId() + ",roof,0");
        // Waits until the upload control is shown before clicking it.
        waitFor(() -> screen.get().findViewById(R.id.imge_upload) != null && screen.get().findViewById(R.id.imge_upload).isShown());
        screen.get().findViewById(R.id.imge_upload).performClick();
        latestPopup().findViewById(R.id.tv_upload).performClick();
    }

    private static View latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * The newest photo is taken to be the file with the greatest name. Its modified time is set to
     * now plus age, so a negative age puts it in the past. An empty card makes newest null, and
     * the call after the loop then throws.
     */
    private File shoot(long age) {
        perform(CameraKey.KeyStartShootPhoto);
        File newest = null;
        for (File f : card.listFiles()) {
            if (newest == null || f.getName().compareTo(newest.getName()) > 0) newest = f;
        }
        newest.setLastModified(System.currentTimeMillis() + age);
        return newest;
    }

    /**
     * Stores a completed (is_edit "2") 2D route task with four route corners and a flight window
     * of now ±600000 ms. It sets Constants.taskid to the new id and reads the task back.
     */
    private task_info flownTask() {
        GreenDaoManager dao = new GreenDaoManager();
        task_info task = new task_info();
        task.setTask_name("roof");
        task.setIs_edit("2");
        task.setRoute_type("1");
        task.setNewRouteType("LINE_POINT");
        task.setRoute_list(new Gson().toJson(Arrays.asList(new LocateInfo(31.2300, 121.4700), new LocateInfo(31.2300, 121.4720),
                new LocateInfo(31.2315, 121.4720), new LocateInfo(31.2315, 121.4700))));
        task.setFlyStratTime(String.valueOf(System.currentTimeMillis() - 600_000));
        task.setFlyEndTime(String.valueOf(System.currentTimeMillis() + 600_000));
        Constants.taskid = String.valueOf(dao.Createtask(task));
        return dao.Selecttask(Constants.taskid);
    }

    /**
     * Shows a 600-pixel-wide popup at the centre of the activity. The tests wait for it to close
     * as the sign that the check has ended.
     */
    private PopupWindow popup(View view) {
        PopupWindow popup = new PopupWindow(view, 600, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        return popup;
    }

    /**
     * Collects the files in the folder passed to onSuccess and ignores the progress and size
     * callbacks.
     */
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
}
