/*
 * Shows one search's results page in a web view and hands navigation back to the hosting
 * MainActivity when the page heads for the site's home page or an account page. The URL travels
 * from newInstance through the fragment arguments into mUrl in onCreate, and onCreateView attaches
 * ResultsWebClient before loading it. That client routes each page start, turns the
 * pull-to-refresh spinner on at a page start and off at its finish, and sends non-web links to
 * other apps. backClick lets the host try the web history before handling the back press itself.
 */
package com.cyletro.app.modules.main.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cyletro.app.databinding.FragmentWebviewSearchBinding;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.modules.main.activities.MainActivity;

/**
 * The site's results page for one search, in wv_result. Like WebViewFragment, the home page and
 * the account pages leave the web view and go back to MainActivity.
 */
public class WebViewSearchFragment extends Fragment {

    private static final String ARG_URL = "URL";
    /**
     * Compared whole and ignoring case in onPageStarted, so a home URL with a query, such as a
     * trailing "?x", does not count as the home page.
     */
    private static final String SITE_HOME = "https://www.travel-tickets.example/";

    private FragmentWebviewSearchBinding binding;
    private String mUrl;

    public static WebViewSearchFragment newInstance(String url) {
        WebViewSearchFragment fragment = new WebViewSearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mUrl stays null, and onCreateView then shows an empty web view instead
        // of loading.
        if (getArguments() != null) mUrl = getArguments().getString(ARG_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentWebviewSearchBinding.inflate(inflater, container, false);

        // The URL header and the second web view are for debugging only.
        binding.llHeader.setVisibility(View.GONE);
        binding.swiperefresh.setVisibility(View.GONE);

        WebView webView = binding.wvResult;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new ResultsWebClient());

        // Pulling down reloads the current page, and the client's page start and finish drive the
        // spinner from there.
        binding.swiperefreshResult.setOnRefreshListener(() -> binding.wvResult.reload());

        LogManager.log("WebViewSearch загружает: " + mUrl);
        if (mUrl != null) webView.loadUrl(mUrl);
        return binding.getRoot();
    }

    /**
     * True when the web history consumed the back press.
     */
    public boolean backClick() {
        // Before the view exists binding is null, so the host handles the press itself.
        if (binding != null && binding.wvResult.canGoBack()) {
            binding.wvResult.goBack();
            return true;
        }
        return false;
    }

    private class ResultsWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Outside MainActivity nothing is redirected and the spinner is not started either.
            if (!(getActivity() instanceof MainActivity)) return;
            // The home page means a new search; account pages open in the account screen.
            if (url.equalsIgnoreCase(SITE_HOME)) {
                view.stopLoading();
                ((MainActivity) getActivity()).setSearchScreen();
            } else if (url.contains("/account/")) {
                view.stopLoading();
                ((MainActivity) getActivity()).startActivityFromUrl(url);
            } else {
                // Cleared again in onPageFinished.
                binding.swiperefreshResult.setRefreshing(true);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (binding != null) binding.swiperefreshResult.setRefreshing(false);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Links that are not web pages (bank apps, tel:, mailto:) go to other apps.
            if (!url.startsWith("http")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Не удалось открыть приложение", Toast.LENGTH_SHORT).show();
                }
                // Returning true keeps the web view from trying to load the scheme itself, whether
                // or not another app opened it.
                return true;
            }
            // Web links load in this web view as usual.
            return false;
        }
    }
}
