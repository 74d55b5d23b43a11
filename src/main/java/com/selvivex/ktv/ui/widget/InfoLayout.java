/*
 * Builds a settings-style row. The constructor inflates layout_info_layout into this view, looks
 * up its child views, and applies the InfoBar XML attributes once: icons, texts and their styles,
 * arrow, background position, row height, switch and divider. After construction, callers change
 * the same child views through the setters or reach them through the getters. An attribute that is
 * absent reads as 0 and leaves the inflated layout's own default in place. In the layout editor
 * nothing is inflated, so every child-view field stays null.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvivex.ktv.ResourceIds;
import com.selvivex.ktv.image.ImageResize;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.sing.R;

/**
 * 信息栏
 */

public class InfoLayout extends RelativeLayout {

    private RelativeLayout rootLayout;
    private View topLayout;
    private TextView leftTextView;
    private TextView leftRightTextView;
    private ImageView leftImageView = null; //左边的图标
    private ImageView rightImageView = null;
    /**
     * Context from the constructor, kept for the setTextAppearance calls that need one.
     */
    private Context context;
    private TextView rightTextView;
    private TextView arrowTextView = null;

    private UISwitchButton rightSwitch;
    private TextView leftUnderTextView; //左边下面的字体
    private TextView leftSmallTextView;
    private View dividerView;

    public InfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // In the layout editor the method returns before inflating, so the preview shows an empty
        // row and no TypedArray is obtained.
        if (isInEditMode()) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // With this view passed as root and attached, inflate adds the layout's views to this view
        // and returns this view, so rootLayout is this and the lookups below search the inflated
        // children.
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.layout_info_layout, this);
        topLayout = rootLayout.findViewById(R.id.topur_layout);
        leftImageView = (ImageView) rootLayout.findViewById(R.id.img_left);
        rightImageView = (ImageView) rootLayout.findViewById(R.id.img_right);
        leftTextView = (TextView) rootLayout.findViewById(R.id.txt_left);

        leftRightTextView = (TextView) rootLayout.findViewById(R.id.txt_left_right);
        rightTextView = (TextView) rootLayout.findViewById(R.id.txt_right);
        arrowTextView = (TextView) rootLayout.findViewById(R.id.txt_arrow);
        rightSwitch = (UISwitchButton) rootLayout.findViewById(R.id.switch_right);
        leftSmallTextView = (TextView) rootLayout.findViewById(R.id.txt_left_sub);
        leftUnderTextView = (TextView) rootLayout.findViewById(R.id.txt_under_sub);
        dividerView = rootLayout.findViewById(R.id.info_divider);

        // Every read from typedArray must happen before the recycle at the end of this method.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.StyleableAttrs.InfoBar);

        // getResourceId returns the 0 default when the attribute is missing, so each > 0 check
        // means the attribute was set in XML. Without a left image the icon is GONE and takes no
        // space.
        int left_image = typedArray.getResourceId(R.styleable.InfoBar_info_m_leftImage, 0);
        if (left_image > 0) {
            leftImageView.setImageResource(left_image);
        } else {
            leftImageView.setVisibility(View.GONE);
        }

        // The sub text and under text are only made visible when given; otherwise their visibility
        // stays as the layout file sets it.
        int left_sub_text = typedArray.getResourceId(R.styleable.InfoBar_info_j_leftSubText, 0);
        if (left_sub_text > 0) {
            leftSmallTextView.setVisibility(View.VISIBLE);
            leftSmallTextView.setText(left_sub_text);
        }

        int left_under_text = typedArray.getResourceId(R.styleable.InfoBar_info_g_leftUnderText, 0);
        if (left_under_text > 0) {
            leftUnderTextView.setVisibility(View.VISIBLE);
            leftUnderTextView.setText(left_under_text);
        }


        // The right icon is set as a background here, whereas setRightImage loads into the image
        // content.
        int right_image = typedArray.getResourceId(R.styleable.InfoBar_info_n_rightImage, 0);
        if (right_image > 0) {
            rightImageView.setVisibility(View.VISIBLE);
            rightImageView.setBackgroundResource(right_image);
        }


        // setArrowNew also clears the arrow's text and sets its size to 16sp.
        int arrrow_back = typedArray.getResourceId(R.styleable.InfoBar_info_a_arrowBackground, 0);
        if (arrrow_back > 0) {
            setArrowNew(arrrow_back);
        }

        // The position flag defaults to 1, the middle background, and setBg maps any value it does
        // not know to the single background.
        int top_bottom_bg = typedArray.getInt(R.styleable.InfoBar_info_b_background, 1);
        setBg(top_bottom_bg);


        int left_text = typedArray.getResourceId(R.styleable.InfoBar_info_e_leftText, 0);
        if (left_text > 0) {
            leftTextView.setText(left_text);
        }

        int left_right_text = typedArray.getResourceId(R.styleable.InfoBar_info_c_leftRightText, 0);
        if (left_right_text > 0) {
            leftRightTextView.setText(left_right_text);
        }

        // Only the enum values 1 and 4 restyle the right text; 0 (missing) and any other value
        // keep the layout's style. The style is applied before the text is set.
        int right_text_color = typedArray.getInt(R.styleable.InfoBar_info_i_rightTextColor, 0);
        if (right_text_color == 1) {
            rightTextView.setTextAppearance(this.context, R.style.light_black_12sp);
        } else if (right_text_color == 4) {
            rightTextView.setTextAppearance(this.context, R.style.me_right_gray_12sp);
        }

        int right_text = typedArray.getResourceId(R.styleable.InfoBar_info_h_rightText, 0);
        if (right_text > 0) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(right_text);
        }


        int left_text_color = typedArray.getInt(R.styleable.InfoBar_info_f_leftTextColor, 0);
        if (left_text_color == 1) {
            leftTextView.setTextAppearance(this.context, R.style.light_black_12sp);
        }

        int left_right_text_color = typedArray.getInt(R.styleable.InfoBar_info_d_leftRightTextColor, 0);
        if (left_right_text_color == 1) {
            leftTextView.setTextAppearance(this.context, R.style.txt_tips_gray_12px);
        }

        // The height is read in pixels. The second line swaps in fresh params with full width and
        // that height, so any rules or margins held by the old params are not carried over.
        int layout_height = typedArray.getDimensionPixelSize(R.styleable.InfoBar_info_k_height, 0);
        if (layout_height > 0) {
            topLayout.getLayoutParams().height = layout_height;
            topLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,layout_height));
        }

        boolean show_switch = typedArray.getBoolean(R.styleable.InfoBar_info_l_showSwitch, false);
        if (show_switch) {
            rightSwitch.setVisibility(View.VISIBLE);
        }

        // Unlike the other attributes, the divider is set both ways: it is GONE unless the
        // attribute is true.
        boolean divider = typedArray.getBoolean(R.styleable.InfoBar_info_p_showDivider, false);
        dividerView.setVisibility(divider ? View.VISIBLE : View.GONE);

        typedArray.recycle();
    }


    public ImageView getRightImageView() {
        return rightImageView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public View getDivider() {
        return dividerView;
    }

    /**
     * Also makes the right text visible, which the XML path does only when a right text is given.
     */
    public void setRightText(String txt) {
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(txt);
    }

    /**
     * Forces the icon to a 35dp square before loading. ImageLoader is given this view, the
     * img_head_small drawable and the URL after ImageResize.SMALL, and displays the result as a
     * circle.
     */
    public void setRightImage(String imageUrl) {
        rightImageView.setVisibility(VISIBLE);
        ViewGroup.LayoutParams layoutParams = rightImageView.getLayoutParams();
        layoutParams.width = DisplayUtils.dpToPx(35.0F);
        layoutParams.height = DisplayUtils.dpToPx(35.0F);
        rightImageView.setLayoutParams(layoutParams);
        ImageLoader.with(this).displayCircle(rightImageView,R.drawable.img_head_small,ImageResize.SMALL.resize(imageUrl));

    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public TextView getLeftUnderTextView() {
        return leftUnderTextView;
    }

    /**
     * Falls back to "" when the view was never looked up, as in edit mode.
     */
    public String getRightText() {
        if (rightTextView != null) {
            return rightTextView.getText().toString();
        }
        return "";
    }

    public UISwitchButton getRightSwitch() {
        return rightSwitch;
    }

    public void setLeftText(String txt) {
        leftTextView.setText(txt);
    }

    public void setLeftRightText(String txt) {
        leftRightTextView.setText(txt);
    }

    public TextView getLeftRightTextView() {
        return leftRightTextView;
    }

    /**
     * Restores the default arrow drawable with no text at 10sp.
     */
    public void setArrowBack() {
        arrowTextView.setText("");
        arrowTextView.setTextSize(10);
        arrowTextView.setBackgroundResource(R.drawable.arrow);
    }

    public void setArrowNew(int d) {
        arrowTextView.setBackgroundResource(d);
        arrowTextView.setText("");
        arrowTextView.setTextSize(16);
    }

    /**
     * Resets the text appearance to the platform default before applying the white colour and 12sp
     * size, because setTextAppearance would replace a colour or size set earlier.
     */
    public void setArrowNew(int d, int strId) {
        arrowTextView.setBackgroundResource(d);
        arrowTextView.setText(strId);
        arrowTextView.setTextAppearance(context, android.R.style.TextAppearance);
        arrowTextView.setTextColor(Color.WHITE);
        arrowTextView.setTextSize(12);
    }

    /**
     * INVISIBLE keeps the arrow's space in the row. None of the setArrow methods makes the arrow
     * visible again.
     */
    public void setArrowNewGone() {
        arrowTextView.setBackgroundResource(0);
        arrowTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * Null hides the under text; any other string, even an empty one, shows it.
     */
    public void setLeftUnderText(String txt) {
        if (txt == null) {
            leftUnderTextView.setVisibility(GONE);
        } else {
            leftUnderTextView.setVisibility(VISIBLE);
            leftUnderTextView.setText(txt);
        }
    }

    public void setLeftSmallText(String txt) {
        leftSmallTextView.setText(txt);
        leftSmallTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Takes a colour value, not a resource id.
     */
    public void setLeftSmallTextColor(int color) {
        leftSmallTextView.setTextColor(color);
    }

    /**
     * The size is taken in sp.
     */
    public void setLeftSmallTextSize(float size) {
        leftSmallTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public TextView getLeftSmallTextView() {
        return leftSmallTextView;
    }

    /**
     * Flags 0, 1 and 2 pick the top, middle and bottom drawables, 3 the single one and 4 the
     * new-style one. Any other value, negatives included, falls back to the single drawable.
     */
    public void setBg(int flag) {
        switch (flag) {
            case 0://上
                topLayout.setBackgroundResource(R.drawable.info_layout_bg_top);
                break;
            case 1://中
                topLayout.setBackgroundResource(R.drawable.info_layout_bg_middle);
                break;
            case 2: //下
                topLayout.setBackgroundResource(R.drawable.info_layout_bg_bottom);
                break;
            case 3:
                topLayout.setBackgroundResource(R.drawable.info_layout_bg_single);
                break;
            case 4:
                topLayout.setBackgroundResource(R.drawable.info_layout_bg_newstyle);
                break;
            default:
                topLayout.setBackgroundResource(R.drawable.info_layout_bg_single);
                break;
        }

    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }
}
