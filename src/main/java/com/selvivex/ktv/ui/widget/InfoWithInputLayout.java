/*
 * A row with a label on the left and an editable field on the right. The constructors read the
 * left-text attribute; onFinishInflate then inflates layout_info_with_input, binds the two views
 * with ButterKnife and sets the label. Until binding, both view fields are null, and setRightText
 * and addTextWatcher ignore calls made before then.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.ktv.ResourceIds;
import com.selvivex.sing.R;

public class InfoWithInputLayout extends RelativeLayout {
    private int leftTextResId;

    @BindView(R.id.txt_left)
    TextView tvLeft;

    @BindView(R.id.edit_right)
    EditText editRight;

    public InfoWithInputLayout(Context context) {
        super(context);
        readStyleable(null, 0);
        // The framework calls onFinishInflate only after XML inflation, so the code-only
        // constructor calls it itself to build the children.
        onFinishInflate();
    }
    public InfoWithInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleable(attrs, 0);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.layout_info_with_input, this);
        ButterKnife.bind(this, this);
        // A resource id of 0 from a missing attribute makes setText throw, so the left text
        // is set only when the attribute gives one.
        if (leftTextResId != 0) {
            tvLeft.setText(leftTextResId);
        }
    }

    private void readStyleable(AttributeSet attrs, int defStyleAttr) {
        // With the null attrs from the code-only constructor, the lookup yields defaults and
        // leftTextResId stays 0.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ResourceIds.StyleableAttrs.InfoWithInputLayout);
        leftTextResId = typedArray.getResourceId(R.styleable.InfoWithInputLayout_input_leftText, 0);

        typedArray.recycle();
    }

    public void setRightText(CharSequence text) {
        if (editRight != null) {
            editRight.setText(text);
        }
    }

    public EditText getEditRight() {
        return editRight;
    }

    public void addTextWatcher(TextWatcher watcher) {
        if (editRight != null) {
            editRight.addTextChangedListener(watcher);
        }
    }
}
