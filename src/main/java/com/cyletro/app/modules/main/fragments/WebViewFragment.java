/*
 * Hosts a WebView that opens the URL from the activity's intent and closes the activity once
 * navigation reaches certain pages. The view is built in code with cache and history cleared and
 * with JavaScript and DOM storage on. Permission requests from pages are granted only for the
 * start URL's origin. MyWebViewClient returns the reached URL with RESULT_OK for the home, results
 * and account pages, and finishes the activity on short URLs once they load.
 */
package com.cyletro.app.modules.main.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.cyletro.app.factorys.ProgressDialogBuilder;

public class WebViewFragment extends Fragment {

	private WebView mWebView;
	private String mStartUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mWebView = new WebView(getActivity());
		mWebView.clearCache(true);
		mWebView.clearHistory();
		
		mWebView.getSettings().setJavaScriptEnabled(true);
	    mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	    mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onPermissionRequest(PermissionRequest request) {
				// Requested resources are granted only when scheme, host and port all match the
				// start URL; anything else is denied.
				if (isStartOrigin(request.getOrigin())) {
					request.grant(request.getResources());
				} else {
					request.deny();
				}
			}			
		});
        mWebView.setWebViewClient(new MyWebViewClient());
        ProgressDialogBuilder.create();
        mWebView.getSettings().setDomStorageEnabled(true);
		mStartUrl = getActivity().getIntent().getExtras().getString("URL");
		mWebView.loadUrl(mStartUrl);
		return mWebView;
	}

	private boolean isStartOrigin(Uri origin) {
		if (origin == null || mStartUrl == null) {
			return false;
		}
		Uri start = Uri.parse(mStartUrl);
		// Ports are compared as parsed, so an origin with an explicit port 443 does not match a
		// start URL without one, for which getPort returns -1.
		return origin.getScheme() != null && origin.getScheme().equalsIgnoreCase(start.getScheme())
				&& origin.getHost() != null && origin.getHost().equalsIgnoreCase(start.getHost())
				&& origin.getPort() == start.getPort();
	}

	public void onBackPressed(){
		// Back moves through the page history first and closes the activity only on the first
		// page.
		if (mWebView.canGoBack()){
			mWebView.goBack();
		} else {
			getActivity().finish();
		}
	}

	private class MyWebViewClient extends WebViewClient{
        @Override
		public void onPageStarted(WebView view, String url, Bitmap favicon){
        	super.onPageStarted(view, url, favicon);
        	// Reaching the home page, a results path or an account path ends the screen and passes
        	// the URL back with RESULT_OK.
        	if (url.equalsIgnoreCase("https://www.travel-tickets.example/") || url.contains("avia/results/") || url.contains("/account/")){
        		Intent intent = new Intent();
        		intent.putExtra("URL", url);
        		getActivity().setResult(Activity.RESULT_OK, intent);
        		getActivity().finish();
        	}
	    }
        @Override
        public void onPageFinished(WebView view, String url) {
        	super.onPageFinished(view, url);
        	ProgressDialogBuilder.dismiss();
            // After any page finishes loading, a URL shorter than 25 characters also closes the
            // activity, without setting a result.
            if(url.length() < 25 && getActivity() != null)
            	getActivity().finish();
        }
    }
	
}
