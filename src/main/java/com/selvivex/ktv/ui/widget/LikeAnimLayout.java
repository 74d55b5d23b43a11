/*
 * A FrameLayout that turns off child clipping and resolves one drawable from the like_drawable
 * attribute. It falls back to ic_like_anim when the attribute is missing or attrs is null.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selvivex.ktv.ResourceIds;
import com.selvivex.sing.R;

import java.util.Random;

public class LikeAnimLayout extends FrameLayout {
    private Drawable animDrawable;

    public LikeAnimLayout(Context context) {
        super(context);
        initDrawable(context,null);
    }

    public LikeAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawable(context,attrs);
    }

    public LikeAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawable(context,attrs);
    }

    private void initDrawable(Context context, AttributeSet attrs){
        setClipChildren(false);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.StyleableAttrs.LikeAnimLayout);
        int resourceId = typedArray.getResourceId(R.styleable.LikeAnimLayout_like_drawable,R.drawable.ic_like_anim);
        // The array is recycled before the drawable lookup, since only the resource id is needed.
        typedArray.recycle();
        animDrawable = getResources().getDrawable(resourceId);

    }

    /**
     * nextInt(20) gives 0 to 19, so the result is a whole angle from -10 to 9. A new Random is
     * created on each call.
     */
    private float getRandomRotate() {
        Random random = new Random();
        int angle = random.nextInt(20);
        return angle-10;
    }
}
