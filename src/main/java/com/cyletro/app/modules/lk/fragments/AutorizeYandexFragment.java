/*
 * Shows the Yandex OAuth authorize page in a WebView and hands the access token back to the
 * hosting activity. Before loading, onCreateView clears the WebView's cache, history and SSL
 * preferences and all cookies, so no earlier Yandex session is carried into this login. WebClient
 * then watches each page start. On the first URL containing access_token, it returns the token as
 * the "TOKEN" extra with RESULT_OK and finishes the activity.
 */
package com.cyletro.app.modules.lk.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.managers.UIManager;

public class AutorizeYandexFragment extends Fragment {
    private View mRootView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_autorize_mail_ru, container, false);

        WebView wv = (WebView) mRootView.findViewById(R.id.wv);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv.getSettings().setDomStorageEnabled(true);

        // Runs before loadUrl so the authorize page is fetched fresh rather than from cache.
        wv.clearCache(true);
        wv.clearHistory();
        wv.clearSslPreferences();

        // The CookieSyncManager instance is created before CookieManager is used. removeAllCookie
        // then drops the stored cookies, which all of the app's WebViews share, so the user has to
        // sign in again.
        CookieSyncManager.createInstance(wv.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();

        wv.getSettings().setDefaultTextEncodingName("utf-8");

        wv.setWebViewClient(new WebClient());


        wv.loadUrl("https://oauth.yandex.ru/authorize?response_type=token&client_id=YOUR_YANDEX_CLIENT_ID");
        UIManager.setTypafaceByTag((ViewGroup) mRootView);
        return mRootView;
    }

    private void initViews() {

    }

    private void setListeners() {

    }

    private class WebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // keep the access token out of the log
            LogManager.log("URL " + (url.contains("access_token") ? "access_token redirect" : url));
            // No redirect host is checked here: any started URL that carries access_token anywhere
            // ends the flow.
            if (url.contains("access_token")) {
                // the token arrives in the URL fragment; turn it into a query to parse it
                String newUrl = url.replaceAll("#", "?");
                Uri uri = Uri.parse(newUrl);
                String token = uri.getQueryParameter("access_token");
                Intent intent = new Intent();
                intent.putExtra("TOKEN", token);
                getActivity().setResult(getActivity().RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }
}
