/*
 * A callback that hands an implementer a View, an AlertDialog, three strings and an int.
 */
package com.yt.ythyflylibrary.base.fragment;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public interface CustomOnClickListener {
    void onClick(View v, AlertDialog dialog, String checkId,String aircraft_camera_parameters1,
                 String aircraft_camera_parameters2,int op);
}
