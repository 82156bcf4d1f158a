/*
 * Writes the language picked in the list dialog into the settings screen's language text. The
 * index refers to the same array the dialog was built from.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.widget.DialogHelper;

class LanguageSelectCallback  implements DialogHelper.SelectCallback {

    final LanguageSelectClickListener owner;
    final String items[];

    LanguageSelectCallback(LanguageSelectClickListener languageSelectClickListener, String languages[]) {
        owner = languageSelectClickListener;
        items = languages;
    }

    @Override
    public void onSelect(int i) {
        owner.activity.languageText.setText(items[i]);
    }
}
