/*
 * Compound input field: a horizontal LinearLayout that builds an error icon followed by an
 * EditText and forwards text, hint, input type, focus and watcher calls to the inner EditText. The
 * XML constructors read styled attributes into fields before addViews, because addViews configures
 * the new EditText from those fields. Validation is two separate steps: isCorrect checks the text
 * against an optional regex, and setError shows or hides the icon, so callers combine the two
 * themselves.
 */
package com.cyletro.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyletro.app.R;
import com.cyletro.app.managers.LogManager;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EdittextWithError extends LinearLayout {

    /**
     * Optional whole-string validator; null means every text counts as correct.
     */
    protected Pattern mPattern;
    private EditText mEditText;
    private ImageView mIvError;
    private String mText;
    private String mHint;
    private int mTextColor;
    private int mHintTextColor;
    private int mTextSize;
    private int mInputType;
    private int mMaxLenth;
    private int mMaxLines;
    /**
     * Watchers added through this wrapper, kept so removeAllTextChangedListeners can detach them
     * without the caller holding references.
     */
    private ArrayList<TextWatcher> mTextWatchers;

    /**
     * Reads no attributes, so every styled field keeps its Java default (0 or null) when addViews
     * runs.
     */
    public EdittextWithError(Context context) {
        super(context);
        LogManager.log("CONSTRUKTOR 1");
        addViews();
        // The inner EditText draws no background of its own; the same call ends each constructor.
        mEditText.setBackgroundColor(Color.TRANSPARENT);
    }

    public EdittextWithError(Context context, AttributeSet attrs) {
        super(context, attrs);
        LogManager.log("CONSTRUKTOR 2");

        getAttributes(context, attrs);
        addViews();
        mEditText.setBackgroundColor(Color.TRANSPARENT);


    }

    public EdittextWithError(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LogManager.log("CONSTRUKTOR 3");
        getAttributes(context, attrs);
        addViews();
        mEditText.setBackgroundColor(Color.TRANSPARENT);
    }

    public EdittextWithError(Context context, AttributeSet attrs, int defStyle, int defStyle2) {
        super(context, attrs, defStyle, defStyle2);
        LogManager.log("CONSTRUKTOR 4");

        getAttributes(context, attrs);
        addViews();
        mEditText.setBackgroundColor(Color.TRANSPARENT);

    }


    public void setPattern(Pattern pattern) {
        mPattern = pattern;
    }

    public void setPattern(String pattern) {
        mPattern = Pattern.compile(pattern);
    }

    /**
     * Indices are positions in the EditTextWithError styleable array, and each read supplies a
     * default, e.g. text size 18 px when index 7 is absent and max length 200 when index 2 is
     * absent.
     */
    private void getAttributes(Context context, AttributeSet attrs) {

        float dpHeight = context.getResources().getDisplayMetrics().density;

        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.EditTextWithError, 0, 0);

        try {
            mTextSize = a.getDimensionPixelSize(7, 18);
            mTextColor = a.getColor(5, Color.BLACK);
            mHintTextColor = a.getColor(6, Color.BLACK);
            mHint = a.getString(0);
            mText = a.getString(4);

            // The default input type 1 is InputType.TYPE_CLASS_TEXT.
            mInputType = a.getInt(1, 1);
            mMaxLenth = a.getInt(2, 200);
            mMaxLines = a.getInt(3, 30);

            LogManager.log("ATTRIBUTES " + mHint + " " + mMaxLenth + " " + mTextColor);

        } finally {
            // recycle releases the TypedArray, and finally runs it even if a read throws.
            a.recycle();
        }
    }

    public void setTypeface(Typeface typeface) {
        if (mEditText != null) mEditText.setTypeface(typeface);
    }

    public void setText(String text) {
        if (mEditText != null) {
            mEditText.setText(text);
        }
    }

    public void setSelection(int pos) {
        if (mEditText != null) {
            mEditText.setSelection(pos);
        }
    }

    public int length() {
        return (mEditText != null) ? mEditText.getText().length() : 0;
    }

    public void setTextColor(int color) {
        mTextColor = color;
        if (mEditText != null) {
            mEditText.setTextColor(color);
        }
    }

    /**
     * Keeping mInputType in sync lets setTextEnabled(true) restore the latest type rather than the
     * one from XML.
     */
    public void setInputType(int inputType) {
        mInputType = inputType;
        if (mEditText != null) {
            mEditText.setInputType(inputType);
        }
    }

    /**
     * Focus listeners go to the inner EditText, which is the view that gains focus; the wrapper's
     * own listener is never set, because super is not called.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        if (mEditText != null) mEditText.setOnFocusChangeListener(listener);
    }

    public void setTextEnabled(boolean enabled) {
        if (mEditText != null) {

            if (!enabled) {

                // TYPE_NULL turns off keyboard input while leaving the view visible; the previous
                // type stays in mInputType for re-enabling.
                mEditText.setInputType(InputType.TYPE_NULL);
            } else {
                mEditText.setInputType(mInputType);
            }
        }
    }

    private void addViews() {
        setOrientation(LinearLayout.HORIZONTAL);

        // Clearing the children first keeps exactly two children, icon then field, even if
        // addViews runs again.
        removeAllViews();
        float dpHeight = getResources().getDisplayMetrics().density;
        if (mEditText == null) {
            mEditText = new EditText(getContext());

            LayoutParams ledit = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The 6 dp left margin separates the text from the icon; dp values are multiplied by
            // screen density, e.g. density 2 gives 12 px.
            ledit.setMargins((int) (6 * dpHeight), 0, 0, 0);
            mEditText.setLayoutParams(ledit);

            mEditText.setInputType(mInputType);

            mEditText.setHint(mHint);
            mEditText.setText(mText);
            // The size is in raw pixels because getDimensionPixelSize has already converted the
            // attribute.
            mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);

            mEditText.setTextColor(mTextColor);
            mEditText.setHintTextColor(mHintTextColor);

            mEditText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(mMaxLenth)});

            mEditText.setMaxLines(mMaxLines);
            // Copies the wrapper's tag onto the inner EditText; for inflated views, the View
            // constructor has already read the tag from XML.
            mEditText.setTag(this.getTag());

        }

        if (mIvError == null) {
            mIvError = new ImageView(getContext());

            LayoutParams lerror = new LayoutParams((int) (7 * dpHeight), (int) dpHeight * 11);
            lerror.gravity = Gravity.CENTER_VERTICAL;
            mIvError.setLayoutParams(lerror);
            mIvError.setImageResource(R.drawable.rectangle_433_copy);
        }

        // Adding the icon first places it to the left of the field in the horizontal layout.
        addView(mIvError);
        addView(mEditText);

        // INVISIBLE rather than GONE keeps the icon's space, so toggling the error does not shift
        // the text.
        mIvError.setVisibility(View.INVISIBLE);

    }

    @Override
    public Drawable getBackground() {
        return mEditText.getBackground();
    }

    public Editable getText() {

        if (mEditText != null) {
            return mEditText.getText();
        } else {
            // An empty builder instead of null lets isCorrect and other callers call toString()
            // without a null check.
            return new SpannableStringBuilder("");
        }

    }

    public boolean isCorrect() {
        if (mPattern == null) return true;
        // matches() needs the whole text to match, e.g. the pattern \d+ accepts "123" but rejects
        // "12a".
        Matcher m = mPattern.matcher(getText().toString());
        if (m.matches()) return true;
        return false;
    }

    public void setError() {
        setError(true);
    }

    /**
     * Only toggles the icon's visibility; it does not consult isCorrect.
     */
    public void setError(boolean flag) {
        if (flag)
            mIvError.setVisibility(View.VISIBLE);
        else
            mIvError.setVisibility(View.INVISIBLE);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        if (mEditText != null) {
            // Watchers are recorded only when the inner field exists, so the list matches what was
            // actually attached.
            mEditText.addTextChangedListener(textWatcher);

            if (mTextWatchers == null) mTextWatchers = new ArrayList<>();
            mTextWatchers.add(textWatcher);
        }
    }

    public void setMaxLenth(int lenth){
        if (mEditText!=null){

            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(lenth);
            // Replaces the whole filter array, including the length filter set in addViews.
            mEditText.setFilters(FilterArray);
        }
    }

    public void removeAllTextChangedListeners() {
        if (mEditText != null) {
            if (mTextWatchers == null) return;
            for (int i = 0; i < mTextWatchers.size(); i++) {
                mEditText.removeTextChangedListener(mTextWatchers.get(i));
            }
        }
    }

    public void removeTextChangedListener(TextWatcher textWatcher) {
        if (mEditText != null) {
            mEditText.removeTextChangedListener(textWatcher);
            if (mTextWatchers != null) {
                mTextWatchers.remove(textWatcher);
            }
        }
    }

    public void setHint(String hint){
        if (mEditText!=null){
            mEditText.setHint(hint);
        }
    }

    public String getHint() {
        if (mEditText != null && mEditText.getHint() != null) {
            return mEditText.getHint().toString();
        } else {
            // An unset hint comes back as an empty string, never null.
            return "";
        }
    }
}
