/*
 * Checks the CHILDREN_ALPHA property on a FrameLayout: setting it gives each child that alpha, and
 * reading it back returns the value set.
 */
package app.animation;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChildrenAlphaPropertyTest {
    @Test
    public void setsEveryChildsAlpha() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // A parent with no children reads 1 before anything is set.
        assertEquals(1f, ChildrenAlphaProperty.CHILDREN_ALPHA.get(parent), 0f);
        View first = new View(parent.getContext());
        View second = new View(parent.getContext());
        parent.addView(first);
        parent.addView(second);
        ChildrenAlphaProperty.CHILDREN_ALPHA.set(parent, 0.25f);
        assertEquals(0.25f, first.getAlpha(), 0f);
        assertEquals(0.25f, second.getAlpha(), 0f);
        // After the set, the property reads 0.25 as well, the alpha both children now hold.
        assertEquals(0.25f, ChildrenAlphaProperty.CHILDREN_ALPHA.get(parent), 0f);
    }
}
