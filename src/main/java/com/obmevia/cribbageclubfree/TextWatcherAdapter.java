package com.obmevia.cribbageclubfree;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

// Strips any spaces typed into an EditText
public final class TextWatcherAdapter implements TextWatcher {
    /** Selects the sound played when spaces are stripped. */
    public final int mode;
    /** EditText to strip spaces from. */
    public final EditText editText;
    /**
     * Constructs the adapter with a specific EditText target.
     * @param editText EditText to strip spaces from
     * @param mode 0 plays the warning sound, any other value the error sound
     */
    public TextWatcherAdapter(EditText editText, int mode) {
        this.mode = mode;
        this.editText = editText;
    }

    /** Called before text changes; no-op. */
    @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    /** Called during text changes; no-op. */
    @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    /**
     * Strips any spaces from the text after it has changed, and replaces the text
     * if spaces were found.
     * @param editable Editable object after text has changed
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        try {
            // Reads the EditText rather than the editable argument. Only the plain space character
            // is stripped; tabs and other whitespace stay.
            String original = editText.getText().toString();
            if (original.length() > 0 && original.contains(" ")) {
                GameUtils.playSound(mode == 0 ? GameUtils.soundClickE : GameUtils.errorSound);
                // setText fires this watcher again. The second pass finds no spaces and stops, so
                // each edit recurses only once.
                editText.setText(original.replaceAll(" ", ""));
                // setText leaves the cursor at the start, so it is moved back to the end for
                // continued typing.
                editText.setSelection(editText.getText().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
