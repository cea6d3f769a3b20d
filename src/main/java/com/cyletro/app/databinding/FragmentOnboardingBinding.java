/*
 * Binds the fragment_onboarding layout, rooted in a RelativeLayout, exposing a pager, a
 * DotsIndicator, a close icon and the button texts as typed fields. Both inflate overloads route
 * to bind, which checks seven ids in order and builds the binding only if every one is found.
 * Otherwise it throws a NullPointerException naming the first missing id. This class does not link
 * onboardingIndicator to vpOnboarding and keeps no state beyond the final view references.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.cyletro.app.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class FragmentOnboardingBinding implements ViewBinding {
  /**
   * The same object as the root handed to bind, cast to RelativeLayout. It is exposed through
   * getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llLastButtons;

  /**
   * Its type comes from an external dots-indicator library. The view declared for
   * onboarding_indicator in the layout must be that type or a subclass, or the assignment in bind
   * fails with a ClassCastException.
   */
  @NonNull
  public final DotsIndicator onboardingIndicator;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final ViewPager vpOnboarding;

  /**
   * Private and reached only from bind, after all seven lookups returned views.
   */
  private FragmentOnboardingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull LinearLayout llLastButtons, @NonNull DotsIndicator onboardingIndicator,
      @NonNull TextView tvLogin, @NonNull TextView tvNext, @NonNull TextView tvRegister,
      @NonNull ViewPager vpOnboarding) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llLastButtons = llLastButtons;
    this.onboardingIndicator = onboardingIndicator;
    this.tvLogin = tvLogin;
    this.tvNext = tvNext;
    this.tvRegister = tvRegister;
    this.vpOnboarding = vpOnboarding;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not turned into layout
    // parameters and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the layout root, not parent, comes back. Attaching is then
    // done explicitly and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order written and stop at the first null. Because id is assigned before
    // each lookup, it names the missing view once control leaves the block.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_last_buttons;
      LinearLayout llLastButtons = ViewBindings.findChildViewById(rootView, id);
      if (llLastButtons == null) {
        break missingId;
      }

      id = R.id.onboarding_indicator;
      DotsIndicator onboardingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (onboardingIndicator == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.vp_onboarding;
      ViewPager vpOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (vpOnboarding == null) {
        break missingId;
      }

      return new FragmentOnboardingBinding((RelativeLayout) rootView, ivClose, llLastButtons,
          onboardingIndicator, tvLogin, tvNext, tvRegister, vpOnboarding);
    }
    // Example: with tv_next absent, the first four lookups succeed and the fifth breaks. This line
    // then resolves R.id.tv_next to a name of the form package:id/tv_next for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
