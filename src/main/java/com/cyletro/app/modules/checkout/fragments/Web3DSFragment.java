/*
 * Runs a 3-D Secure page in a WebView and finishes the host activity with RESULT_OK once
 * navigation reaches the completion URL. The page URL, the signature and the billing number come
 * from the intent. Cache, history, SSL choices and cookies are wiped before loading, so no earlier
 * session carries over. The nested WebClient watches every page start for the completion URL.
 */
package com.cyletro.app.modules.checkout.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.managers.UIManager;

public class Web3DSFragment extends Fragment {

	private View mRootView;
	private WebView mWebView;
	private String mUrl;
	private String mSig;
	private String mBilingNumber;

	private class WebClient extends WebViewClient {

		// The 3DS flow is done once a page carrying both the signature and the billing number starts loading
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// String.contains throws on null, so the "SIG" and "BILLING_NUMBER" extras must both
			// be present. The check runs as the page starts loading, before its content arrives.
			if (url.contains(mSig) && url.contains(mBilingNumber)) {
				setResult();
			}
			super.onPageStarted(view, url, favicon);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mRootView = inflater.inflate(R.layout.fragment_web_3ds, container, false);
		mUrl = getActivity().getIntent().getExtras().getString("URL");
		mSig = getActivity().getIntent().getExtras().getString("SIG");
		mBilingNumber = getActivity().getIntent().getExtras().getString("BILLING_NUMBER");
		mWebView = (WebView) mRootView.findViewById(R.id.web_view);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setWebViewClient(new WebClient());

		// These clear calls all run before loadUrl below, so the first request already starts from
		// an empty state.
		mWebView.clearCache(true);
		mWebView.clearHistory();
		mWebView.clearSslPreferences();
		// Creates the legacy cookie sync singleton that older platform versions need before
		// cookies can be used.
		CookieSyncManager.createInstance(mWebView.getContext());
		// CookieManager is shared by the whole app process, so this removes cookies for every
		// WebView, not just this one.
		CookieManager.getInstance().removeAllCookie();

		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		mWebView.loadUrl(mUrl);
		UIManager.setTypafaceByTag((ViewGroup) mRootView);
		return mRootView;
	}

	private void setResult() {
		// Page callbacks can still fire after the fragment has been detached. The null check skips
		// that case.
		if (getActivity() != null) {
			// No data is attached to the result, so the caller learns only that the flow
			// completed.
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}

}
