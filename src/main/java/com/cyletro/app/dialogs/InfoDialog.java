/*
 * Shows a full-screen message with a title and a text, which newInstance passes through the
 * arguments Bundle and which are read back under the same keys when the view is built. Its single
 * button dismisses the dialog, and no callback tells the caller it closed.
 */
package com.cyletro.app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyletro.app.databinding.DialogInfoBinding;
import com.cyletro.app.managers.UIManager;

/**
 * Title, message and a close button (UIManager.showInfoDialog / showServerError).
 */
public class InfoDialog extends FullScreenDialog {

    public static InfoDialog newInstance(String title, String message) {
        InfoDialog dialog = new InfoDialog();
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putString("MESSAGE", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        DialogInfoBinding binding = DialogInfoBinding.inflate(inflater, container, false);
        if (getArguments() != null) {
            binding.tvTitle.setText(getArguments().getString("TITLE"));
            // The text stored under MESSAGE is shown in tv_description.
            binding.tvDescription.setText(getArguments().getString("MESSAGE"));
        }
        binding.tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismissAllowingStateLoss lets the tap close the dialog even after the host has
                // saved its state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        UIManager.setTypafaceByTag(binding.getRoot());
        return binding.getRoot();
    }
}
