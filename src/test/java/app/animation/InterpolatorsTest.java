/*
 * Checks that lerpClamped maps fractions 0.2 to 0.6 onto 10 to 20 and clamps outside that range.
 */
package app.animation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InterpolatorsTest {
    @Test
    public void lerpsWithinTheFractionRange() {
        assertEquals(10f, Interpolators.lerpClamped(10f, 20f, 0.2f, 0.6f, 0.1f), 0f);
        // 0.4 lies halfway between 0.2 and 0.6, so the result is halfway between 10 and 20.
        assertEquals(15f, Interpolators.lerpClamped(10f, 20f, 0.2f, 0.6f, 0.4f), 1e-5f);
        assertEquals(20f, Interpolators.lerpClamped(10f, 20f, 0.2f, 0.6f, 0.9f), 0f);
        assertEquals(2, Interpolators.lerpInt(0, 3, 0.5f));
    }
}
