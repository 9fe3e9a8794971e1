/*
 * Shows a full-screen progress dialog that cannot be cancelled, then lets callers update its label
 * and bar. Both setters post their work to the target view, so they can be called off the main
 * thread and the view applies the change on its UI thread.
 */
package com.yt.ythyflylibrary.base.surround;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.widget.CustomizeProgressBarView;

public class ProgressLoadingDialog extends Dialog {

    private final TextView loadingText;
    private final CustomizeProgressBarView loading;

    public ProgressLoadingDialog(Context context) {
        super(context, R.style.loading_dialog);

        // Inflated with no parent; setContentView below supplies the layout params.
        @SuppressLint("InflateParams") final View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_progress, null);

        loadingText = view.findViewById(R.id.id_tv_loading_dialog_text);
        loading = view.findViewById(R.id.iv_loading);
        loading.setProgress(0);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // show() runs inside the constructor, so creating the object is enough to display it.
        show();
    }

    public void setMText(String str) {
        if (null != loadingText) {
            loadingText.post(() -> {
                loadingText.setText(str);
            });
        }
    }

    public void setProgress(String str, int progress) {
        if (null != loading) {
            loading.post(() -> {
                loading.setProgress(progress);
                if (null != loadingText) {
                    // The label is the prefix followed directly by the number and a percent sign:
                    // "Saving " with 40 gives "Saving 40%".
                    loadingText.setText(str + progress + "%");
                }
            });
        }
    }
}
