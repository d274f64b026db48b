package com.rs.yunstone.util;

import android.text.Editable;

/**
 * Input filtering for text watchers.
 */
public class InputUtil {

    /**
     * Keeps the text from starting with any of the given strings (a leading space or line break),
     * while separators inside it, such as ZpPhoneEditText's spaces, stay. Meant for
     * afterTextChanged; each removal fires the watcher again, which then finds nothing to remove.
     */
    public static void limit(Editable editable, String... forbidden) {
        boolean removed = true;
        while (removed) {
            removed = false;
            for (String s : forbidden) {
                if (editable.length() > 0 && editable.toString().startsWith(s)) {
                    editable.delete(0, s.length());
                    removed = true;
                }
            }
        }
    }
}
