/*
 * Tests the app's start in one pass: the application object and its App singleton, a task stored
 * and read back through the GreenDao layer, the launcher's two buttons, and the aircraft
 * connection state. For that state, App posts "1" or "0" as sticky String events that follow the
 * simulated aircraft.
 */
package com.galdarix.nahui.greenergy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.yt.ythyflylibrary.base.component.App;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.greendaodb.GreenDaoManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import dji.v5.sim.SimAircraft;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsWithDatabaseLauncherAndAircraft() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // Both must be the same object, so code that reaches the application through App sees the
        // one Robolectric created.
        assertTrue(App.getInstance() == RuntimeEnvironment.getApplication());

        // The database opens through App: a task written through the DAO layer reads back.
        GreenDaoManager dao = new GreenDaoManager();
        task_info task = new task_info();
        task.setTask_name("roof");
        // Createtask returns the new row id; Selecttask takes that id as a String.
        long id = dao.Createtask(task);
        assertEquals("roof", dao.Selecttask(String.valueOf(id)).getTask_name());

        AplshActivity launcher = Robolectric.buildActivity(AplshActivity.class).setup().get();
        View fly = launcher.findViewById(R.id.tv_goto_fly);
        View back = launcher.findViewById(R.id.tv_switch_app);
        assertTrue(fly.isShown() && back.isShown());
        // The switch-app button finishes the launcher.
        back.performClick();
        assertTrue(launcher.isFinishing());

        // The simulated aircraft connected on registration; App follows it and posts "1" or "0".
        ShadowLooper.idleMainLooper();
        assertTrue(App.isConnect());
        // getStickyEvent returns the last String posted sticky, so each check sees only the latest
        // state.
        assertEquals("1", EventBus.getDefault().getStickyEvent(String.class));
        SimAircraft.disconnect();
        ShadowLooper.idleMainLooper();
        assertFalse(App.isConnect());
        assertEquals("0", EventBus.getDefault().getStickyEvent(String.class));
        SimAircraft.connect();
        ShadowLooper.idleMainLooper();
        assertTrue(App.isConnect());
        assertEquals("1", EventBus.getDefault().getStickyEvent(String.class));
    }
}
