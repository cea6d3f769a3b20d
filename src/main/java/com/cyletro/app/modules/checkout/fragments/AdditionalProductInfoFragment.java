/*
 * Shows an additional product's details as HTML in a WebView. The AdditionalProduct comes from the
 * "ADDITIONAL_PRODUCT" extra of the hosting activity's intent, not from fragment arguments.
 */
package com.cyletro.app.modules.checkout.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.dataclasses.AdditionalProduct;

public class AdditionalProductInfoFragment extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The inflated view is kept and returned on later calls, so the page is built and loaded
        // once per fragment instance.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_additional_product_info, container, false);

            AdditionalProduct additionalProduct = getActivity().getIntent().getExtras().getParcelable("ADDITIONAL_PRODUCT");

            WebView webView = (WebView) rootView.findViewById(R.id.wv);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setSupportZoom(false);
            // With a null base URL the details string is loaded as inline HTML. Zoom is switched
            // off first, so the page cannot be pinched or zoomed.
            webView.loadDataWithBaseURL(null, additionalProduct.getTexts().getDetails(), "text/html", "UTF-8", null);

        }

        return rootView;
    }


}
