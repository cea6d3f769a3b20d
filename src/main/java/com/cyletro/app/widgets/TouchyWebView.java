/*
 * WebView that asks its ancestors not to intercept the gesture on every touch event, then handles
 * the event normally.
 */
package com.cyletro.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 *
 * WebView больше не бросает событие ACTION_CANCEL как только палец зашёл на web view
 *
 */

public class TouchyWebView extends WebView {


    public TouchyWebView(Context context) {
        super(context);
    }

    public TouchyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent (MotionEvent ev){
        // The framework clears this request when a gesture starts or ends, so it is repeated on
        // each event to cover every new gesture.
        requestDisallowInterceptTouchEvent(true);
        boolean returnValue = super.onTouchEvent(ev);


        return returnValue;
    }


}
