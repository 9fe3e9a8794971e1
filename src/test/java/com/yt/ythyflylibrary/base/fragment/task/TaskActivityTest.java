/*
 * Robolectric tests of the task list fragment TaskActivity inside the TestActivity host that
 * TestActivityTest.openHost opens. Each test stores tasks through GreenDaoManager and opens the
 * host. It registers itself on the default EventBus so that onEvent collects every posted String,
 * then clicks views and idles the main looper. It finally checks the adapter rows, the database
 * and the posted strings. Registering must come before any click that posts. Unregistering and
 * destroying the controller in finally keep one test's subscriber and activity out of the next
 * test.
 */
package com.yt.ythyflylibrary.base.fragment.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.adapter.TaskApater;
import com.yt.ythyflylibrary.base.component.App;
import com.yt.ythyflylibrary.base.data.MtestEntity;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.fragment.TestActivity;
import com.yt.ythyflylibrary.base.fragment.TestActivityTest;
import com.yt.ythyflylibrary.base.fragment.starttask.StartFlyFragment;
import com.yt.ythyflylibrary.base.greendaodb.GreenDaoManager;
import com.yt.ythyflylibrary.base.utils.Constants;
import com.yt.ythyflylibrary.base.utils.PermissionUtils;

import dji.sdk.keyvalue.key.FlightControllerKey;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class TaskActivityTest {
    /**
     * Strings posted on the EventBus, in posting order. The tests read the last one as an
     * "id,name,mode" open request or look for "back". JUnit makes a new instance for each test
     * method, so each test starts with an empty list.
     */
    private final List<String> posted = new ArrayList<>();

    /**
     * With EventBus's default posting thread mode, a post made inside a click is already in posted
     * when performClick returns.
     */
    @Subscribe
    public void onEvent(String s) {
        posted.add(s);
    }

    /**
     * Inserts a task under a fixed user phone and returns the id from Createtask. The tab checks
     * below show that is_edit "0" and "1" count as unfinished and "2" as completed.
     */
    private static long task(GreenDaoManager dao, String name, String isEdit, String created) {
        task_info t = new task_info();
        t.setTask_name(name);
        t.setIs_edit(isEdit);
        t.setFly_createtime(created);
        t.setUser_phone("u100");
        return dao.Createtask(t);
    }

    /**
     * Turns the adapter rows into labels so the whole order can be checked with one assertEquals.
     * A row of type 2 is the create tile and becomes "+"; any other row gives its task name.
     */
    private static List<String> names(TaskApater adapter) {
        List<String> names = new ArrayList<>();
        for (MtestEntity e : adapter.getData()) names.add(e.type == 2 ? "+" : e.taskinfo.getTask_name());
        return names;
    }

    @Test
    public void listsTabsDeletesBySwipeMenuAndCreatesRoute() throws Exception {
        // Stores two unfinished tasks with different creation times and one completed task. Only
        // the newer unfinished task's id is kept, because that task is deleted later.
        GreenDaoManager dao = new GreenDaoManager();
        task(dao, "old roof", "1", "2026-01-01 10:00:00");
        long fresh = task(dao, "new roof", "0", "2026-02-01 10:00:00");
        task(dao, "done roof", "2", "2026-01-15 10:00:00");
        ActivityController<TestActivity> c = TestActivityTest.openHost();
        EventBus.getDefault().register(this);
        try {
            TestActivity activity = c.get();
            // Runs the queued main-thread work, such as fragment commits and list loading, before
            // the fragment is looked up.
            ShadowLooper.idleMainLooper();
            TaskActivity list = null;
            // Keeps the last TaskActivity found. If there is none, list stays null and the next
            // line throws.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof TaskActivity) list = (TaskActivity) f;
            }
            SwipeRecyclerView recycler = list.recyclerview;
            TaskApater adapter = (TaskApater) recycler.getOriginAdapter();

            // Unfinished tab: the create tile, then the newest first; completed tab apart.
            list.tvNocomplete.performClick();
            // The create tile comes first, then the later creation time before the earlier one.
            assertEquals(List.of("+", "new roof", "old roof"), names(adapter));
            list.tvComplete.performClick();
            assertEquals(List.of("done roof"), names(adapter));
            list.tvNocomplete.performClick();
            // Advances the main looper by 100 ms so that work posted by the tab switch runs before
            // view holders are looked up.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

            // The swipe menu's second item deletes the card's task.
            ViewGroup card = (ViewGroup) recycler.findViewHolderForAdapterPosition(1).itemView;
            // Child 2 of the swipe item is the right menu. Position 1 holds "new roof", whose menu
            // has two items; the second item deletes the task.
            ViewGroup rightMenu = (ViewGroup) card.getChildAt(2);
            assertEquals(2, rightMenu.getChildCount());
            rightMenu.getChildAt(1).performClick();
            // Selecttask gives null for the deleted id, and the row leaves the adapter at once.
            assertNull(dao.Selecttask(String.valueOf(fresh)));
            assertEquals(List.of("+", "old roof"), names(adapter));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The create tile has no swipe menu.
            ViewGroup tile = (ViewGroup) recycler.findViewHolderForAdapterPosition(0).itemView;
            // The same child on the tile has no items, so the tile has nothing to swipe to.
            assertEquals(0, ((ViewGroup) tile.getChildAt(2)).getChildCount());

            // The create tile makes a 2D route task and opens route planning on "id,name,2".
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.REQUIRED_PERMISSION_LIST);
            tile.findViewById(R.id.lin_additem).performClick();
            ShadowLooper.idleMainLooper();
            // The last post has the form "id,name,2": the new task's id, its name and mode 2.
            String open = posted.get(posted.size() - 1);
            String[] parts = open.split(",");
            assertEquals("2", parts[2]);
            assertEquals(parts[1], dao.Selecttask(parts[0]).getTask_name());
            assertEquals("LINE_POINT", dao.Selecttask(parts[0]).getNewRouteType());
            // Sets the flag if any StartFlyFragment among the fragments is visible.
            boolean flyShown = false;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                flyShown |= f instanceof StartFlyFragment && f.isVisible();
            }
            assertTrue(flyShown);
        } finally {
            EventBus.getDefault().unregister(this);
            c.pause().stop().destroy();
        }
    }

    @Test
    public void dJILoginAndBackToTheHost() throws Exception {
        ActivityController<TestActivity> c = TestActivityTest.openHost();
        EventBus.getDefault().register(this);
        try {
            // Takes the first fragment as the list, which assumes the host adds the list first.
            TaskActivity list = (TaskActivity) c.get().getSupportFragmentManager().getFragments().get(0);
            // The login label shows one text before the click and a different one after the click
            // and a looper idle.
            assertEquals("DJI未登录", list.tvlogin.getText().toString());
            list.tvlogin.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("DJI已登陆", list.tvlogin.getText().toString());

            // Back leaves the library and tells the host app.
            list.imgeback.performClick();
            // Back finishes the host and posts "back" for the host app.
            assertTrue(c.get().isFinishing());
            assertTrue(posted.contains("back"));
        } finally {
            EventBus.getDefault().unregister(this);
            c.pause().stop().destroy();
        }
    }

    @Test
    public void createWhileFlyingBringsTheAircraftHomeThenMakesTheNewTask() throws Exception {
        GreenDaoManager dao = new GreenDaoManager();
        // The task is marked flying (is_fly 1) through Updatetask before the host opens, so the
        // list loads it as flying.
        long flying = task(dao, "flying roof", "1", "2026-01-01 10:00:00");
        task_info active = dao.Selecttask(String.valueOf(flying));
        active.setIs_fly(1L);
        dao.Updatetask(active);
        ActivityController<TestActivity> c = TestActivityTest.openHost();
        EventBus.getDefault().register(this);
        try {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            TaskActivity list = (TaskActivity) c.get().getSupportFragmentManager().getFragments().get(0);
            // Simulates a takeoff so App.isFlyIng reports true. Constants.taskid points at the
            // flying task.
            TestActivityTest.perform(FlightControllerKey.KeyStartTakeoff);
            Constants.taskid = String.valueOf(flying);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.REQUIRED_PERMISSION_LIST);

            // While a task flies, the create tile asks first; confirming sends the aircraft home, pauses the
            // flying task and makes the new one.
            list.recyclerview.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lin_additem).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The click alone posts nothing and shows a confirmation popup.
            assertTrue(posted.isEmpty() && popup.isShowing());
            popup.getContentView().findViewById(R.id.tv_submit).performClick();
            ShadowLooper.idleMainLooper();
            // Confirming ends the flight, closes the popup and sets the old task's is_fly to 0. It
            // then posts the new task's open request in the same "id,name,2" form.
            assertTrue(!App.isFlyIng() && !popup.isShowing());
            assertEquals(0L, dao.Selecttask(String.valueOf(flying)).getIs_fly());
            String[] parts = posted.get(posted.size() - 1).split(",");
            assertEquals("2", parts[2]);
            assertEquals(parts[1], dao.Selecttask(parts[0]).getTask_name());
            // a 2D route task, as the create tile makes it
            assertEquals("1 LINE_POINT", dao.Selecttask(parts[0]).getRoute_type() + " " + dao.Selecttask(parts[0]).getNewRouteType());
        } finally {
            EventBus.getDefault().unregister(this);
            c.pause().stop().destroy();
        }
    }
}
