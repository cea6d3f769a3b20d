/*
 * Binds the fragment_documents layout, whose root is a ScrollView holding a TextView and a
 * WebView. The inflate methods pass their root to bind, which finds both views in order and builds
 * the object, or throws a NullPointerException naming the first id that is missing.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class FragmentDocumentsBinding implements ViewBinding {
  /**
   * Typed as ScrollView, unlike the RelativeLayout roots of the other bindings, and getRoot
   * returns this type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvDocument;

  @NonNull
  public final WebView wvDocument;

  private FragmentDocumentsBinding(@NonNull ScrollView rootView, @NonNull TextView tvDocument,
      @NonNull WebView wvDocument) {
    this.rootView = rootView;
    this.tvDocument = tvDocument;
    this.wvDocument = wvDocument;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so root is the layout's root; attaching to parent is
    // done separately by addView.
    View root = inflater.inflate(R.layout.fragment_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Leaving this block means id holds the missing one: tv_document if the first lookup failed,
    // otherwise wv_document.
    missingId: {
      id = R.id.tv_document;
      TextView tvDocument = ViewBindings.findChildViewById(rootView, id);
      if (tvDocument == null) {
        break missingId;
      }

      id = R.id.wv_document;
      WebView wvDocument = ViewBindings.findChildViewById(rootView, id);
      if (wvDocument == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView.
      return new FragmentDocumentsBinding((ScrollView) rootView, tvDocument, wvDocument);
    }
    // The integer id is turned into its resource name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
