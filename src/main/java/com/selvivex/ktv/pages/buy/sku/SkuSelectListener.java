package com.selvivex.ktv.pages.buy.sku;

/**
 * Told by SkuSelectScrollView how the user's choice changes.
 */
public interface SkuSelectListener {

    /**
     * An attribute value was picked, but the values picked so far do not yet name one SKU.
     */
    void onAttributeChanged(SkuAttribute attribute);

    /**
     * A picked attribute value was taken back.
     */
    void onAttributeCleared(SkuAttribute attribute);

    /**
     * The picked values name exactly this SKU.
     */
    void onSkuSelected(Sku sku);
}
