/*
 * Shows the mail.ru OAuth authorize page in a WebView and hands the access token back to the
 * hosting activity. onCreateView enables JavaScript and DOM storage, installs WebClient and loads
 * the authorize URL with response_type=token. WebClient then watches every page start. When the
 * success.html redirect appears, it pulls access_token out of the URL, puts it in the "TOKEN"
 * extra of the activity result and finishes the activity.
 */
package com.cyletro.app.modules.lk.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.managers.UIManager;

public class AutorizeMailRuFragment extends Fragment {
    private View mRootView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_autorize_mail_ru, container, false);

        WebView wv = (WebView) mRootView.findViewById(R.id.wv);
        // The client is set before loadUrl, so the very first navigation already passes through
        // onPageStarted.
        wv.setWebViewClient(new WebClient());
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);

        wv.loadUrl("https://connect.mail.ru/oauth/authorize?client_id=YOUR_MAILRU_CLIENT_ID&response_type=token&redirect_uri=http%3A%2F%2Fconnect.mail.ru%2Foauth%2Fsuccess.html");
        UIManager.setTypafaceByTag((ViewGroup) mRootView);
        return mRootView;
    }

    private void initViews() {

    }

    private void setListeners() {

    }

    private class WebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // keep the access token out of the log
            LogManager.log(url.contains("access_token") ? "access_token redirect" : url);

            // Only the redirect to success.html ends the flow; pages of the login form itself fall
            // through with nothing but the log line.
            if (url.contains("connect.mail.ru/oauth/success.html")) {
                if (getActivity() != null) {
                    // the token arrives in the URL fragment; turn it into a query to parse it
                    String newUrl = url.replaceAll("#", "?");
                    // For example, success.html#access_token=abc&expires_in=3600 becomes
                    // success.html?access_token=abc&expires_in=3600, so getQueryParameter returns
                    // abc.
                    Uri uri = Uri.parse(newUrl);
                    // Null if the redirect has no access_token parameter; the result is then
                    // RESULT_CANCELED.
                    String token = uri.getQueryParameter("access_token");
                    Intent intent = new Intent();
                    intent.putExtra("TOKEN", token);
                    getActivity().setResult(token != null ? getActivity().RESULT_OK : getActivity().RESULT_CANCELED, intent);
                    getActivity().finish();
                }
            }
        }
    }
}
