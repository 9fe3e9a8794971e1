package com.yt.ythyflylibrary.base.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yt.ythyflylibrary.R;
import com.yt.ythyflylibrary.base.fragment.CustomOnClickListener;
import com.yt.ythyflylibrary.base.fragment.RoofDesignResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's dialogs: the project picker and the "aircraft not supported" notice.
 */
public class GlobalDialogUtil {

    /**
     * Lists the projects with a name search. Search answers op 0 with the typed name (this dialog
     * closes, the caller shows the new list); confirm answers op 1 with the picked project's id
     * ("" when none is picked), name and mode; skip closes the dialog.
     */
    public static void showProjectDialog(List<RoofDesignResponse.ContentData.Results> results, Activity activity, CustomOnClickListener listener) {
        View view = View.inflate(activity, R.layout.dialog_project, null);
        EditText edSearch = view.findViewById(R.id.ed_search);
        ListView lvProject = view.findViewById(R.id.lv_project);
        List<String> rows = new ArrayList<>();
        for (RoofDesignResponse.ContentData.Results r : results) {
            rows.add(r.name + "  " + (r.address == null ? "" : r.address));
        }
        lvProject.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, rows));
        lvProject.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        view.findViewById(R.id.tv_search).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(v, dialog, "", edSearch.getText().toString().trim(), "", 0);
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            int checked = lvProject.getCheckedItemPosition();
            if (checked == ListView.INVALID_POSITION || checked >= results.size()) {
                listener.onClick(v, dialog, "", "", "", 1);
            } else {
                RoofDesignResponse.ContentData.Results r = results.get(checked);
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
