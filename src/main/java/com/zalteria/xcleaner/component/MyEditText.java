/*
 * A compound view: an EditText with a clear button, inflated from my_edittext. init applies the
 * custom hint, maxLength and textSize attributes. It also wires the text and focus listeners so
 * the clear button shows only while the field has focus and text; tapping the button empties the
 * field. setGravity can be called by the LinearLayout constructor before the EditText exists. In
 * that case it records the gravity, and init applies it after inflation.
 */
package com.zalteria.xcleaner.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.CommonUtils;

public class MyEditText extends LinearLayout implements View.OnClickListener {

    /**
     * Assigned in init; null before that, which setGravity checks.
     */
    private EditText editText = null;
    private ImageView clearButton = null;
    // Set by the parent constructor before init runs; left without initializers so they are kept.
    private boolean hasPendingGravity;
    private int pendingGravity;

    public MyEditText(Context context) {
        super(context);
        init(context, null);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyEditText(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs);
    }

    /**
     * Runs after the superclass constructor. Any gravity that constructor set is already in the
     * pending fields.
     */
    private void init(Context context, AttributeSet attrs) {
        View v = LayoutInflater.from(context).inflate(R.layout.my_edittext, this);
        editText = (EditText) v.findViewById(R.id.my_editext);
        clearButton = (ImageView) v.findViewById(R.id.clear_editext);
        // Applies a gravity recorded by setGravity during super construction.
        if (hasPendingGravity) {
            editText.setGravity(pendingGravity);
        }

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyEditText);
            // Walks only the attributes that are present, so missing ones keep the EditText
            // defaults.
            final int count = a.getIndexCount();
            for (int i = 0; i < count; i++) {
                int index = a.getIndex(i);
                switch (index) {
                    case R.styleable.MyEditText_met_hint:
                        String hint = a.getString(index);
                        editText.setHint(hint);
                        break;

                    case R.styleable.MyEditText_met_maxLength:
                        int maxLength = a.getInt(index, 0);
                        // This replaces any filters already on the field; a maxLength of 0 accepts
                        // no input.
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                        break;

                    case R.styleable.MyEditText_met_textSize:
                        // The size is read in pixels and converted with CommonUtils.pxToDp.
                        // setTextSize(float) takes its argument in sp.
                        float textSize = a.getDimensionPixelSize(index, 14);
                        editText.setTextSize(CommonUtils.pxToDp(context, textSize));
                        break;
                    default:
                        break;
                }
            }
            // The TypedArray is returned to the pool once all values are read.
            a.recycle();
        }

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                // The clear button shows only when there is text and the field has focus.
                if (editText.getText().toString().isEmpty()) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(editText.hasFocus() ? View.VISIBLE : View.GONE);
                }
            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus shows the button only if text exists; losing focus always hides
                // it.
                if (hasFocus) {
                    if (!editText.getText().toString().isEmpty())
                        clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        clearButton.setOnClickListener(this);
    }

    /**
     * Set the EditText to be readonly
     */
    public void makeReadOnly() {
        // This only blocks user editing and focus; setText still changes the content.
        editText.setCursorVisible(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getString() {
        return editText.getText().toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_editext:
                // Clearing fires afterTextChanged, which hides the clear button.
                editText.setText("");
                break;
        }
    }

    @Override
    public void setGravity(int gravity) {
        if (editText == null) {
            hasPendingGravity = true;
            pendingGravity = gravity;
            return;
        }
        editText.setGravity(gravity);
    }

    public void setInputType(int inputType) {
        // Needs init to have run; editText is null before that.
        editText.setInputType(inputType);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }
}
