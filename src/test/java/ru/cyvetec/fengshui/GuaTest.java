/*
 * Runs plain JVM tests of Gua's number rule and direction lists; a null context is enough for
 * these calls. The inline notes trace the rule the tests expect. The year's last two digits are
 * added, and any two-digit sum is folded by adding its digits. A man takes 10 minus that before
 * 2000 and 9 minus it from 2000. A woman adds 5 up to 2000 and 6 after it, folding again. A result
 * of 0 counts as 9, and 5 becomes 2 for men and 8 for women.
 */
package ru.cyvetec.fengshui;

import static org.junit.Assert.assertEquals;

import java.util.EnumSet;

import org.junit.Test;

public class GuaTest {
    private final Gua gua = new Gua(null);

    @Test
    public void yearsBeforeFromAndAfter2000() {
        assertEquals(1, gua.getGua(1, 1, 1990, false)); // 10 - 9
        assertEquals(8, gua.getGua(1, 1, 2001, false)); // 9 - 1
        assertEquals(7, gua.getGua(1, 1, 2001, true));  // 1 + 6
        assertEquals(9, gua.getGua(1, 1, 2000, false)); // 9 - 0
        assertEquals(1, gua.getGua(1, 1, 1900, false)); // 10 - 0 = 10, folded to 1
        assertEquals(6, gua.getGua(1, 1, 1985, false)); // 8 + 5 = 13, folded to 4; 10 - 4
        assertEquals(9, gua.getGua(1, 1, 2009, false)); // 9 - 9 = 0, which is 9
    }

    @Test
    public void fiveTurnsIntoTwoForMenAndEightForWomen() {
        assertEquals(2, gua.getGua(1, 1, 1950, false)); // 10 - 5
        assertEquals(2, gua.getGua(1, 1, 2004, false)); // 9 - 4
        assertEquals(8, gua.getGua(1, 1, 2000, true));  // 0 + 5: the year 2000 still adds 5
        assertEquals(8, gua.getGua(1, 1, 1999, true));  // 18 folded to 9, + 5 = 14, folded to 5
    }

    @Test
    public void numbersOutsideOneToNineFallBackToOne() {
        // Numbers outside 1 to 9 give gua 1's data instead of failing.
        assertEquals(1, gua.getGua(0).getNumber());
        assertEquals(1, gua.getGua(-1).getNumber());
        assertEquals(1, gua.getGua(10).getNumber());
    }

    @Test
    public void goodAndBadListsNameEveryDirectionOnce() {
        for (int n = 1; n <= 9; n++) {
            // 5 is skipped because the number rule never yields it: it always becomes 2 or 8.
            if (n == 5) continue;
            Gua.GuaNumber number = gua.getGua(n);
            EnumSet<Gua.Directions> seen = EnumSet.noneOf(Gua.Directions.class);
            for (int i = 0; i < number.positiveCount(); i++) seen.add(number.getPositive(i));
            for (int i = 0; i < number.negativeCount(); i++) seen.add(number.getNegative(i));
            // The two lists must hold eight entries between them and, together, name every
            // Directions constant.
            assertEquals("gua " + n, 8, number.positiveCount() + number.negativeCount());
            assertEquals("gua " + n, EnumSet.allOf(Gua.Directions.class), seen);
        }
    }
}
