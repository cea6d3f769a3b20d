/*
 * Shows a full-screen notice with a title, a description and an icon resource. newInstance passes
 * all three through the arguments Bundle, and onCreateView reads them back under the same keys.
 * The single close button dismisses the dialog and reports nothing back, so the caller learns of
 * no user choice.
 */
package com.cyletro.app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;

import com.cyletro.app.databinding.DialogChangeRoueParamsBinding;
import com.cyletro.app.managers.UIManager;

/**
 * Tells the user that the price or the baggage of the booked route changed.
 */
public class ChangeRouteParamsDialog extends FullScreenDialog {

    /**
     * @param icon R.drawable.briefcase, trending_down or trending_up, shown in iv_logo.
     */
    public static ChangeRouteParamsDialog newInstance(String title, String description, @DrawableRes int icon) {
        ChangeRouteParamsDialog dialog = new ChangeRouteParamsDialog();
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putString("DESCRIPTION", description);
        args.putInt("ICON", icon);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        DialogChangeRoueParamsBinding binding = DialogChangeRoueParamsBinding.inflate(inflater, container, false);
        // The whole block is skipped when the dialog was built without newInstance, leaving title,
        // text and icon unset.
        if (getArguments() != null) {
            binding.tvTitle.setText(getArguments().getString("TITLE"));
            binding.tvDescription.setText(getArguments().getString("DESCRIPTION"));
            binding.ivLogo.setImageResource(getArguments().getInt("ICON"));
        }
        // The only button; it just dismisses.
        binding.tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        UIManager.setTypafaceByTag(binding.getRoot());
        return binding.getRoot();
    }
}
