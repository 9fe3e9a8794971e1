/*
 * Launcher screen with two buttons: one opens the flying library's TestActivity, and the other
 * just finishes this activity.
 */
package com.galdarix.nahui.greenergy;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galdarix.nahui.greenergy.databinding.ActivityAplshBinding;
import com.yt.ythyflylibrary.base.fragment.TestActivity;

/**
 * The launcher: goes to the flying library, or back to the Flutter side.
 */
public class AplshActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAplshBinding binding = ActivityAplshBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The data and host extras are read when the button is clicked, so an extra the starting
        // intent lacks reaches startAction as null.
        binding.tvGotoFly.setOnClickListener(v -> TestActivity.startAction(this,
                getIntent().getStringExtra("data"), getIntent().getStringExtra("host")));
        binding.tvSwitchApp.setOnClickListener(v -> finish());
    }
}
