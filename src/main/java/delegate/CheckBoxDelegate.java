/*
 * Wraps one CheckBoxHelper, fixed at construction, as its only state.
 */
package delegate;

import app.checkbox.CheckBoxHelper;

/**
 * Keeps the helper that created it, through which it reaches the check box.
 */
public final class CheckBoxDelegate {
    public final CheckBoxHelper helper;

    public CheckBoxDelegate(CheckBoxHelper helper) {
        this.helper = helper;
    }
}
