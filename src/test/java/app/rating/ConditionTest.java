/*
 * Tests Condition in two ways. The first reads one named stream of rules from a JSON object, whose
 * conditions map holds arrays of name, value and operator entries. The second compares a current
 * value with a threshold under each numeric operator code. The last test checks what ProManager
 * reports when no remote rules are loaded.
 */
package app.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvenia.basetna.TnaApp;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.ProManager;

@RunWith(RobolectricTestRunner.class)
public class ConditionTest {
    /**
     * Two rules under the block stream; each value becomes the condition's threshold and each
     * operator is an integer code.
     */
    private static final String RULES = "{\"conditions\":{\"block\":["
            + "{\"name\":\"appLaunches\",\"value\":3,\"operator\":1},"
            + "{\"name\":\"InstallationElapsedTime\",\"value\":60,\"operator\":-1}]}}";

    @Test
    public void parsesTheRulesOfOneStream() {
        ArrayList<Condition> block = Condition.parseConditions(RULES, "block");
        assertEquals(2, block.size());
        assertEquals("appLaunches", block.get(0).name);
        assertEquals(3, block.get(0).threshold);
        // A stream missing from the JSON, or an empty input string, gives an empty list rather
        // than an exception.
        assertEquals(0, Condition.parseConditions(RULES, "restrict").size());
        assertEquals(0, Condition.parseConditions("", "block").size());
    }

    /**
     * Builds one condition, sets its current value and returns whether it passes.
     */
    private static boolean check(int operator, int threshold, int current) {
        Condition condition = new Condition("appLaunches", threshold, operator);
        condition.setCurrentValue(current);
        return condition.passes();
    }

    @Test
    public void comparesWithEachOperator() {
        // Operator 0 passes only on equality, 1 only when the value is above the threshold, and -1
        // when it is below. Operator 2 passes at 10 but not at 11 against a threshold of 5.
        assertTrue(check(0, 5, 5));
        assertFalse(check(0, 5, 6));
        assertTrue(check(1, 5, 6));
        assertFalse(check(1, 5, 5));
        assertTrue(check(-1, 5, 4));
        assertTrue(check(2, 5, 10));
        assertFalse(check(2, 5, 11));
        // An unknown operator code fails. So does -999 as either the current value or the
        // threshold, even where the comparison would hold (-999 < 5, 0 > -999).
        assertFalse(check(7, 5, 5));
        assertFalse(check(-1, 5, -999));
        assertFalse(check(1, -999, 0));
    }

    @Test
    public void proManagerWithNoRemoteRules() {
        // With no rules loaded, nothing is blocked or restricted, the app counts as unlocked and
        // no rate dialog is due.
        ProManager pro = ProManager.getInstance();
        assertFalse(pro.isBlocked());
        assertFalse(pro.isRestricted());
        assertTrue(pro.isUnlocked());
        assertFalse(pro.shouldShowRateDialog());
    }
}
