/*
 * Multi-line text box with a live length counter. The constructor inflates a layout holding the
 * EditText and the count TextView, then reads the hint and length limit from XML attributes. It
 * caps input with a LengthFilter and hooks a TextWatcher that rewrites the counter after each
 * edit. getText and setHint go straight to the inner EditText.
 */
package com.obvilor.qichuxing.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvilor.qichuxing.R;

/**
 * 意见/备注输入框：多行输入，限制字数并在右下角显示"已输入/上限"
 */
public class SuggestTextViewContent extends LinearLayout {

    /**
     * Limit used when the suggestMaxLength attribute is absent.
     */
    private static final int DEFAULT_MAX_LENGTH = 200;

    private EditText etContent;
    private TextView tvCount;
    private int maxLength;

    public SuggestTextViewContent(Context context) {
        this(context, null);
    }

    public SuggestTextViewContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuggestTextViewContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.widget_suggest_text_content, this);
        etContent = findViewById(R.id.suggest_content);
        tvCount = findViewById(R.id.suggest_count);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SuggestTextViewContent);
        String hint = array.getString(R.styleable.SuggestTextViewContent_suggestHint);
        maxLength = array.getInt(R.styleable.SuggestTextViewContent_suggestMaxLength, DEFAULT_MAX_LENGTH);
        array.recycle();

        if (hint != null) {
            etContent.setHint(hint);
        }
        // The filter cuts typed or pasted text at the limit, so the counter never passes it.
        if (maxLength > 0) {
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            // A limit of zero or less adds no filter, so length is unbounded and the counter is
            // hidden.
            tvCount.setVisibility(GONE);
        }
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
            }
        });
        // Fills the counter once at start, since no edit has fired the watcher yet; with the
        // default limit it shows 0 against 200 in the widget_suggest_count format.
        updateCount();
    }

    private void updateCount() {
        // etContent.length() counts UTF-16 chars, the same unit LengthFilter caps.
        tvCount.setText(getContext().getString(R.string.widget_suggest_count, etContent.length(), maxLength));
    }

    /**
     * 输入的内容
     */
    public Editable getText() {
        return etContent.getText();
    }

    public void setHint(String hint) {
        etContent.setHint(hint);
    }
}
