/*
 * A read-only text field that still lets text be selected and copied. Typing is disabled, the
 * keyboard is hidden on focus, suggestions are off, the background marks it inactive, and the cut
 * menu action behaves as copy.
 */
package ru.talleria.kaskadmobile.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import ru.talleria.kaskadmobile.R;

public class NonEditableEditText extends AppCompatEditText {

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Selected text is copied to the clipboard but never removed from the field.
        if (id == android.R.id.cut) {
            // вырезание заменяем копированием
            id = android.R.id.copy;
        }
        return super.onTextContextMenuItem(id);
    }

    public NonEditableEditText(Context context) {
        super(context);
        init();
    }

    public NonEditableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NonEditableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A null key listener stops typing. setTextIsSelectable comes after it so selection
        // handles and the copy menu remain available.
        setKeyListener(null);
        setTextIsSelectable(true);
        setBackgroundResource(R.drawable.inactive_edittext);
        // The field can still take focus because it is selectable, so the soft keyboard is hidden
        // whenever focus arrives.
        setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    @Override
    public boolean isSuggestionsEnabled() {
        // Returning false turns off input suggestions for the field.
        return false;
    }
    boolean canPaste() {
        return false;
    }
}
