/*
 * Resolves each colour resource id in IdTable.idTable against the Robolectric application and
 * expects fourteen different colour values.
 */
package app.lookup;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.core.content.ContextCompat;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdTableTest {
    @Test
    public void fourteenDistinctColoursResolve() {
        Context context = RuntimeEnvironment.getApplication();
        // A set keeps each colour int once, so two ids that resolve to the same colour count as
        // one and lower the total.
        Set<Integer> colours = new HashSet<>();
        for (int id : IdTable.idTable) {
            colours.add(ContextCompat.getColor(context, id));
        }
        assertEquals(14, colours.size());
    }
}
