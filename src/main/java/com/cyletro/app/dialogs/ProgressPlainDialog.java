/*
 * Shows a full-screen waiting screen that cannot be cancelled with back, in which two images
 * scroll downward in an endless loop. onCreateView inflates the layout, wires the close button and
 * starts the loop once the parent view has been measured. If UIManager.isAutorized and isCorpEmail
 * both return true, a message snackbar appears 200 ms later. A caller ends the wait through
 * startAnim, which moves the plane image upward and dismisses after 1.8 s; or the user taps close,
 * which first notifies the OnDialogClosedListener.
 */
package com.cyletro.app.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyletro.app.R;
import com.cyletro.app.interfaces.OnDialogClosedListener;
import com.cyletro.app.managers.UIManager;
import com.google.android.material.snackbar.Snackbar;

public class ProgressPlainDialog extends DialogFragment {
    private OnDialogClosedListener mOnDialogClosedListener;

    private View mRootView;
    private ImageView mIvOne, mIvTwo;
    private ImageView mIvPlane;
    private View mClose;
    private View mParent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.dialog_progress_plain, container, false);
        // Back presses and outside taps do not dismiss; only the close button or startAnim end the
        // dialog.
        setCancelable(false);
        initViews();
        setListeners();
        UIManager.setTypafaceByTag((ViewGroup) mRootView);
        workWithAnim();
        // Lets the window draw under the status bar, matching the full-screen size set in onStart.
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (UIManager.isAutorized(getActivity()) && UIManager.isCorpEmail(getActivity())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delay can outlive the fragment, and getString needs an attached
                    // fragment, so the message is skipped once it is gone.
                    if (isAdded()) {
                        showSnack(getString(R.string.corp_message));
                    }
                }
            }, 200);
        }
        return mRootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(STYLE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }

    private void initViews() {
        mIvOne = mRootView.findViewById(R.id.iv1);
        mIvTwo = mRootView.findViewById(R.id.iv2);
        mIvPlane = mRootView.findViewById(R.id.iv_object);
        mClose = mRootView.findViewById(R.id.iv_close);
        mParent = mRootView.findViewById(R.id.parent);
    }

    private void setListeners() {
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDialogClosedListener != null) {
                    mOnDialogClosedListener.onDialogClosed();
                }
                // The listener runs before dismiss, so it sees the dialog still open.
                getDialog().dismiss();
            }
        });
    }

    private void workWithAnim() {
        setImageLoop();
    }

    private void setImageLoop() {
        // Posted so it runs after layout, when mParent has its real height; read earlier, the
        // height would be 0 and neither image would move.
        mIvOne.post(new Runnable() {
            @Override
            public void run() {
                // Offsets are absolute pixels. With a parent 1000 px tall, iv1 moves from 0 to
                // 1000 while iv2 moves from -1000 to 0 over the same 4000 ms at constant speed, so
                // iv2 reaches iv1's start as iv1 leaves. Both restart together, so the pair reads
                // as one continuous scroll.
                TranslateAnimation animation = new TranslateAnimation(
                        0.0f, 0f,
                        0.0f, mParent.getHeight()
                );
                animation.setInterpolator(new LinearInterpolator());
                animation.setRepeatMode(Animation.INFINITE);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setDuration((long) 4000);
                TranslateAnimation animation2 = new TranslateAnimation(
                        0.0f, 0f,
                        -(float) mParent.getHeight(), 0.0f
                );
                animation2.setInterpolator(new LinearInterpolator());
                animation2.setRepeatMode(Animation.INFINITE);
                animation2.setRepeatCount(Animation.INFINITE);
                animation2.setDuration((long) 4000);
                mIvOne.startAnimation(animation);
                mIvTwo.startAnimation(animation2);
            }
        });
    }

    /**
     * Call only after the view is laid out, because the distance is mParent's height; the plane
     * moves up by one parent height over 2000 ms.
     */
    public void startAnim() {
        TranslateAnimation animation = new TranslateAnimation(
                0.0f, 0f,
                0.0f, -(float) mParent.getHeight()
        );
        animation.setDuration((long) 2000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mIvPlane.startAnimation(animation);

        // Dismisses at 1800 ms, 200 ms before the plane's move ends; the null check covers a
        // dialog already closed in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getDialog() != null)
                    getDialog().dismiss();
            }
        }, 1800);
    }

    public void setOnDialogClosedListener(OnDialogClosedListener onDialogClosedListener) {
        mOnDialogClosedListener = onDialogClosedListener;
    }

    /**
     * Does nothing unless the fragment is attached to an activity.
     */
    public void showSnack(String text) {
        try {
            if (isAdded() && getActivity() != null) {
                // Indefinite length, so the snackbar stays until the handler below dismisses it
                // after 3000 ms.
                Snackbar mSnackbar = Snackbar.make(mRootView, text, Snackbar.LENGTH_INDEFINITE);
                View view = mSnackbar.getView();
                // Translucent black background behind white, centered text of up to 10 lines.
                view.setBackgroundColor(0xCC000000);
                TextView tv = view.findViewById(R.id.snackbar_text);
                tv.setTextColor(0xFFFFFFFF);
                tv.setMaxLines(10);
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                // Converts 10 dp to pixels; at density 2.0 this gives 20 px.
                int dpPadding = (int) (10 * getResources().getDisplayMetrics().density);
                tv.setCompoundDrawablePadding(dpPadding);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mSnackbar.show();

                final Snackbar finalSnackbar = mSnackbar;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finalSnackbar.dismiss();
                    }
                }, 3000);
            }
        } catch (Exception e) {
        }
    }
}
