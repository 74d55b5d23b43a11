package com.selvivex.ktv.pages.buy.sku;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets the user pick a SKU of a goods attribute by attribute: one row of values per attribute key
 * (keys in the order of the SKUs' sorted attribute lists). Tapping a value picks it, tapping it
 * again takes it back. A value is offered only while some SKU in stock has it together with the
 * values picked for the other keys. Once every key has a value, the matching SKU is the selected
 * one.
 */
public class SkuSelectScrollView extends ScrollView {

    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.parseColor("#E7AE55");
    private static final int COLOR_DISABLED = Color.parseColor("#CCCCCC");

    private final LinearLayout container;
    private List<Sku> skuList = new ArrayList<>();
    /**
     * Attribute key -> its values, both in first-seen order.
     */
    private final Map<String, List<SkuAttribute>> attributeValues = new LinkedHashMap<>();
    /**
     * Attribute key -> picked attribute, for the keys that have one.
     */
    private final Map<String, SkuAttribute> selectedAttributes = new LinkedHashMap<>();
    private final Map<String, List<TextView>> valueViews = new LinkedHashMap<>();
    private SkuSelectListener listener;

    public SkuSelectScrollView(Context context) {
        this(context, null);
    }

    public SkuSelectScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(SkuSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the attributes of the given SKUs; nothing is picked afterwards.
     */
    public void setSkuList(List<Sku> skuList) {
        this.skuList = skuList == null ? new ArrayList<Sku>() : skuList;
        attributeValues.clear();
        selectedAttributes.clear();
        for (Sku sku : this.skuList) {
            if (sku.getAttributes() == null) {
                continue;
            }
            for (SkuAttribute attribute : sku.getAttributes()) {
                List<SkuAttribute> values = attributeValues.get(attribute.getKey());
                if (values == null) {
                    values = new ArrayList<>();
                    attributeValues.put(attribute.getKey(), values);
                }
                if (indexOfValue(values, attribute.getValue()) < 0) {
                    values.add(attribute);
                }
            }
        }
        buildViews();
        updateViews();
    }

    /**
     * Picks the values of the given SKU, e.g. to restore an earlier choice. A null SKU clears the
     * choice. The listener is not told.
     */
    public void setSelectedSku(Sku sku) {
        selectedAttributes.clear();
        if (sku != null && sku.getAttributes() != null) {
            for (SkuAttribute attribute : sku.getAttributes()) {
                List<SkuAttribute> values = attributeValues.get(attribute.getKey());
                if (values != null) {
                    int index = indexOfValue(values, attribute.getValue());
                    if (index >= 0) {
                        selectedAttributes.put(attribute.getKey(), values.get(index));
                    }
                }
            }
        }
        updateViews();
    }

    /**
     * The SKU named by the picked values, or null while some key has no value picked.
     */
    public Sku getSelectedSku() {
        if (attributeValues.isEmpty() || selectedAttributes.size() < attributeValues.size()) {
            return null;
        }
        for (Sku sku : skuList) {
            if (matches(sku, null, null)) {
                return sku;
            }
        }
        return null;
    }

    /**
     * Key of the first attribute that has no value picked, or an empty string if all have one.
     */
    public String getFirstUnelectedAttributeName() {
        for (String key : attributeValues.keySet()) {
            if (!selectedAttributes.containsKey(key)) {
                return key;
            }
        }
        return "";
    }

    private void buildViews() {
        container.removeAllViews();
        valueViews.clear();
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (10 * density);

        for (Map.Entry<String, List<SkuAttribute>> entry : attributeValues.entrySet()) {
            final String key = entry.getKey();
            TextView keyView = new TextView(context);
            keyView.setText(key);
            keyView.setTextColor(COLOR_NORMAL);
            keyView.setPadding(padding, padding, padding, padding / 2);
            container.addView(keyView);

            HorizontalScrollView scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(padding / 2, 0, padding / 2, padding / 2);
            scrollView.addView(row);
            container.addView(scrollView);

            List<TextView> views = new ArrayList<>();
            for (final SkuAttribute attribute : entry.getValue()) {
                TextView valueView = new TextView(context);
                valueView.setText(attribute.getValue());
                valueView.setGravity(Gravity.CENTER);
                valueView.setPadding(padding, padding / 2, padding, padding / 2);
                valueView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onValueClicked(key, attribute);
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(padding / 2, 0, padding / 2, 0);
                row.addView(valueView, params);
                views.add(valueView);
            }
            valueViews.put(key, views);
        }
    }

    private void onValueClicked(String key, SkuAttribute attribute) {
        SkuAttribute selected = selectedAttributes.get(key);
        if (selected != null && selected.getValue().equals(attribute.getValue())) {
            selectedAttributes.remove(key);
            updateViews();
            if (listener != null) {
                listener.onAttributeCleared(attribute);
            }
            return;
        }

        selectedAttributes.put(key, attribute);
        updateViews();
        if (listener == null) {
            return;
        }
        Sku sku = getSelectedSku();
        if (sku != null) {
            listener.onSkuSelected(sku);
        } else {
            listener.onAttributeChanged(attribute);
        }
    }

    private void updateViews() {
        float density = getResources().getDisplayMetrics().density;
        for (Map.Entry<String, List<TextView>> entry : valueViews.entrySet()) {
            String key = entry.getKey();
            List<SkuAttribute> values = attributeValues.get(key);
            SkuAttribute selected = selectedAttributes.get(key);
            for (int i = 0; i < values.size(); i++) {
                SkuAttribute value = values.get(i);
                TextView view = entry.getValue().get(i);
                boolean isSelected = selected != null && selected.getValue().equals(value.getValue());
                boolean available = isSelected || isAvailable(key, value.getValue());
                view.setEnabled(available);
                int color = isSelected ? COLOR_SELECTED : (available ? COLOR_NORMAL : COLOR_DISABLED);
                view.setTextColor(color);
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(4 * density);
                background.setStroke((int) Math.max(1, density), color);
                view.setBackground(background);
            }
        }
    }

    /**
     * Whether a SKU in stock has this value for the key and the picked values for the other keys.
     */
    private boolean isAvailable(String key, String value) {
        for (Sku sku : skuList) {
            if (sku.getStockQuantity() > 0 && matches(sku, key, value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the SKU has the picked values, with the value for overrideKey (if not null) replaced
     * by overrideValue.
     */
    private boolean matches(Sku sku, String overrideKey, String overrideValue) {
        Map<String, String> wanted = new LinkedHashMap<>();
        for (Map.Entry<String, SkuAttribute> entry : selectedAttributes.entrySet()) {
            wanted.put(entry.getKey(), entry.getValue().getValue());
        }
        if (overrideKey != null) {
            wanted.put(overrideKey, overrideValue);
        }
        if (sku.getAttributes() == null) {
            return wanted.isEmpty();
        }
        int found = 0;
        for (SkuAttribute attribute : sku.getAttributes()) {
            String value = wanted.get(attribute.getKey());
            if (value != null) {
                if (!value.equals(attribute.getValue())) {
                    return false;
                }
                found++;
            }
        }
        return found == wanted.size();
    }

    private static int indexOfValue(List<SkuAttribute> values, String value) {
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).getValue().equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
