/*
 * Exposes the 24 child views of the dialog_select_passengers layout as final fields: four class
 * check boxes, a close icon, minus and plus icons and views for adults, infants and kids, the rows
 * for those groups and for the class choice, and three count texts. Inflating goes through
 * inflate, which passes the root to bind. bind resolves every ID in a fixed order and constructs
 * the holder only when all are found. The first missing ID stops the search and is reported in a
 * NullPointerException, while getRoot returns the top RelativeLayout.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class DialogSelectPassengersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The four class check boxes are separate fields, and this class does nothing to make them
   * exclusive.
   */
  @NonNull
  public final CheckBox cbBusiness;

  @NonNull
  public final CheckBox cbEconomy;

  @NonNull
  public final CheckBox cbFirst;

  @NonNull
  public final CheckBox cbPremium;

  @NonNull
  public final ImageView ivCloseDialog;

  /**
   * Minus and plus icons come in one pair per group: adults, infants and kids.
   */
  @NonNull
  public final ImageView ivMinusAdults;

  @NonNull
  public final ImageView ivMinusInfants;

  @NonNull
  public final ImageView ivMinusKids;

  @NonNull
  public final ImageView ivPlusAdults;

  @NonNull
  public final ImageView ivPlusInfants;

  @NonNull
  public final ImageView ivPlusKids;

  @NonNull
  public final LinearLayout llAdults;

  @NonNull
  public final LinearLayout llClass;

  @NonNull
  public final LinearLayout llInfants;

  @NonNull
  public final LinearLayout llKids;

  /**
   * Each icon also has a RelativeLayout under its own ID, bound separately from the ImageView of
   * the same name.
   */
  @NonNull
  public final RelativeLayout rlMinusAdults;

  @NonNull
  public final RelativeLayout rlMinusInfants;

  @NonNull
  public final RelativeLayout rlMinusKids;

  @NonNull
  public final RelativeLayout rlPlusAdults;

  @NonNull
  public final RelativeLayout rlPlusInfants;

  @NonNull
  public final RelativeLayout rlPlusKids;

  /**
   * Count texts for the three groups; this class only holds them and never sets their text.
   */
  @NonNull
  public final TextView tvAdultsCnt;

  @NonNull
  public final TextView tvInfantsCnt;

  @NonNull
  public final TextView tvKidsCnt;

  /**
   * Takes the views in the order bind passes them; many share a type, so swapping two arguments of
   * the same type still compiles but binds the wrong view to a field.
   */
  private DialogSelectPassengersBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox cbBusiness, @NonNull CheckBox cbEconomy, @NonNull CheckBox cbFirst,
      @NonNull CheckBox cbPremium, @NonNull ImageView ivCloseDialog,
      @NonNull ImageView ivMinusAdults, @NonNull ImageView ivMinusInfants,
      @NonNull ImageView ivMinusKids, @NonNull ImageView ivPlusAdults,
      @NonNull ImageView ivPlusInfants, @NonNull ImageView ivPlusKids,
      @NonNull LinearLayout llAdults, @NonNull LinearLayout llClass, @NonNull LinearLayout llInfants,
      @NonNull LinearLayout llKids, @NonNull RelativeLayout rlMinusAdults,
      @NonNull RelativeLayout rlMinusInfants, @NonNull RelativeLayout rlMinusKids,
      @NonNull RelativeLayout rlPlusAdults, @NonNull RelativeLayout rlPlusInfants,
      @NonNull RelativeLayout rlPlusKids, @NonNull TextView tvAdultsCnt,
      @NonNull TextView tvInfantsCnt, @NonNull TextView tvKidsCnt) {
    this.rootView = rootView;
    this.cbBusiness = cbBusiness;
    this.cbEconomy = cbEconomy;
    this.cbFirst = cbFirst;
    this.cbPremium = cbPremium;
    this.ivCloseDialog = ivCloseDialog;
    this.ivMinusAdults = ivMinusAdults;
    this.ivMinusInfants = ivMinusInfants;
    this.ivMinusKids = ivMinusKids;
    this.ivPlusAdults = ivPlusAdults;
    this.ivPlusInfants = ivPlusInfants;
    this.ivPlusKids = ivPlusKids;
    this.llAdults = llAdults;
    this.llClass = llClass;
    this.llInfants = llInfants;
    this.llKids = llKids;
    this.rlMinusAdults = rlMinusAdults;
    this.rlMinusInfants = rlMinusInfants;
    this.rlMinusKids = rlMinusKids;
    this.rlPlusAdults = rlPlusAdults;
    this.rlPlusInfants = rlPlusInfants;
    this.rlPlusKids = rlPlusKids;
    this.tvAdultsCnt = tvAdultsCnt;
    this.tvInfantsCnt = tvInfantsCnt;
    this.tvKidsCnt = tvKidsCnt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectPassengersBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is not attached and gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectPassengersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only shapes the root's layout params; false keeps it detached until the
    // check below adds it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_select_passengers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectPassengersBinding bind(@NonNull View rootView) {
    int id;
    // Every break exits this labeled block to the throw below, leaving id set to the ID that was
    // being searched.
    missingId: {
      id = R.id.cb_business;
      // findChildViewById looks among the views under the root and returns null when nothing
      // matches; a match of a different class throws ClassCastException at this assignment
      // instead.
      CheckBox cbBusiness = ViewBindings.findChildViewById(rootView, id);
      if (cbBusiness == null) {
        break missingId;
      }

      id = R.id.cb_economy;
      CheckBox cbEconomy = ViewBindings.findChildViewById(rootView, id);
      if (cbEconomy == null) {
        break missingId;
      }

      id = R.id.cb_first;
      CheckBox cbFirst = ViewBindings.findChildViewById(rootView, id);
      if (cbFirst == null) {
        break missingId;
      }

      id = R.id.cb_premium;
      CheckBox cbPremium = ViewBindings.findChildViewById(rootView, id);
      if (cbPremium == null) {
        break missingId;
      }

      id = R.id.iv_close_dialog;
      ImageView ivCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDialog == null) {
        break missingId;
      }

      // The six plus and minus icons are checked in this order, so if iv_minus_kids and
      // iv_plus_adults were both missing, only iv_minus_kids would be reported.
      id = R.id.iv_minus_adults;
      ImageView ivMinusAdults = ViewBindings.findChildViewById(rootView, id);
      if (ivMinusAdults == null) {
        break missingId;
      }

      id = R.id.iv_minus_infants;
      ImageView ivMinusInfants = ViewBindings.findChildViewById(rootView, id);
      if (ivMinusInfants == null) {
        break missingId;
      }

      id = R.id.iv_minus_kids;
      ImageView ivMinusKids = ViewBindings.findChildViewById(rootView, id);
      if (ivMinusKids == null) {
        break missingId;
      }

      id = R.id.iv_plus_adults;
      ImageView ivPlusAdults = ViewBindings.findChildViewById(rootView, id);
      if (ivPlusAdults == null) {
        break missingId;
      }

      id = R.id.iv_plus_infants;
      ImageView ivPlusInfants = ViewBindings.findChildViewById(rootView, id);
      if (ivPlusInfants == null) {
        break missingId;
      }

      id = R.id.iv_plus_kids;
      ImageView ivPlusKids = ViewBindings.findChildViewById(rootView, id);
      if (ivPlusKids == null) {
        break missingId;
      }

      // Row containers come next; a failure here means all eleven earlier lookups succeeded.
      id = R.id.ll_adults;
      LinearLayout llAdults = ViewBindings.findChildViewById(rootView, id);
      if (llAdults == null) {
        break missingId;
      }

      id = R.id.ll_class;
      LinearLayout llClass = ViewBindings.findChildViewById(rootView, id);
      if (llClass == null) {
        break missingId;
      }

      id = R.id.ll_infants;
      LinearLayout llInfants = ViewBindings.findChildViewById(rootView, id);
      if (llInfants == null) {
        break missingId;
      }

      id = R.id.ll_kids;
      LinearLayout llKids = ViewBindings.findChildViewById(rootView, id);
      if (llKids == null) {
        break missingId;
      }

      // These RelativeLayout lookups use their own IDs and do not reuse the icon views found
      // above.
      id = R.id.rl_minus_adults;
      RelativeLayout rlMinusAdults = ViewBindings.findChildViewById(rootView, id);
      if (rlMinusAdults == null) {
        break missingId;
      }

      id = R.id.rl_minus_infants;
      RelativeLayout rlMinusInfants = ViewBindings.findChildViewById(rootView, id);
      if (rlMinusInfants == null) {
        break missingId;
      }

      id = R.id.rl_minus_kids;
      RelativeLayout rlMinusKids = ViewBindings.findChildViewById(rootView, id);
      if (rlMinusKids == null) {
        break missingId;
      }

      id = R.id.rl_plus_adults;
      RelativeLayout rlPlusAdults = ViewBindings.findChildViewById(rootView, id);
      if (rlPlusAdults == null) {
        break missingId;
      }

      id = R.id.rl_plus_infants;
      RelativeLayout rlPlusInfants = ViewBindings.findChildViewById(rootView, id);
      if (rlPlusInfants == null) {
        break missingId;
      }

      id = R.id.rl_plus_kids;
      RelativeLayout rlPlusKids = ViewBindings.findChildViewById(rootView, id);
      if (rlPlusKids == null) {
        break missingId;
      }

      id = R.id.tv_adults_cnt;
      TextView tvAdultsCnt = ViewBindings.findChildViewById(rootView, id);
      if (tvAdultsCnt == null) {
        break missingId;
      }

      id = R.id.tv_infants_cnt;
      TextView tvInfantsCnt = ViewBindings.findChildViewById(rootView, id);
      if (tvInfantsCnt == null) {
        break missingId;
      }

      // Last lookup; passing this check means all 24 children exist.
      id = R.id.tv_kids_cnt;
      TextView tvKidsCnt = ViewBindings.findChildViewById(rootView, id);
      if (tvKidsCnt == null) {
        break missingId;
      }

      // The root is cast only at construction, so a root of another class throws
      // ClassCastException even though every child was found.
      return new DialogSelectPassengersBinding((RelativeLayout) rootView, cbBusiness, cbEconomy,
          cbFirst, cbPremium, ivCloseDialog, ivMinusAdults, ivMinusInfants, ivMinusKids,
          ivPlusAdults, ivPlusInfants, ivPlusKids, llAdults, llClass, llInfants, llKids,
          rlMinusAdults, rlMinusInfants, rlMinusKids, rlPlusAdults, rlPlusInfants, rlPlusKids,
          tvAdultsCnt, tvInfantsCnt, tvKidsCnt);
    }
    // getResourceName gives the full name of the failed ID, such as com.cyletro.app:id/cb_first
    // when that check box is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
