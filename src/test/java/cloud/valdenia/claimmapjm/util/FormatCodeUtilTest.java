/*
 * Checks counting, clamping and filtering of text with § codes. A § and the character after it
 * take no visible space, a trailing § counts as nothing, and a surrogate pair counts once.
 * Clamping keeps codes whole, and a negative limit acts like zero.
 */
package cloud.valdenia.claimmapjm.util;

import static cloud.valdenia.claimmapjm.util.FormatCodeUtil.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FormatCodeUtilTest {
    static final String EMOJI = "\uD83D\uDE00";

    @Test
    void countVisibleSkipsCodes() {
        assertEquals(2, countVisible("§aHi"));
        assertEquals(1, countVisible("a§"));
        assertEquals(2, countVisible(EMOJI + "x"));
        assertEquals(1, countVisible("§" + EMOJI + "x"));
    }

    @Test
    void clampVisibleKeepsCodesWhole() {
        assertEquals("§aHe§l", clampVisible("§aHe§llo", 2));
        assertEquals("ab", clampVisible("ab§", 5));
        assertEquals(EMOJI, clampVisible(EMOJI + EMOJI, 1));
        assertEquals("", clampVisible("§abc", 0));
        assertEquals("", clampVisible("§abc", -1));
    }

    @Test
    void stripUnsupportedRemovesKnm() {
        assertEquals("ABCDEF§aG§LH", stripUnsupported("§kA§KB§nC§ND§mE§MF§aG§LH"));
    }
}
