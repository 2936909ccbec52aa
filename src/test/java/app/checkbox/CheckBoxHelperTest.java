/*
 * Checks that a CheckBoxHelper hands out one cached delegate whose links lead back to the helper
 * and to its check box.
 */
package app.checkbox;

import static org.junit.Assert.assertSame;

import com.google.android.material.checkbox.MaterialCheckBox;

import delegate.CheckBoxDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckBoxHelperTest {
    @Test
    public void handsOutOneDelegateThatReachesTheCheckBox() {
        // The Robolectric application context is enough to build the check box.
        MaterialCheckBox checkBox = new MaterialCheckBox(RuntimeEnvironment.getApplication());
        CheckBoxHelper helper = new CheckBoxHelper(checkBox);
        CheckBoxDelegate delegate = helper.getDelegate();
        // A repeated call must return the same instance, not a new delegate.
        assertSame(delegate, helper.getDelegate());
        assertSame(helper, delegate.helper);
        assertSame(checkBox, delegate.helper.checkBox);
    }
}
