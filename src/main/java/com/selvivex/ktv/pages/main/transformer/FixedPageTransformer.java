/*
 * Leaves pages at the pager's normal sliding positions and adds nothing beyond the base reset and
 * fade.
 */
package com.selvivex.ktv.pages.main.transformer;

import android.view.View;

public class FixedPageTransformer extends BasePageTransformer {

    @Override
    protected void applyPageTransform( View view, float position ) {
    
    }
    
    @Override
    public boolean isTranslationFixed() {
        
        return true;
    }
}
