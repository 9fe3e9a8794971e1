/*
 * Builds and shows a full-window loading dialog from the dialog_loading layout with a message,
 * then returns it so the caller can later close it with cancelDialogForLoading. The overloads
 * differ in dialog style, in which animation spins the loading image, and in how back presses,
 * outside touches and cancel callbacks behave. Every factory calls show() before returning, so
 * callers get a dialog already on screen.
 */
package com.yt.ythyflylibrary.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yt.ythyflylibrary.R;

public class LoadingDialog {
    /**
     * Fixed-text variant using the CustomProgressDialog style. It starts no animation on the
     * loading image. The back key closes it, but touches outside do not.
     */
    public static Dialog showDialogForLoading(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null);
        TextView text = view.findViewById(R.id.id_tv_loading_dialog_text);
        text.setText("加载中...");
        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(activity, R.style.CustomProgressDialog);
        loadingDialog.setCancelable(true); // 可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * The caller sets the message and both dismissal flags. The loading image spins with
     * progressbar_anim, and the dialog uses the loading_dialog style.
     */
    public static Dialog showDialogForLoading(Activity activity, String msg, boolean cancelable,
                                              boolean cancelOnTouchOutside) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null);
        TextView text = view.findViewById(R.id.id_tv_loading_dialog_text);
        text.setText(msg);

        ImageView imageView = view.findViewById(R.id.iv_loading);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(activity, R.anim.progressbar_anim);
        imageView.startAnimation(hyperspaceJumpAnimation);


        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(activity, R.style.loading_dialog);
        loadingDialog.setCancelable(cancelable); // 可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * Context overload. A touch outside always cancels the dialog. The cancelable flag only
     * drives setCancelable and whether the listener is attached.
     */
    public static Dialog showDialogForLoading(Context context, String msg, boolean cancelable,
                                              DialogInterface.OnCancelListener onCancelListener) {
        // The progressbar_anim animation starts on the inflated image before the dialog is built,
        // so the image is already spinning when the dialog appears.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView text = view.findViewById(R.id.id_tv_loading_dialog_text);
        ImageView iv = view.findViewById(R.id.iv_loading);
        text.setText(msg);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.progressbar_anim);
        iv.startAnimation(hyperspaceJumpAnimation);
        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(cancelable); // 可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // The listener is forwarded only when cancelable is true and a listener was given.
        // Otherwise no cancel listener is set.
        if (cancelable && onCancelListener != null) {
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onCancelListener.onCancel(dialog);
                }
            });
        }
        loadingDialog.show();
        return loadingDialog;
    }

    /*
    * msg 显示内容
    * cancelable 是否可以用“返回键”取消，点击外面的区域不会使这个Dialog消失。
    * */
    public static Dialog showDialogForLoadingOnTouch(Context context, String msg, boolean cancelable,
                                                     DialogInterface.OnCancelListener onCancelListener) {
        // Works like the Context overload above, except the image spins with the rotate animation
        // and touches outside never cancel. Back-key cancelling follows cancelable.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView text = view.findViewById(R.id.id_tv_loading_dialog_text);
        ImageView iv = view.findViewById(R.id.iv_loading);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.rotate);
        iv.startAnimation(anim);
        text.setText(msg);
        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(cancelable); // 可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // A caller's listener is reached only through this wrapper. With cancelable false the
        // listener is dropped, even though cancelDialogForLoading can still cancel the dialog from
        // code.
        if (cancelable && onCancelListener != null) {
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onCancelListener.onCancel(dialog);
                }
            });
        }
        loadingDialog.show();
        return loadingDialog;
    }




    /**
     * A null dialog, or one with no window, is ignored. cancel() is used rather than dismiss() so
     * that any OnCancelListener set by the factories is notified.
     */
    public static void cancelDialogForLoading(Dialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        dialog.cancel();
    }
}
