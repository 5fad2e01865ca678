/*
 * Stand-in for CodeEditText (com.obnoro.code, not served): a verification-code field. It keeps
 * digits only, up to its length (android:maxLength, 6 when not set), draws one box per digit,
 * and tells its listener every change (onCodeChanged) and when all digits are in
 * (onInputCompleted). addChar/delete/clearContent let an on-screen pad type into it. It reads
 * none of the library's own attributes (the vendored com.obnoro.code.R ids cannot match aapt's).
 */
package com.obnoro.code;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

public class CodeEditText extends EditText {

    private static final int DEFAULT_LENGTH = 6;

    public interface OnTextChangedListener {
        /** Every change of the code, complete or not. */
        void onCodeChanged(CharSequence changeText);

        /** The code reached its full length. */
        void onInputCompleted(CharSequence text);
    }

    private static final InputFilter DIGITS_ONLY = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder digits = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (c >= '0' && c <= '9') {
                    digits.append(c);
                }
            }
            return digits.length() == end - start ? null : digits;
        }
    };

    private int mMaxLength = DEFAULT_LENGTH;
    private OnTextChangedListener mListener;
    private Paint mBlockPaint;
    private Paint mCodePaint;
    private final RectF mBlock = new RectF();

    public CodeEditText(Context context) {
        this(context, null);
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter && ((InputFilter.LengthFilter) filter).getMax() > 0) {
                mMaxLength = ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        setFilters(new InputFilter[]{DIGITS_ONLY, new InputFilter.LengthFilter(mMaxLength)});
        if ((getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        setCursorVisible(false);
        setLongClickable(false);
        setBackground(null);
        mBlockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBlockPaint.setStyle(Paint.Style.STROKE);
        mBlockPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mCodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCodePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        mListener = listener;
    }

    /** Types one character at the end; anything but a digit, or a digit past the length, is ignored. */
    public void addChar(char c) {
        append(String.valueOf(c));
    }

    /** Removes the last digit. */
    public void delete() {
        Editable text = getText();
        if (text != null && text.length() > 0) {
            text.delete(text.length() - 1, text.length());
        }
    }

    /** Removes all digits. */
    public void clearContent() {
        setText("");
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (mListener == null) {
            return;
        }
        mListener.onCodeChanged(text);
        if (text.length() == mMaxLength) {
            mListener.onInputCompleted(text);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The code is only typed and deleted at its end.
        CharSequence text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBlockPaint == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float space = 8 * density;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float blockWidth = (width - space * (mMaxLength - 1)) / mMaxLength;
        float blockHeight = Math.min(height, Math.max(blockWidth, 0));
        float top = getPaddingTop() + (height - blockHeight) / 2;
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();
        mCodePaint.setTextSize(getTextSize());
        mCodePaint.setColor(getCurrentTextColor());
        Paint.FontMetrics fm = mCodePaint.getFontMetrics();
        for (int i = 0; i < mMaxLength; i++) {
            float left = getPaddingLeft() + i * (blockWidth + space);
            mBlock.set(left, top, left + blockWidth, top + blockHeight);
            mBlockPaint.setColor(isFocused() && i == Math.min(length, mMaxLength - 1) ? 0xFF333333 : 0xFFD2D2D2);
            canvas.drawRoundRect(mBlock, 4 * density, 4 * density, mBlockPaint);
            if (i < length) {
                canvas.drawText(String.valueOf(text.charAt(i)), mBlock.centerX(),
                        mBlock.centerY() - (fm.ascent + fm.descent) / 2, mCodePaint);
            }
        }
    }
}
