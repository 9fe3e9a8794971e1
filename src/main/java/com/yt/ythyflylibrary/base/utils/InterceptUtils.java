/*
 * Keeps small settings widgets in step: one helper makes one of four labels the selected one, one
 * swaps two text fields for two images, and the rest sync a SeekBar with its value label and thumb
 * drawable. Progress 0 is an off state that shows a caller-supplied text and the no-background
 * thumb. A nonzero value shows the number plus a unit and the normal thumb. The add and reduce
 * steps skip the range between 0 and a floor of 10, 20 or 30, so the bar moves straight from 0 to
 * floor plus one and back down. The speed variants use a floor of 10 and show progress divided by
 * 10.
 */
package com.yt.ythyflylibrary.base.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yt.ythyflylibrary.R;

public class InterceptUtils {
    /**
     * The first label becomes selected and the other three are cleared, so every call resets the
     * group to that first choice.
     */
    public static void SetSelectState(TextView tv_lock_obstacle_keep_altitude, TextView tv_lock_obstacle_line_front_cone, TextView tv_lock_obstacle_line_rear_row, TextView tv_lock_obstacle_nothing) {
        tv_lock_obstacle_keep_altitude.setSelected(true);
        tv_lock_obstacle_line_front_cone.setSelected(false);
        tv_lock_obstacle_line_rear_row.setSelected(false);
        tv_lock_obstacle_nothing.setSelected(false);
    }

    /**
     * GONE removes both text fields from layout entirely, not just from view, while both image
     * views are made visible.
     */
    public static void StateValueControl(ImageView iv_module_lianhe, ImageView iv_chat_lianhe, TextView etModuleSetLinage,
                                         TextView etDJIModuleLinage) {
        etModuleSetLinage.setVisibility(View.GONE);
        etDJIModuleLinage.setVisibility(View.GONE);
        iv_module_lianhe.setVisibility(View.VISIBLE);
        iv_chat_lianhe.setVisibility(View.VISIBLE);

    }

    /**
     * @param mValues SeekBar 的Progress
     * @param temp 为0时显示的文字
     * @param tag 文字后面的单位
     */
    public static void SeekBarComment(int mValues, String temp, String tag,
                                      TextView tvDjiName, Context psdkContext, SeekBar psdkSeekBar) {
        // Zero gives the off look: the label shows temp and the thumb changes, but progress is not
        // written, so the bar keeps its current position. A nonzero value writes both label and
        // progress, e.g. mValues 25 with tag "m" shows "25m".
        if (mValues == 0) {
            tvDjiName.setText(temp);
            psdkSeekBar.setThumb(psdkContext.getResources().getDrawable(R.drawable.po_seekbar_nobg));
        } else {
            tvDjiName.setText(mValues + tag);
            psdkSeekBar.setProgress(mValues);
            psdkSeekBar.setThumb(psdkContext.getDrawable(R.drawable.po_seekbar_bg));
        }
    }

    /**
     * @param temp 显示的文字
     * @param tag 文字后面的单位
     */
    public static void SeekBarReduce(String temp, String tag,
                                     TextView tvDjiName, Context psdkContext, SeekBar psdkSeekBar) {
        Log.e("获取到的getProgress", psdkSeekBar.getProgress() + "");
        // The floor comes from the exact temp string: "10m" gives 10, "20米" gives 20 and "30%"
        // gives 30. Any other string leaves index at 0 and resets the bar. Example with "20米":
        // progress 25 becomes 24 and shows 24 plus tag. Progress 21 drops to 20, which equals the
        // floor, so it becomes 0. Progress at or below 20 also ends at 0.
        int index = 0;
        if (temp.equals("10m")) {
            if (psdkSeekBar.getProgress() > 10) {
                index = psdkSeekBar.getProgress() - 1;
                if (index == 10) {
                    index = 0;
                }
            }
        } else if (temp.equals("20米")) {
            if (psdkSeekBar.getProgress() > 20) {
                index = psdkSeekBar.getProgress() - 1;
                if (index == 20) {
                    index = 0;
                }
            }
        } else if (temp.equals("30%")) {
            if (psdkSeekBar.getProgress() > 30) {
                index = psdkSeekBar.getProgress() - 1;
                if (index == 30) {
                    index = 0;
                }
            }
        }
        // Index 0 is the off state and shows temp instead of a number, matching the zero case of
        // SeekBarComment.
        if (index != 0) {
            psdkSeekBar.setProgress(index);
            tvDjiName.setText(index + tag);
            psdkSeekBar.setThumb(psdkContext.getResources().getDrawable(R.drawable.po_seekbar_bg));
        } else if (index == 0) {
            psdkSeekBar.setProgress(index);
            tvDjiName.setText(temp);
            psdkSeekBar.setThumb(psdkContext.getResources().getDrawable(R.drawable.po_seekbar_nobg));
        }

    }

    /**
     * @param tag 文字后面的单位
     */
    public static void SeekBarAdd(String tag, TextView tvDjiName, Context psdkContext, SeekBar psdkSeekBar) {
        // From 0 the step jumps past the floor, mirroring SeekBarReduce: tag "米" goes to 21, "m"
        // to 11 and "%" to 31. From any other progress, or with another tag, it adds one, e.g. 24
        // becomes 25.
        int index = psdkSeekBar.getProgress() + 1;
        if (tag.equals("米")) {
            if (psdkSeekBar.getProgress() == 0) {
                index = 21;
            }
        } else if (tag.equals("m")) {
            if (psdkSeekBar.getProgress() == 0) {
                index = 11;
            }
        } else if (tag.equals("%")) {
            if (psdkSeekBar.getProgress() == 0) {
                index = 31;
            }
        }
        psdkSeekBar.setProgress(index);
        tvDjiName.setText(index + tag);
        psdkSeekBar.setThumb(psdkContext.getResources().getDrawable(R.drawable.po_seekbar_bg));
    }




    /**
     * 速度显示为 Progress / 10
     */
    public static void SeekBarCommentSpeed(int mValues, String temp, String tag,
                                           TextView tvDjiName, Context psdkContext, SeekBar psdkSeekBar) {
        if (mValues == 0) {
            tvDjiName.setText(temp);
            psdkSeekBar.setThumb(psdkContext.getResources().getDrawable(R.drawable.po_seekbar_nobg));
        } else {
            // Going through a string gives the same float as the int, so the label shows tenths:
            // mValues 15 shows 1.5 followed by tag.
            float rotato = Float.parseFloat(String.valueOf(mValues)) / 10.0f;
            tvDjiName.setText(rotato + tag);
            psdkSeekBar.setProgress(mValues);
            psdkSeekBar.setThumb(psdkContext.getDrawable(R.drawable.po_seekbar_bg));
        }
    }

    /**
     * Steps down like SeekBarReduce, but the floor is always 10 whatever temp holds. Progress 15
     * becomes 14 and shows 1.4 plus tag. Progress 11 reaches 10 and falls to 0, which shows temp.
     */
    public static void SeekBarReduceSpeed(String temp, String tag,
                                          TextView tvDjiName, Context psdkContext, SeekBar psdkSeekBar) {
        int index = 0;
        if (psdkSeekBar.getProgress() > 10) {
            index = psdkSeekBar.getProgress() - 1;
            if (index == 10) {
                index = 0;
            }
        }
        Log.e("拿到滑动的值", "SeekBarReduceSpeed: " + psdkSeekBar.getProgress());
        if (index != 0) {
            psdkSeekBar.setProgress(index);
            float rotato = Float.parseFloat(String.valueOf(index)) / 10.0f;
            tvDjiName.setText(rotato + tag);
            psdkSeekBar.setThumb(psdkContext.getResources().getDrawable(R.drawable.po_seekbar_bg));
        } else if (index == 0) {
            psdkSeekBar.setProgress(index);
            tvDjiName.setText(temp);
            psdkSeekBar.setThumb(psdkContext.getResources().getDrawable(R.drawable.po_seekbar_nobg));
        }

    }

    public static void SeekBarAddSpeed(String tag, TextView tvDjiName, Context psdkContext, SeekBar psdkSeekBar) {
        // From 0 the bar jumps to 11, shown as 1.1 plus tag, the lowest nonzero speed
        // SeekBarReduceSpeed keeps. Otherwise progress rises by one, e.g. 20 becomes 21 and shows
        // 2.1.
        int index = psdkSeekBar.getProgress() + 1;
        if (psdkSeekBar.getProgress() == 0) {
            index = 11;
        }
        psdkSeekBar.setProgress(index);
        float rotato = Float.parseFloat(String.valueOf(index)) / 10.0f;
        tvDjiName.setText(rotato + tag);


        psdkSeekBar.setThumb(psdkContext.getResources().getDrawable(R.drawable.po_seekbar_bg));
    }


}
