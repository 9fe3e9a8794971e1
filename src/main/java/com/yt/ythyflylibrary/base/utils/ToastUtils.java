/*
 * Shows a centred custom toast built from R.layout.toast. It reuses one static Toast made from the
 * application context, and each call sets a newly inflated view on that shared toast. The String
 * overload swallows any exception.
 */
package com.yt.ythyflylibrary.base.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yt.ythyflylibrary.R;

public class ToastUtils {
    private static Toast mToast;
    /**
     * id is a string resource id, passed to TextView.setText(int).
     */
    public  static void show(Context context, int id) {
        if (mToast == null) {
            mToast = new Toast(context.getApplicationContext());
        }
        View view = View.inflate(context.getApplicationContext(), R.layout.toast, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvMessage.setText( id);
        mToast.setView(view);
        mToast.setDuration(2);
        mToast.setGravity(Gravity.CENTER, 0, 0); // 居中显示
        mToast.show();
    }


    /**
     * Any failure, such as a missing tv_message view, is caught and no toast appears.
     */
    public  static void show(Context context, String msg) {
        try {
            if (mToast == null) {
                mToast = new Toast(context.getApplicationContext());
            }
            View view = View.inflate(context.getApplicationContext(), R.layout.toast, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_message);
            textView.setText(msg);
            mToast.setView(view);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setDuration(2);
            mToast.show();
        }catch (Exception e){};

    }
}
