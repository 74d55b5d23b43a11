package com.selvivex.ktv.pages.buy.sku;

import java.io.Serializable;
import java.util.List;

/**
 * One stock-keeping unit of a goods: a combination of attribute values (for example colour and
 * size) with its own price and stock.
 */
public class Sku implements Serializable {
    private int id;
    private float sellingPrice;
    private int stockQuantity;
    private List<SkuAttribute> attributes;

    public int getId() {
        return id;
    }

    public float getSellingPrice() {
        return sellingPrice;
    }

    public int getStockQuantity() {
        return stockQuantity;
    }

    public List<SkuAttribute> getAttributes() {
        return attributes;
    }

    /**
     * The attribute values joined by spaces, in list order, e.g. "Red XL"; empty when the SKU has
     * no attributes.
     */
    public String getAttributeDesc() {
        StringBuilder desc = new StringBuilder();
        if (attributes != null) {
            for (SkuAttribute attribute : attributes) {
                if (desc.length() > 0) {
                    desc.append(' ');
                }
                desc.append(attribute.getValue());
            }
        }
        return desc.toString();
    }
}
