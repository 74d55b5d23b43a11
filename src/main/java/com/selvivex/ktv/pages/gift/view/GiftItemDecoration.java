/*
 * Gives RecyclerView gift items a gap on the top edge only. The first four adapter positions get a
 * 5 dp gap and every later item gets 20 dp, with both sizes converted to pixels once when the
 * decoration is built.
 */
package com.selvivex.ktv.pages.gift.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvivex.ktv.utils.DisplayUtils;

public class GiftItemDecoration extends RecyclerView.ItemDecoration {

    private int smallSpacing;
    private int largeSpacing;

    public GiftItemDecoration( Context context ) {

        smallSpacing = DisplayUtils.dpToPxCeil(context, 5.0F);
        largeSpacing = DisplayUtils.dpToPxCeil(context, 20.0F);
    }

    @Override
    public void getItemOffsets( Rect outRect, View view, RecyclerView parent, RecyclerView.State state ) {

        // the first four items get the smaller top spacing
        if (parent.getChildAdapterPosition(view) < 4) {
            // An item being removed can report RecyclerView.NO_POSITION, which is -1, so it also
            // takes this smaller gap.
            outRect.set(0, smallSpacing, 0, 0);
        } else {
            outRect.set(0, largeSpacing, 0, 0);
        }
    }
}
