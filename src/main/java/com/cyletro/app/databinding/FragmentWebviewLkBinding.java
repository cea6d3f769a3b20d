/*
 * Maps the fragment_webview_lk layout, which has a LinearLayout root, onto one object with a final
 * field for each required child view, so callers reach those views without their own lookups.
 * inflate(inflater) forwards to the three-argument inflate with no parent, which inflates the
 * layout and passes its root to bind. bind resolves the six ids in a fixed order and builds the
 * binding only once every one is found; otherwise it throws a NullPointerException naming the
 * first id that failed.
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

public final class FragmentWebviewLkBinding implements ViewBinding {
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
  public final TextView tvLoad;

  @NonNull
  public final WebView wvContent;

  private FragmentWebviewLkBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbAddToken,
      @NonNull EditText etUrl, @NonNull LinearLayout llHeader,
      @NonNull SwipeRefreshLayout swiperefresh, @NonNull TextView tvLoad,
      @NonNull WebView wvContent) {
    this.rootView = rootView;
    this.cbAddToken = cbAddToken;
    this.etUrl = etUrl;
    this.llHeader = llHeader;
    this.swiperefresh = swiperefresh;
    this.tvLoad = tvLoad;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewLkBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewLkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_webview_lk, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewLkBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each lookup writes id before searching, so after a break id still names the view just
    // searched for; the return at the end of the block is reached only when all six lookups
    // succeeded.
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

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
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

      // The cast requires fragment_webview_lk's root to be a LinearLayout; any other root type
      // throws ClassCastException.
      return new FragmentWebviewLkBinding((LinearLayout) rootView, cbAddToken, etUrl, llHeader,
          swiperefresh, tvLoad, wvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
