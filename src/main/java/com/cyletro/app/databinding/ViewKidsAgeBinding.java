/*
 * Gives typed, final references to the four views of one child-age counter row: the minus and plus
 * areas, the count and the title. inflate builds the layout without attaching, adds it to the
 * parent only when asked, then calls bind. bind resolves each id in turn and returns a binding
 * only when every view is present, throwing otherwise.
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

/**
 * Binds R.layout.view_kids_age. Needs rl_minus, rl_plus, tv_cnt and tv_title under a
 * LinearLayout root.
 */
public final class ViewKidsAgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlMinus;

  @NonNull
  public final RelativeLayout rlPlus;

  @NonNull
  public final TextView tvCnt;

  @NonNull
  public final TextView tvTitle;

  private ViewKidsAgeBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlMinus,
      @NonNull RelativeLayout rlPlus, @NonNull TextView tvCnt, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rlMinus = rlMinus;
    this.rlPlus = rlPlus;
    this.tvCnt = tvCnt;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewKidsAgeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the row is inflated detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewKidsAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    View root = inflater.inflate(R.layout.view_kids_age, parent, false);
    // attachToRoot true requires a non-null parent, since the root is added here rather than by
    // the inflater.
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewKidsAgeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run rl_minus, rl_plus, tv_cnt, tv_title, and a break leaves id on the failing view.
    // If both rl_plus and tv_title are absent, the exception names rl_plus.
    missingId: {
      id = R.id.rl_minus;
      RelativeLayout rlMinus = ViewBindings.findChildViewById(rootView, id);
      if (rlMinus == null) {
        break missingId;
      }

      id = R.id.rl_plus;
      RelativeLayout rlPlus = ViewBindings.findChildViewById(rootView, id);
      if (rlPlus == null) {
        break missingId;
      }

      id = R.id.tv_cnt;
      TextView tvCnt = ViewBindings.findChildViewById(rootView, id);
      if (tvCnt == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout; any other root type makes this cast throw.
      return new ViewKidsAgeBinding((LinearLayout) rootView, rlMinus, rlPlus, tvCnt, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
