/*
 * Holds typed references to the 22 child views of the view_passenger_data layout, so callers can
 * reach them without looking each one up by id. A caller gets an instance from one of the two
 * inflate methods, which build the layout and pass its root to bind, or calls bind on a root it
 * already has. bind looks up each child in a fixed order and throws on the first one that is
 * absent. As a result, every field of a built instance is non-null. All fields are final and are
 * set once by the private constructor.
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

import com.cyletro.app.R;
import com.cyletro.app.widgets.EdittextWithError;

/**
 * Meets the ViewBinding contract by returning the layout's top-level RelativeLayout from getRoot.
 */
public final class ViewPassengerDataBinding implements ViewBinding {
  /**
   * Top-level view of the layout. It stays private and is exposed only through getRoot. It is
   * typed RelativeLayout because bind casts the root to that type before constructing.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field holds one child found by bind, named after its layout id. For example,
   * etDocumentNumber comes from R.id.et_document_number. Since only bind calls the constructor,
   * none of these fields is null.
   */
  @NonNull
  public final EdittextWithError etDocumentNumber;

  @NonNull
  public final EdittextWithError etFirstname;

  @NonNull
  public final EdittextWithError etLastname;

  @NonNull
  public final EdittextWithError etMiddlename;

  @NonNull
  public final ImageView ivLoadData;

  @NonNull
  public final LinearLayout llBirsday;

  @NonNull
  public final LinearLayout llBonusCard;

  @NonNull
  public final LinearLayout llCitizenship;

  @NonNull
  public final LinearLayout llDocumentsType;

  @NonNull
  public final LinearLayout llExpireDate;

  @NonNull
  public final LinearLayout llSex;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final TextView tvAddCard;

  @NonNull
  public final TextView tvBirsday;

  @NonNull
  public final TextView tvCardNumber;

  @NonNull
  public final TextView tvCitizenship;

  @NonNull
  public final TextView tvDocumentNumber;

  @NonNull
  public final TextView tvDocumentType;

  @NonNull
  public final TextView tvExpireDate;

  @NonNull
  public final TextView tvExpireDateTitle;

  @NonNull
  public final TextView tvSex;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that bind is the only caller, which guarantees every argument passed its null check
   * first. It only stores the references and does no lookup of its own.
   */
  private ViewPassengerDataBinding(@NonNull RelativeLayout rootView,
      @NonNull EdittextWithError etDocumentNumber, @NonNull EdittextWithError etFirstname,
      @NonNull EdittextWithError etLastname, @NonNull EdittextWithError etMiddlename,
      @NonNull ImageView ivLoadData, @NonNull LinearLayout llBirsday,
      @NonNull LinearLayout llBonusCard, @NonNull LinearLayout llCitizenship,
      @NonNull LinearLayout llDocumentsType, @NonNull LinearLayout llExpireDate,
      @NonNull LinearLayout llSex, @NonNull RelativeLayout rlHeader, @NonNull TextView tvAddCard,
      @NonNull TextView tvBirsday, @NonNull TextView tvCardNumber, @NonNull TextView tvCitizenship,
      @NonNull TextView tvDocumentNumber, @NonNull TextView tvDocumentType,
      @NonNull TextView tvExpireDate, @NonNull TextView tvExpireDateTitle, @NonNull TextView tvSex,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etDocumentNumber = etDocumentNumber;
    this.etFirstname = etFirstname;
    this.etLastname = etLastname;
    this.etMiddlename = etMiddlename;
    this.ivLoadData = ivLoadData;
    this.llBirsday = llBirsday;
    this.llBonusCard = llBonusCard;
    this.llCitizenship = llCitizenship;
    this.llDocumentsType = llDocumentsType;
    this.llExpireDate = llExpireDate;
    this.llSex = llSex;
    this.rlHeader = rlHeader;
    this.tvAddCard = tvAddCard;
    this.tvBirsday = tvBirsday;
    this.tvCardNumber = tvCardNumber;
    this.tvCitizenship = tvCitizenship;
    this.tvDocumentNumber = tvDocumentNumber;
    this.tvDocumentType = tvDocumentType;
    this.tvExpireDate = tvExpireDate;
    this.tvExpireDateTitle = tvExpireDateTitle;
    this.tvSex = tvSex;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same object bind received, already narrowed to RelativeLayout, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and stays detached. The caller
   * must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ViewPassengerDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPassengerDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets parent build layout params for the root from its
    // XML attributes. Adding the root to parent is left to the step below.
    View root = inflater.inflate(R.layout.view_passenger_data, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it. The
    // root is added after parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach. If a child is missing, the exception is thrown while the root is
    // already inside parent.
    return bind(root);
  }

  /**
   * Looks up every child under rootView by id and builds the binding only if all 22 are found.
   * rootView itself must be a RelativeLayout, or the cast before the constructor throws
   * ClassCastException.
   */
  @NonNull
  public static ViewPassengerDataBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor call to the
    // error code below. id always holds the last id tried, which is the one that was not found.
    missingId: {
      id = R.id.et_document_number;
      // findChildViewById returns null when no view with this id exists below rootView. Assigning
      // the result to an EdittextWithError variable casts it, so a view of another class under
      // this id throws ClassCastException.
      EdittextWithError etDocumentNumber = ViewBindings.findChildViewById(rootView, id);
      if (etDocumentNumber == null) {
        break missingId;
      }

      id = R.id.et_firstname;
      EdittextWithError etFirstname = ViewBindings.findChildViewById(rootView, id);
      if (etFirstname == null) {
        break missingId;
      }

      id = R.id.et_lastname;
      EdittextWithError etLastname = ViewBindings.findChildViewById(rootView, id);
      if (etLastname == null) {
        break missingId;
      }

      id = R.id.et_middlename;
      EdittextWithError etMiddlename = ViewBindings.findChildViewById(rootView, id);
      if (etMiddlename == null) {
        break missingId;
      }

      id = R.id.iv_load_data;
      ImageView ivLoadData = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadData == null) {
        break missingId;
      }

      id = R.id.ll_birsday;
      LinearLayout llBirsday = ViewBindings.findChildViewById(rootView, id);
      if (llBirsday == null) {
        break missingId;
      }

      id = R.id.ll_bonus_card;
      LinearLayout llBonusCard = ViewBindings.findChildViewById(rootView, id);
      if (llBonusCard == null) {
        break missingId;
      }

      id = R.id.ll_citizenship;
      LinearLayout llCitizenship = ViewBindings.findChildViewById(rootView, id);
      if (llCitizenship == null) {
        break missingId;
      }

      id = R.id.ll_documents_type;
      LinearLayout llDocumentsType = ViewBindings.findChildViewById(rootView, id);
      if (llDocumentsType == null) {
        break missingId;
      }

      id = R.id.ll_expire_date;
      LinearLayout llExpireDate = ViewBindings.findChildViewById(rootView, id);
      if (llExpireDate == null) {
        break missingId;
      }

      id = R.id.ll_sex;
      LinearLayout llSex = ViewBindings.findChildViewById(rootView, id);
      if (llSex == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.tv_add_card;
      TextView tvAddCard = ViewBindings.findChildViewById(rootView, id);
      if (tvAddCard == null) {
        break missingId;
      }

      id = R.id.tv_birsday;
      TextView tvBirsday = ViewBindings.findChildViewById(rootView, id);
      if (tvBirsday == null) {
        break missingId;
      }

      id = R.id.tv_card_number;
      TextView tvCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCardNumber == null) {
        break missingId;
      }

      id = R.id.tv_citizenship;
      TextView tvCitizenship = ViewBindings.findChildViewById(rootView, id);
      if (tvCitizenship == null) {
        break missingId;
      }

      id = R.id.tv_document_number;
      TextView tvDocumentNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentNumber == null) {
        break missingId;
      }

      id = R.id.tv_document_type;
      TextView tvDocumentType = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentType == null) {
        break missingId;
      }

      id = R.id.tv_expire_date;
      TextView tvExpireDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpireDate == null) {
        break missingId;
      }

      id = R.id.tv_expire_date_title;
      TextView tvExpireDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExpireDateTitle == null) {
        break missingId;
      }

      // Only the first absent id is reported. If tv_sex and tv_title were both missing, the break
      // here would leave id at R.id.tv_sex, and tv_title would never be looked up.
      id = R.id.tv_sex;
      TextView tvSex = ViewBindings.findChildViewById(rootView, id);
      if (tvSex == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. This is the single path that creates an
      // instance.
      return new ViewPassengerDataBinding((RelativeLayout) rootView, etDocumentNumber, etFirstname,
          etLastname, etMiddlename, ivLoadData, llBirsday, llBonusCard, llCitizenship,
          llDocumentsType, llExpireDate, llSex, rlHeader, tvAddCard, tvBirsday, tvCardNumber,
          tvCitizenship, tvDocumentNumber, tvDocumentType, tvExpireDate, tvExpireDateTitle, tvSex,
          tvTitle);
    }
    // Turns the numeric id into its package:type/name form, for example
    // com.cyletro.app:id/tv_title, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get an exception at bind time rather than a null field. A layout that drops any of
    // these ids therefore fails here instead of at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
