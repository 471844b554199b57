// Stand-in for MaterialSearchBar (com.mancj.materialsearchbar), not served by the registry: a
// search field with a hint; it offers no suggestions and no speech button.
package com.mancj.materialsearchbar;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

public class MaterialSearchBar extends FrameLayout {
    private final EditText searchEdit;

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchEdit = new EditText(context);
        searchEdit.setSingleLine(true);
        addView(searchEdit);
    }

    public void setHint(CharSequence hint) {
        searchEdit.setHint(hint);
    }

    public void openSearch() {
        searchEdit.requestFocus();
    }

    public void clearSuggestions() {
    }

    public void setSpeechMode(boolean speechMode) {
    }

    public void setCardViewElevation(int elevation) {
        setElevation(elevation);
    }

    public void addTextChangeListener(TextWatcher watcher) {
        searchEdit.addTextChangedListener(watcher);
    }
}
