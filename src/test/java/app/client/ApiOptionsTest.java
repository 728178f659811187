/*
 * Checks that a builder given no values yields options whose bundle is empty and that equal
 * ApiOptions.DEFAULT with the same hash code, as equal objects must.
 */
package app.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiOptionsTest {
    @Test
    public void optionsWithoutKeyAreTheDefault() {
        ApiOptions built = ApiOptions.builder().build();
        assertTrue(built.toBundle().isEmpty());
        assertEquals(ApiOptions.DEFAULT, built);
        assertEquals(ApiOptions.DEFAULT.hashCode(), built.hashCode());
    }
}
