package com.cyletro.app.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.cyletro.app.databinding.DialogBaseTwoButtonsBinding;
import com.cyletro.app.managers.UIManager;

/**
 * Title, description and two buttons: an action answered by the listener, and a close button.
 */
public class BaseTwoButtonsDialog extends DialogFragment {

    private View.OnClickListener mListener;

    /**
     * tv_action carries actionText and runs the listener; tv_close carries closeText and only
     * dismisses.
     */
    public static BaseTwoButtonsDialog newInstance(String title, String description, String actionText, String closeText) {
        BaseTwoButtonsDialog dialog = new BaseTwoButtonsDialog();
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putString("DESCRIPTION", description);
        args.putString("ACTION", actionText);
        args.putString("CLOSE", closeText);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        DialogBaseTwoButtonsBinding binding = DialogBaseTwoButtonsBinding.inflate(inflater, container, false);
        if (getArguments() != null) {
            binding.tvTitle.setText(getArguments().getString("TITLE"));
            binding.tvDescription.setText(getArguments().getString("DESCRIPTION"));
            binding.tvAction.setText(getArguments().getString("ACTION"));
            binding.tvClose.setText(getArguments().getString("CLOSE"));
        }
        binding.tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClick(view);
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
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
