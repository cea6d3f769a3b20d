/*
 * Binds view_doc, a RelativeLayout-rooted layout with a single referenced TextView, tvDownload.
 * inflate creates the views and passes the root to bind, which checks that tv_download exists
 * beneath it before constructing the binding.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class ViewDocBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView tvDownload;

    private ViewDocBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvDownload) {
        this.rootView = rootView;
        this.tvDownload = tvDownload;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDocBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewDocBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches through the inflater, so the returned root is the layout's own view; it
        // is added to parent below only when attachToParent is true, which then needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.view_doc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDocBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_download;
            TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
            if (tvDownload == null) {
                break missingId;
            }

            return new ViewDocBinding((RelativeLayout) rootView, tvDownload);
        }
        // Reached only when tv_download was not found; the resource name makes the message
        // identify that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
