/*
 * Shows one menu page in a WebView. newInstance stores a path and an auth flag as arguments,
 * onCreate reads them back, and onCreateView configures the WebView and then loads a URL built
 * from them. The flag picks one of two hosts, and a saved TOKEN is appended as an auth_token query
 * parameter. MenuWebClient shows a progress dialog when a page starts, dismisses it on finish or
 * error, triggers the activity's logout on a login page, and hands openInBrowser and bank-scheme
 * links to external apps. JSBridge lets page scripts report analytics events, and backClick lets
 * the host walk back through WebView history.
 */
package com.cyletro.app.modules.main.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.factorys.ProgressDialogBuilder;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.managers.SharedPrefManager;
import com.cyletro.app.modules.main.activities.MainActivity;

import io.appmetrica.analytics.AppMetrica;

/**
 * MenuWebViewFragment — универсальный WebView-фрагмент для пунктов меню.
 */
public class MenuWebViewFragment extends Fragment {

    private static final String ARG_PATH       = "path";
    private static final String ARG_NEEDS_AUTH = "needs_auth";

    /**
     * Host pair chosen in loadUrl: mNeedsAuth true selects webviewDomain, false selects
     * publicDomain.
     */
    private final String webviewDomain = "webview.tickets.example";
    private final String publicDomain  = "www.tickets.example";

    private WebView mWebView;
    private String mPath;
    private boolean mNeedsAuth;

    /**
     * Passing values through arguments rather than fields lets the framework restore them when it
     * recreates the fragment.
     */
    public static MenuWebViewFragment newInstance(String path, boolean needsAuth) {
        MenuWebViewFragment fragment = new MenuWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putBoolean(ARG_NEEDS_AUTH, needsAuth);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields keep their defaults, null for mPath and false for
        // mNeedsAuth.
        if (getArguments() != null) {
            mPath = getArguments().getString(ARG_PATH);
            mNeedsAuth = getArguments().getBoolean(ARG_NEEDS_AUTH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_menu_webview, container, false);

        mWebView = root.findViewById(R.id.wv_content);
        // initWebView must run before loadUrl so that the settings, client and bridge already
        // apply to the first page load.
        initWebView();
        loadUrl();

        return root;
    }

    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // Registers the bridge under the name "JSBridge", so page scripts call
        // JSBridge.showMessageInNative(...).
        mWebView.addJavascriptInterface(new JSBridge(getActivity()), "JSBridge");
        mWebView.clearSslPreferences();
        mWebView.setWebViewClient(new MenuWebClient());
        mWebView.setWebChromeClient(new WebChromeClient());
    }

    private void loadUrl() {
        // The token lookup needs a Context, so with no attached activity nothing is loaded and the
        // WebView stays empty.
        if (getActivity() == null) return;

        // Авторизованные страницы — на webview-домене, публичные — на www
        String baseDomain = mNeedsAuth ? webviewDomain : publicDomain;
        String url = "https://" + baseDomain + mPath;

        // Добавляем auth_token, если он сохранён
        String token = SharedPrefManager.getString(getActivity(), "TOKEN");
        // The separator depends on whether the URL already has a query: "/orders" gets
        // "?auth_token=...", while "/orders?id=5" gets "&auth_token=...".
        if (!token.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + "auth_token=" + token;
        }

        // The regex masks the token value up to the next '&', so the token itself never reaches
        // the log.
        LogManager.log("MenuWebView загружает: " + url.replaceAll("auth_token=[^&]*", "auth_token=***"));
        mWebView.loadUrl(url);
    }

    /**
     * Returns true when the WebView consumed the back press by moving back in its history, and
     * false when there is no WebView or no earlier page, leaving the caller to handle it.
     */
    public boolean backClick() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    private class MenuWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogManager.log("MenuWebView URL: " + url.replaceAll("auth_token=[^&]*", "auth_token=***"));

            // A URL containing "/account/login" calls the activity's onLogout(false) and shows no
            // dialog; every other page creates and shows a fresh progress dialog.
            if(url.contains("/account/login"))
            {
                if(getActivity() instanceof MainActivity)
                    ((MainActivity)getActivity()).onLogout(false);
            }
            else
            {
                ProgressDialogBuilder.create();
                ProgressDialogBuilder.show(getActivity());
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Closes the dialog opened in onPageStarted.
            ProgressDialogBuilder.dismiss();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Dismissal is delayed by 500 ms, and the isAdded check skips it if the fragment has
            // been detached by then.
            new Handler().postDelayed(() -> {
                if (isAdded()) ProgressDialogBuilder.dismiss();
            }, 500L);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning true keeps the URL out of this WebView, while false lets the WebView load
            // it itself.
            String url = request.getUrl().toString();

            // The flag is matched anywhere in the URL string, so it works in the query or the
            // path.
            if (url.contains("openInBrowser=true")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }

            if (url.split(":").length > 1 && url.split(":")[0].contains("bank")) {
                try {
                    Intent bankIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(bankIntent);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Не удалось открыть приложение", Toast.LENGTH_SHORT).show();
                }
                return true;
            }

            return false;
        }
    }

    // JS мост
    static class JSBridge {
        Activity activity;

        public JSBridge(Activity activity) {
            this.activity = activity;
        }

        /**
         * Strips at most one leading and one trailing double quote before reporting, so
         * "\"purchase\"" becomes the event name purchase.
         */
        @JavascriptInterface
        public void showMessageInNative(String message) {
            // Отправляем событие в AppMetrica, убрав кавычки по краям
            AppMetrica.reportEvent(message.replaceAll("^\"|\"$", ""));
        }
    }
}
