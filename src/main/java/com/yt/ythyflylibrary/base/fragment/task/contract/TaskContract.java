/*
 * Pairs the task screen's view with its presenter: TaskState opens a popup whose buttons report
 * back through ReturnTaskState with type 0 or 1, the item number and the popup itself. SaveRoute
 * and BackOrigin act without a View callback.
 */
package com.yt.ythyflylibrary.base.fragment.task.contract;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.yt.ythyflylibrary.base.component.BasePresenter;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.greendaodb.GreenDaoManager;

public interface TaskContract {
    interface View {
        void ReturnTaskState(int type,int number,PopupWindow popupWindow);
    }
    abstract class Presenter extends BasePresenter<View> {
        public abstract void TaskState(Window window, Context context, android.view.View dialogView,int number);
        public abstract void SaveRoute(Window window, Activity activity, ImageView layout_back);
        public abstract void BackOrigin(GreenDaoManager greenDaoManager, task_info info,Activity context);
    }
}
