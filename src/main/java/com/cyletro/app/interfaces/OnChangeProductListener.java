/*
 * Single callback that receives the Activity where the product changed.
 */
package com.cyletro.app.interfaces;

import android.app.Activity;

public interface OnChangeProductListener {
    public void onChangeProduct(Activity activity);
}
