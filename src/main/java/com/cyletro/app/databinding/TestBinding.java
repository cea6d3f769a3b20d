/*
 * Binds the test layout: inflates it, then locates one LinearLayout and five TextViews under its
 * RelativeLayout root and keeps them as final public fields. The no-parent inflate delegates to
 * the three-argument form, which always finishes in bind, so every path shares the same lookup and
 * the same failure. Lookups run in declaration order; the first id missing from the hierarchy ends
 * bind with a NullPointerException carrying that id's resource name, and later ids are not
 * checked.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class TestBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout llTimer;

    @NonNull
    public final TextView tvPayMessage;

    @NonNull
    public final TextView tvPayTime;

    @NonNull
    public final TextView tvTimerHours;

    @NonNull
    public final TextView tvTimerMinutes;

    @NonNull
    public final TextView tvTimerSeconds;

    /**
     * Private so instances come only from bind, after each view has been checked non-null.
     */
    private TestBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llTimer,
                        @NonNull TextView tvPayMessage, @NonNull TextView tvPayTime,
                        @NonNull TextView tvTimerHours, @NonNull TextView tvTimerMinutes,
                        @NonNull TextView tvTimerSeconds) {
        this.rootView = rootView;
        this.llTimer = llTimer;
        this.tvPayMessage = tvPayMessage;
        this.tvPayTime = tvPayTime;
        this.tvTimerHours = tvTimerHours;
        this.tvTimerMinutes = tvTimerMinutes;
        this.tvTimerSeconds = tvTimerSeconds;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                      boolean attachToParent) {
        // The inflater gets parent only for layout params; attaching is done separately so the
        // value returned here is always the layout's own root, not parent.
        View root = inflater.inflate(R.layout.test, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TestBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ll_timer;
            LinearLayout llTimer = ViewBindings.findChildViewById(rootView, id);
            if (llTimer == null) {
                break missingId;
            }

            id = R.id.tv_pay_message;
            TextView tvPayMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvPayMessage == null) {
                break missingId;
            }

            id = R.id.tv_pay_time;
            TextView tvPayTime = ViewBindings.findChildViewById(rootView, id);
            if (tvPayTime == null) {
                break missingId;
            }

            id = R.id.tv_timer_hours;
            TextView tvTimerHours = ViewBindings.findChildViewById(rootView, id);
            if (tvTimerHours == null) {
                break missingId;
            }

            id = R.id.tv_timer_minutes;
            TextView tvTimerMinutes = ViewBindings.findChildViewById(rootView, id);
            if (tvTimerMinutes == null) {
                break missingId;
            }

            id = R.id.tv_timer_seconds;
            TextView tvTimerSeconds = ViewBindings.findChildViewById(rootView, id);
            if (tvTimerSeconds == null) {
                break missingId;
            }

            // The cast assumes the layout's top-level view is a RelativeLayout; any other root
            // type fails here with ClassCastException rather than with the missing-id message.
            return new TestBinding((RelativeLayout) rootView, llTimer, tvPayMessage, tvPayTime,
                 tvTimerHours, tvTimerMinutes, tvTimerSeconds);
        }
        // getResourceName turns the numeric id into a readable resource name for the message, e.g.
        // an absent tv_pay_time yields a name ending in id/tv_pay_time.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
