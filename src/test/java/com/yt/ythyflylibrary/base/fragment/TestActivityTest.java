package com.yt.ythyflylibrary.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarix.nahui.greenergy.AplshActivity;
import com.galdarix.nahui.greenergy.R;
import com.yt.ythyflylibrary.base.greendaodb.GreenDaoManager;
import com.yt.ythyflylibrary.base.service.UpLoadService;
import com.yt.ythyflylibrary.base.utils.Constants;
import com.yt.ythyflylibrary.base.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import dji.sdk.keyvalue.key.DJIActionKeyInfo;
import dji.sdk.keyvalue.key.KeyTools;
import dji.sdk.keyvalue.value.common.EmptyMsg;
import dji.v5.common.callback.CommonCallbacks;
import dji.v5.common.error.IDJIError;
import dji.v5.manager.KeyManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubserver.ProjectRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class TestActivityTest {
    private String host;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = StubServer.start();
        serveUpLoadService();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    /** As Android does for TestActivity's bindService: the service is created and its binder handed over. */
    public static void serveUpLoadService() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), UpLoadService.class),
                Robolectric.buildService(UpLoadService.class).create().get().onBind(null));
    }

    /** Runs the main looper, letting the device's clock and real time pass, until the condition holds (20 s of the device's clock at most). */
    public static void waitFor(BooleanSupplier condition) {
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The aircraft performs the action, as its pilot asks it; a refusal fails the test. */
    public static void perform(DJIActionKeyInfo<EmptyMsg, EmptyMsg> action) {
        KeyManager.getInstance().performAction(KeyTools.createKey(action), new CommonCallbacks.CompletionCallbackWithParam<EmptyMsg>() {
            @Override
            public void onSuccess(EmptyMsg msg) {
            }

            @Override
            public void onFailure(IDJIError error) {
                throw new AssertionError(error.description());
            }
        });
    }

    /** The host screen started with a project, as the host app starts it; its task list shows. */
    public static ActivityController<TestActivity> openHost() throws Exception {
        serveUpLoadService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
                .putExtra("data", "{\"userId\":\"u100\",\"projectId\":\"1001\",\"mode\":\"1\",\"simulate\":\"0\"}")
                .putExtra("host", StubServer.start());
        ActivityController<TestActivity> c = Robolectric.buildActivity(TestActivity.class, intent).setup();
        // The launch data (and with it the user whose tasks are listed) is read once the accredit check answers.
        waitFor(() -> "u100".equals(SharePreferenceUtils.getusername(null)));
        return c;
    }

    private TestActivity start(String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
                .putExtra("data", data).putExtra("host", host);
        ActivityController<TestActivity> c = Robolectric.buildActivity(TestActivity.class, intent).setup();
        started.add(c);
        return c.get();
    }

    private static RecyclerView picker() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.findViewById(R.id.recycler) : null;
    }

    private static int rows() {
        return picker() == null ? -1 : picker().getAdapter().getItemCount();
    }

    @Test
    public void savesCamerasListsSearchesAndPicksProject() throws Exception {
        start("{\"userId\":\"u100\",\"mode\":\"1\",\"simulate\":\"0\"}");

        // The server's cameras of the v5 SDK land in the database, numbers as the server gave them.
        waitFor(() -> new GreenDaoManager().GETCamera() != null);
        assertEquals(4, new GreenDaoManager().GETCamera().size());
        assertEquals("4.4", new GreenDaoManager().SelectCamera("M3T_广角相机").get(0).getFOCAL_LENGTH());

        // The accredit address answers nothing, so the start-up goes on to the user's projects of mode 1.
        waitFor(() -> rows() == 2);
        Dialog first = ShadowDialog.getLatestDialog();
        ((EditText) first.findViewById(R.id.ed_search)).setText("Harbor");
        first.findViewById(R.id.tv_search).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != first && picker() != null);
        assertEquals(1, rows());
        TextView name = picker().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_project_name);
        assertEquals("Harbor school roof", name.getText().toString());

        // Confirm with nothing picked keeps the dialog; picking stores the project and its token.
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.tv_confirm).performClick();
        assertTrue(second.isShowing());
        picker().findViewHolderForAdapterPosition(0).itemView.performClick();
        second.findViewById(R.id.tv_confirm).performClick();
        assertFalse(second.isShowing());
        assertEquals("1002", SharePreferenceUtils.getProjectId());
        assertEquals("1", Constants.mode);
        waitFor(() -> ProjectRoutes.TOKENS.get("1002") != null
                && ProjectRoutes.TOKENS.get("1002").equals(SharePreferenceUtils.gettoken(null)));
    }

    @Test
    public void projectIdNeedsModeAndAKnownProject() throws Exception {
        TestActivity noMode = start("{\"userId\":\"u100\",\"projectId\":\"1001\"}");
        waitFor(noMode::isFinishing);

        SharePreferenceUtils.savetoken("");
        // The token request answers on the thread that asks (the accredit check's, which stores the
        // project after asking), so the refusal has reached the main looper once the project is stored.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline());
        try {
            start("{\"userId\":\"u100\",\"projectId\":\"999\",\"mode\":\"1\"}");
            waitFor(() -> "999".equals(SharePreferenceUtils.getProjectId()));
        } finally {
            RxJavaPlugins.reset();
        }
        ShadowLooper.idleMainLooper();
        assertEquals("", SharePreferenceUtils.gettoken(null));

        TestActivity known = start("{\"userId\":\"u100\",\"projectId\":\"1001\",\"mode\":\"1\"}");
        waitFor(() -> ProjectRoutes.TOKENS.get("1001") != null
                && ProjectRoutes.TOKENS.get("1001").equals(SharePreferenceUtils.gettoken(null)));
        assertFalse(known.isFinishing());
        assertNull(picker());
    }

    @Test
    public void launcherCannotStartTheLibraryUnderThisPackage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AplshActivity.class)
                .putExtra("data", "{\"userId\":\"u100\",\"mode\":\"1\"}").putExtra("host", host);
        ActivityController<AplshActivity> c = Robolectric.buildActivity(AplshActivity.class, intent).setup();
        started.add(c);
        Activity launcher = c.get();
        launcher.findViewById(R.id.tv_goto_fly).performClick();
        assertNull(shadowOf(launcher).getNextStartedActivity());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message);
        assertTrue(toast.getText().toString().contains("包不匹配"));
    }
}
