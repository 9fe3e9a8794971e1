/*
 * Binds grid cells for the task list. A type 2 item only registers the create tile's two click
 * targets. A type 1 item shows a task's name, route kind, fly time and thumbnail, and registers
 * click and long-click on its card. Those clicks reach whoever listens for the adapter's child
 * clicks.
 */
package com.yt.ythyflylibrary.base.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.data.MtestEntity;
import com.yt.ythyflylibrary.base.db.task_info;
import com.yt.ythyflylibrary.base.surround.FlyMode;

import java.io.File;

/**
 * The task grid: type 1 is a task card (click opens, long press makes a surround route), type 2
 * the create tile (lin_additem: 2D route, lin_kml: surround route).
 */
public class TaskApater extends BaseMultiItemQuickAdapter<MtestEntity, BaseViewHolder> {

    public TaskApater(Context context) {
        super(null);
        this.mContext = context;
        addItemType(1, R.layout.item_task);
        addItemType(2, R.layout.item_task_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, MtestEntity item) {
        if (item.getItemType() == 2) {
            helper.addOnClickListener(R.id.lin_additem, R.id.lin_kml);
            return;
        }
        task_info task = item.taskinfo;
        helper.setText(R.id.tv_task_name, task.getTask_name())
                .setText(R.id.tv_task_type, String.valueOf(FlyMode.SURROUND).equals(task.getNewRouteType()) ? "环绕航线" : "2D航线")
                .setText(R.id.tv_task_time, TextUtils.isEmpty(task.getFly_time()) ? "" : task.getFly_time())
                .addOnClickListener(R.id.lin_item)
                .addOnLongClickListener(R.id.lin_item);
        ImageView image = helper.getView(R.id.imge_task);
        String path = task.getImge_address();
        // Uses the stock map image when the path is empty or the file no longer exists. Otherwise
        // it decodes the full file on every bind.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            image.setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            image.setImageResource(R.drawable.ythy_task_map);
        }
    }
}
