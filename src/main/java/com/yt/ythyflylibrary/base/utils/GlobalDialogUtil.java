package com.yt.ythyflylibrary.base.utils;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.fragment.CustomOnClickListener;
import com.yt.ythyflylibrary.base.fragment.RoofDesignResponse;

import java.util.List;

/**
 * The library's dialogs: the project picker and the "aircraft not supported" notice.
 */
public class GlobalDialogUtil {

    /**
     * Lists the projects with a name search. Search answers op 0 with the typed name (this dialog
     * closes, the caller shows the new list); confirm answers op 1 with the picked (tapped) project's id
     * ("" when none is picked), name and mode; skip closes the dialog.
     */
    public static void showProjectDialog(List<RoofDesignResponse.ContentData.Results> results, Activity activity, CustomOnClickListener listener) {
        View view = View.inflate(activity, R.layout.dialog_project, null);
        EditText edSearch = view.findViewById(R.id.ed_search);
        RecyclerView recycler = view.findViewById(R.id.recycler);
        int[] checked = {-1};
        BaseQuickAdapter<RoofDesignResponse.ContentData.Results, BaseViewHolder> adapter =
                new BaseQuickAdapter<RoofDesignResponse.ContentData.Results, BaseViewHolder>(R.layout.item_project, results) {
                    @Override
                    protected void convert(BaseViewHolder helper, RoofDesignResponse.ContentData.Results item) {
                        helper.setText(R.id.tv_project_name, item.name)
                                .setText(R.id.tv_project_address, item.address == null ? "" : item.address);
                        helper.itemView.setSelected(helper.getLayoutPosition() == checked[0]);
                    }
                };
        adapter.setOnItemClickListener((a, v, position) -> {
            checked[0] = position;
            a.notifyDataSetChanged();
        });
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(adapter);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        view.findViewById(R.id.tv_search).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(v, dialog, "", edSearch.getText().toString().trim(), "", 0);
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (checked[0] < 0) {
                listener.onClick(v, dialog, "", "", "", 1);
            } else {
                RoofDesignResponse.ContentData.Results r = results.get(checked[0]);
                listener.onClick(v, dialog, String.valueOf(r.draftId), r.name, r.mode, 1);
            }
        });
        view.findViewById(R.id.tv_skip).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /** Tells that the connected aircraft is not supported; its button runs the listener. */
    public static void showDialog(Activity activity, View.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("当前飞机型号暂不支持，请更换飞机后再试")
                .setPositiveButton("确定", null).setCancelable(false).create();
        dialog.show();
        TextView button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(v);
        });
    }
}
