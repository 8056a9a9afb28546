/*
 * Checks the float-to-whole-number helpers of MathUtils against fixed cases, rounding to the
 * nearest value and flooring.
 */
package app.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The whole-number helpers. */
public class MathUtilsTest {

    @Test
    public void roundGivesTheNearestWholeNumber() {
        assertEquals(3, MathUtils.round(2.9f));
        // 2.5 gives 3, so a half rounds up rather than to the even neighbour 2.
        assertEquals(3, MathUtils.round(2.5f));
        assertEquals(2, MathUtils.round(2.4f));
        assertEquals(-1, MathUtils.round(-1.2f));
    }

    @Test
    public void floorGivesTheWholeNumberBelow() {
        assertEquals(2, MathUtils.floor(2.1f));
        assertEquals(2, MathUtils.floor(2.0f));
        // -0.5 gives -1, not 0: floor goes toward negative infinity, unlike a cast to int, which
        // truncates toward zero.
        assertEquals(-1, MathUtils.floor(-0.5f));
    }
}
