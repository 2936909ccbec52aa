/*
 * Holds a material checkbox and lazily builds one delegate from this helper, so the delegate can
 * reach the checkbox through it.
 */
package app.checkbox;

import com.google.android.material.checkbox.MaterialCheckBox;

import delegate.CheckBoxDelegate;

public final class CheckBoxHelper {
    public final MaterialCheckBox checkBox;
    public CheckBoxDelegate delegate;

    public CheckBoxHelper(MaterialCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    // Creates the delegate on first use.
    public final CheckBoxDelegate getDelegate() {
        if (this.delegate == null) {
            this.delegate = new CheckBoxDelegate(this);
        }

        return this.delegate;
    }
}
