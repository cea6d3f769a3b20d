package com.cyletro.app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyletro.app.interfaces.OnSeekChangeListener;

/**
 * Horizontal bar with two thumbs that select an integer range (minutes, in the filters) inside an
 * absolute range. The absolute range defaults to 0..1439 (a whole day, 00:00 to 23:59), which the
 * time bars keep because nothing sets their range.
 * While a thumb is dragged, OnSeekChangeListener.onSeekValueChanged gets the values and the view's
 * tag as the name; when it is released, OnRangeSeekBarChangeListener gets Integer min and max.
 * Setting values from code notifies nobody.
 */
public class RangeSeekBar extends View {

    /**
     * Called once a drag ends. minValue and maxValue are Integers.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, T minValue, T maxValue);
    }

    public static final int DEFAULT_MIN = 0;
    public static final int DEFAULT_MAX = 23 * 60 + 59;

    private static final int THUMB_NONE = 0, THUMB_MIN = 1, THUMB_MAX = 2;

    private int mAbsoluteMin = DEFAULT_MIN;
    private int mAbsoluteMax = DEFAULT_MAX;
    private int mSelectedMin = DEFAULT_MIN;
    private int mSelectedMax = DEFAULT_MAX;

    private OnRangeSeekBarChangeListener<Integer> mRangeListener;
    private OnSeekChangeListener mSeekListener;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private final float mLineHeight;
    private int mPressedThumb = THUMB_NONE;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mThumbRadius = 12 * density;
        mLineHeight = 3 * density;
        setFocusable(true);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<Integer> listener) {
        mRangeListener = listener;
    }

    /** Name kept as the callers spell it. */
    public void setOnSeekChangeListenr(OnSeekChangeListener listener) {
        mSeekListener = listener;
    }

    /**
     * Sets the absolute range and pulls the selected values into it. A max below min is raised
     * to min.
     */
    public void setRangeValues(int min, int max) {
        mAbsoluteMin = min;
        mAbsoluteMax = Math.max(min, max);
        mSelectedMin = clamp(mSelectedMin, mAbsoluteMin, mAbsoluteMax);
        mSelectedMax = clamp(mSelectedMax, mSelectedMin, mAbsoluteMax);
        invalidate();
    }

    /**
     * Clamped to the absolute range. A value above the selected maximum moves the maximum along,
     * so the values can be set in either order.
     */
    public void setSelectedMinValue(int value) {
        mSelectedMin = clamp(value, mAbsoluteMin, mAbsoluteMax);
        if (mSelectedMax < mSelectedMin) mSelectedMax = mSelectedMin;
        invalidate();
    }

    /**
     * Clamped to the absolute range. A value below the selected minimum moves the minimum along,
     * so the values can be set in either order.
     */
    public void setSelectedMaxValue(int value) {
        mSelectedMax = clamp(value, mAbsoluteMin, mAbsoluteMax);
        if (mSelectedMin > mSelectedMax) mSelectedMin = mSelectedMax;
        invalidate();
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private float left() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - mThumbRadius;
    }

    private float valueToX(int value) {
        int span = mAbsoluteMax - mAbsoluteMin;
        float fraction = span == 0 ? 0f : (value - mAbsoluteMin) / (float) span;
        return left() + fraction * (right() - left());
    }

    private int xToValue(float x) {
        float width = right() - left();
        float fraction = width <= 0 ? 0f : (x - left()) / width;
        fraction = Math.max(0f, Math.min(1f, fraction));
        return mAbsoluteMin + Math.round(fraction * (mAbsoluteMax - mAbsoluteMin));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (mThumbRadius * 10) : MeasureSpec.getSize(widthMeasureSpec);
        int wanted = (int) (mThumbRadius * 2 + 4 * mLineHeight) + getPaddingTop() + getPaddingBottom();
        int height = resolveSize(wanted, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = valueToX(mSelectedMin);
        float maxX = valueToX(mSelectedMax);
        int accent = isEnabled() ? Color.rgb(0x1E, 0x88, 0xE5) : Color.GRAY;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        canvas.drawRect(left(), cy - mLineHeight / 2, right(), cy + mLineHeight / 2, mPaint);
        mPaint.setColor(accent);
        canvas.drawRect(minX, cy - mLineHeight / 2, maxX, cy + mLineHeight / 2, mPaint);

        drawThumb(canvas, minX, cy, accent, mPressedThumb == THUMB_MIN);
        drawThumb(canvas, maxX, cy, accent, mPressedThumb == THUMB_MAX);
    }

    private void drawThumb(Canvas canvas, float cx, float cy, int accent, boolean pressed) {
        float r = pressed ? mThumbRadius : mThumbRadius * 0.85f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, r, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mLineHeight);
        mPaint.setColor(accent);
        canvas.drawCircle(cx, cy, r - mLineHeight / 2, mPaint);
    }

    /**
     * Picks the thumb nearer to x. When both sit at the same spot, the one that can still move
     * toward x is taken (the min thumb at the right end, the max thumb otherwise).
     */
    private int nearestThumb(float x) {
        float dMin = Math.abs(x - valueToX(mSelectedMin));
        float dMax = Math.abs(x - valueToX(mSelectedMax));
        if (dMin == dMax) {
            return (mSelectedMax == mAbsoluteMax || x < valueToX(mSelectedMin)) ? THUMB_MIN : THUMB_MAX;
        }
        return dMin < dMax ? THUMB_MIN : THUMB_MAX;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressedThumb = nearestThumb(event.getX());
                setPressed(true);
                if (getParent() != null) {
                    // Keeps a scrolling parent or pager from taking the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPressedThumb != THUMB_NONE) {
                    moveThumb(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPressedThumb != THUMB_NONE) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        moveThumb(event.getX());
                    }
                    mPressedThumb = THUMB_NONE;
                    setPressed(false);
                    invalidate();
                    if (mRangeListener != null) {
                        mRangeListener.onRangeSeekBarValuesChanged(this, mSelectedMin, mSelectedMax);
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        performClick();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveThumb(float x) {
        int value = xToValue(x);
        if (mPressedThumb == THUMB_MIN) {
            value = clamp(value, mAbsoluteMin, mSelectedMax);
            if (value == mSelectedMin) return;
            mSelectedMin = value;
        } else if (mPressedThumb == THUMB_MAX) {
            value = clamp(value, mSelectedMin, mAbsoluteMax);
            if (value == mSelectedMax) return;
            mSelectedMax = value;
        } else {
            return;
        }
        invalidate();
        if (mSeekListener != null) {
            mSeekListener.onSeekValueChanged(mSelectedMin, mSelectedMax,
                    getTag() != null ? getTag().toString() : null);
        }
    }
}
