// Stand-in for Material Components' check box, which is served only as an AAR that needs
// appcompat and compiled theme resources. android.widget.CheckBox does the check box's work.
package com.google.android.material.checkbox;

import android.content.Context;
import android.widget.CheckBox;

/**
 * Extends CheckBox here, unlike the library's class, which extends AppCompatCheckBox.
 */
public class MaterialCheckBox extends CheckBox {
    public MaterialCheckBox(Context context) {
        super(context);
    }
}
