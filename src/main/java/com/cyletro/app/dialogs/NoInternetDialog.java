/*
 * Shows a full-screen notice with two buttons and takes no arguments or listener. One button
 * dismisses, and the other opens system settings and then dismisses. Neither button tells the
 * caller which one was chosen.
 */
package com.cyletro.app.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyletro.app.databinding.DialogNoInternetBinding;
import com.cyletro.app.managers.UIManager;

/**
 * No connection: close, or open the device's network settings.
 */
public class NoInternetDialog extends FullScreenDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        DialogNoInternetBinding binding = DialogNoInternetBinding.inflate(inflater, container, false);
        binding.tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        binding.tvOpenSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wireless settings screen is tried first; if no activity handles that intent,
                // startActivity throws ActivityNotFoundException and the general settings screen
                // opens instead.
                try {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
                // Runs after either path, so the dialog closes once a settings screen has been
                // started.
                dismissAllowingStateLoss();
            }
        });
        UIManager.setTypafaceByTag(binding.getRoot());
        return binding.getRoot();
    }
}
