/*
 * Wraps the fragment_webview_search layout, rooted in a LinearLayout, so that its eight required
 * child views are reachable as final fields. It holds two SwipeRefreshLayout containers and two
 * WebViews, and each pair is told apart only by id (swiperefresh and swiperefresh_result,
 * wv_content and wv_result). Both inflate overloads end in bind, which resolves every id in turn
 * and either returns a complete binding or throws a NullPointerException naming the first id not
 * found.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class FragmentWebviewSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbAddToken;

  @NonNull
  public final EditText etUrl;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final SwipeRefreshLayout swiperefreshResult;

  @NonNull
  public final TextView tvLoad;

  @NonNull
  public final WebView wvContent;

  @NonNull
  public final WebView wvResult;

  /**
   * Only bind calls this private constructor, and only with views it has already found, so no
   * field is ever null.
   */
  private FragmentWebviewSearchBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbAddToken, @NonNull EditText etUrl, @NonNull LinearLayout llHeader,
      @NonNull SwipeRefreshLayout swiperefresh,
      @NonNull SwipeRefreshLayout swiperefreshResult, @NonNull TextView tvLoad,
      @NonNull WebView wvContent, @NonNull WebView wvResult) {
    this.rootView = rootView;
    this.cbAddToken = cbAddToken;
    this.etUrl = etUrl;
    this.llHeader = llHeader;
    this.swiperefresh = swiperefresh;
    this.swiperefreshResult = swiperefreshResult;
    this.tvLoad = tvLoad;
    this.wvContent = wvContent;
    this.wvResult = wvResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated layout's own top view, which bind expects; with
    // true, inflate would return parent instead.
    View root = inflater.inflate(R.layout.fragment_webview_search, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each id is assigned just before its lookup, so a break leaves id on the view that was not
    // found; if both swiperefresh_result and wv_result are absent, swiperefresh_result is reported
    // because it is checked first.
    missingId: {
      id = R.id.cb_add_token;
      CheckBox cbAddToken = ViewBindings.findChildViewById(rootView, id);
      if (cbAddToken == null) {
        break missingId;
      }

      id = R.id.et_url;
      EditText etUrl = ViewBindings.findChildViewById(rootView, id);
      if (etUrl == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      // swiperefresh and swiperefresh_result are separate ids, so both containers must exist
      // before the binding can be built.
      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      id = R.id.swiperefresh_result;
      SwipeRefreshLayout swiperefreshResult = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshResult == null) {
        break missingId;
      }

      id = R.id.tv_load;
      TextView tvLoad = ViewBindings.findChildViewById(rootView, id);
      if (tvLoad == null) {
        break missingId;
      }

      id = R.id.wv_content;
      WebView wvContent = ViewBindings.findChildViewById(rootView, id);
      if (wvContent == null) {
        break missingId;
      }

      id = R.id.wv_result;
      WebView wvResult = ViewBindings.findChildViewById(rootView, id);
      if (wvResult == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type fails with ClassCastException.
      return new FragmentWebviewSearchBinding((LinearLayout) rootView, cbAddToken, etUrl, llHeader,
          swiperefresh, swiperefreshResult, tvLoad, wvContent, wvResult);
    }
    // getResourceName turns the int id back into a readable name such as
    // "com.cyletro.app:id/wv_result".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
