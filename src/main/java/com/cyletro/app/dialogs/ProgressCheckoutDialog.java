/*
 * Builds a dimmed full-screen overlay in code: a white vertical card centered in a FrameLayout,
 * holding a spinner, the message and, when the CLOSABLE argument is true, a close text.
 * newInstance stores both values in the arguments, and onCreateView reads them back. The listener
 * lives only in a field and is called after the close text has dismissed the dialog.
 */
package com.cyletro.app.dialogs;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyletro.app.interfaces.OnProgressDialogClosedListener;
import com.cyletro.app.managers.UIManager;

/**
 * Non-cancelable progress with a message, shown by the checkout fragments while booking and
 * payment requests run. With closable set, a close button lets the user leave it and reports
 * onProgressDialogClosed. No layout exists for it, so the view is built in code.
 */
public class ProgressCheckoutDialog extends FullScreenDialog {
    private OnProgressDialogClosedListener mListener;

    public static ProgressCheckoutDialog newInstance(String message) {
        // The one-argument form is never closable, so the user can only wait for the caller to
        // dismiss the dialog.
        return newInstance(message, false);
    }

    public static ProgressCheckoutDialog newInstance(String message, boolean closable) {
        ProgressCheckoutDialog dialog = new ProgressCheckoutDialog();
        Bundle args = new Bundle();
        args.putString("MESSAGE", message);
        args.putBoolean("CLOSABLE", closable);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OnProgressDialogClosedListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Set on every view creation, so back presses and outside taps never close the dialog;
        // when it is not closable, only the caller can dismiss it.
        setCancelable(false);
        String message = getArguments() != null ? getArguments().getString("MESSAGE") : null;
        boolean closable = getArguments() != null && getArguments().getBoolean("CLOSABLE");

        FrameLayout root = new FrameLayout(inflater.getContext());
        // ARGB value with alpha 0x99, about 60% opaque black, which dims the screen behind the
        // card.
        root.setBackgroundColor(0x99000000);

        LinearLayout content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(dp(24), dp(24), dp(24), dp(24));
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Pixel sizes come from dp(): on a screen with density 3.0, the 24 dp padding becomes 72
        // px and the 32 dp side margins become 96 px.
        contentParams.setMargins(dp(32), 0, dp(32), 0);
        root.addView(content, contentParams);

        content.addView(new ProgressBar(inflater.getContext()));

        TextView tvMessage = new TextView(inflater.getContext());
        // A null message, as when arguments are missing, leaves the text empty.
        tvMessage.setText(message);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setTextColor(0xFF313843);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvMessage.setPadding(0, dp(16), 0, 0);
        content.addView(tvMessage);

        if (closable) {
            TextView tvClose = new TextView(inflater.getContext());
            tvClose.setText("Закрыть");
            // The tag is set before setTypafaceByTag(root) is called at the end, on a tree that
            // includes this view.
            tvClose.setTag("bold");
            tvClose.setGravity(Gravity.CENTER);
            tvClose.setTextColor(0xFF2F3A58);
            tvClose.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvClose.setPadding(dp(16), dp(16), dp(16), 0);
            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses first and then notifies, so the listener runs after the dismissal
                    // has been requested.
                    dismissAllowingStateLoss();
                    if (mListener != null) {
                        mListener.onProgressDialogClosed();
                    }
                }
            });
            content.addView(tvClose);
        }

        UIManager.setTypafaceByTag(root);
        return root;
    }

    private int dp(int value) {
        // Multiplies by the display density and truncates toward zero: with density 2.625, dp(5)
        // is 13.125 and becomes 13, because fractions are dropped rather than rounded.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
