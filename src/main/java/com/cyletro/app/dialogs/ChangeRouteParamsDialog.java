package com.cyletro.app.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.cyletro.app.databinding.DialogChangeRoueParamsBinding;
import com.cyletro.app.managers.UIManager;

/**
 * Tells the user that the price or the baggage of the booked route changed.
 */
public class ChangeRouteParamsDialog extends DialogFragment {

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
        if (getArguments() != null) {
            binding.tvTitle.setText(getArguments().getString("TITLE"));
            binding.tvDescription.setText(getArguments().getString("DESCRIPTION"));
            binding.ivLogo.setImageResource(getArguments().getInt("ICON"));
        }
        binding.tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        UIManager.setTypafaceByTag(binding.getRoot());
        return binding.getRoot();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(STYLE_NO_TITLE);
        return dialog;
    }

    /**
     * The window fills the screen and is transparent, so only the inflated layout shows.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
