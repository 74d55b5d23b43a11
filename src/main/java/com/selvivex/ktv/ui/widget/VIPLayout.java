/*
 * Inflates layout_vip into itself and fills in an image background, a title and a content text
 * from three XML attributes. An attribute that is missing hides the image; for the title and
 * content, it leaves their visibility as the layout file sets it. Only the attribute constructor
 * exists, so the view is meant to be created from XML.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvivex.ktv.ResourceIds;
import com.selvivex.sing.R;

public class VIPLayout extends RelativeLayout{
    public VIPLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews(context,attrs);
    }

    private void initViews(final Context context, final AttributeSet attrs) {
        // Inflating with this as root attaches the layout and returns this, so layout refers to
        // the view itself.
        final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_vip,this);
        final ImageView imageView = layout.findViewById(R.id.layout_vip_iv);
        final TextView title = layout.findViewById(R.id.layout_vip_title);
        final TextView content = layout.findViewById(R.id.layout_vip_content);
        final TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.StyleableAttrs.VIPLayout);
        final int bgResId = ta.getResourceId(R.styleable.VIPLayout_vip_image,0);
        final int titleTextId = ta.getResourceId(R.styleable.VIPLayout_vip_title,0);
        final int contentTextId = ta.getResourceId(R.styleable.VIPLayout_vip_content,0);
        // The resource ids are read before recycling, so nothing uses the array afterwards.
        ta.recycle();
        // A resource id of 0 means the attribute is missing.
        if(bgResId >0){
            imageView.setBackgroundResource(bgResId);
        }else{
            imageView.setVisibility(View.GONE);
        }
        if(titleTextId >0){
            title.setVisibility(View.VISIBLE);
            title.setText(titleTextId);
        }
        if(contentTextId > 0){
            content.setVisibility(View.VISIBLE);
            content.setText(contentTextId);
        }
    }
}
