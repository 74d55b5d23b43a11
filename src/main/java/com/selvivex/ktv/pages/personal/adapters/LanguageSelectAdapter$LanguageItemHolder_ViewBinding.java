/*
 * Finds the language row's checkbox layout by id under source, and unbind clears it once; a second
 * unbind throws.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.CheckBoxLayout;
import com.selvivex.sing.R;

public class LanguageSelectAdapter$LanguageItemHolder_ViewBinding implements Unbinder {
    private LanguageSelectAdapter.LanguageItemHolder target;

    public LanguageSelectAdapter$LanguageItemHolder_ViewBinding(final LanguageSelectAdapter.LanguageItemHolder target, View source) {
        this.target = target;

        // Throws when the id is absent or the view is not a CheckBoxLayout.
        target.layoutLang = Utils.findRequiredViewAsType(source, R.id.layout_lang, "field 'layoutLang'", CheckBoxLayout.class);
    }

    @Override
    public void unbind() {
        LanguageSelectAdapter.LanguageItemHolder target = this.target;
        // Rejects a repeat unbind before nulling the field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutLang = null;
    }
}
