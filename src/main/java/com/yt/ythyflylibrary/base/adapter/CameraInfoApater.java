package com.yt.ythyflylibrary.base.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.db.camera_info;

/**
 * The camera picker's list: one row per camera model, the row at {@link #position} highlighted.
 */
public class CameraInfoApater extends BaseQuickAdapter<camera_info, BaseViewHolder> {
    /** The picked row, kept across popups. */
    public static int position;

    public CameraInfoApater() {
        super(R.layout.item_camera_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, camera_info item) {
        helper.setText(R.id.tv_camera_model, item.getCAMERA_MODEL())
                .setBackgroundColor(R.id.tv_camera_model, helper.getAdapterPosition() == position ? 0xFF00C853 : 0x00000000);
    }
}
