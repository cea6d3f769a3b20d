/*
 * Loads an image URL into an ImageView with Glide and, when the load fails, shows a given fallback
 * text in a TextView instead. The text view is hidden at the start of every call. It is shown
 * again only from the failure callback, and only when both the view and the text are non-null.
 */
package com.cyletro.app.managers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoaderManager {

    public static void displayImageWithBackground(Context context, String imageUrl, ImageView imageView, TextView textView, String backgroundText) {
        // Hidden first so text left visible by an earlier failed load into the same view does not
        // cover a new image.
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }

        Glide.with(context)
                .load(imageUrl)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Если картинка не загрузилась
                        if (textView != null && backgroundText != null) {
                            textView.setText(backgroundText);
                            textView.setVisibility(View.VISIBLE);
                        }
                        // Returning false lets Glide go on with its normal handling of the failed
                        // load.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }
}
