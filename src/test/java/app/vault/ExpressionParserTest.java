/*
 * Checks the calculator's ExpressionParser and NumberFormatter: evaluation order, unary minus,
 * functions, infinity and NaN, rejection of malformed input with SyntaxException, and how values
 * are rounded and switched to scientific notation. setUp resets shared state through TestSupport
 * before each test.
 */
package app.vault;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ExpressionParserTest {

    private final ExpressionParser parser = new ExpressionParser();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private double eval(String expression) throws SyntaxException {
        return parser.evaluate(expression);
    }

    @Test
    public void precedenceUnaryMinusAndParentheses() throws Exception {
        assertEquals(14, eval("2+3*4"), 0);
        assertEquals(20, eval("(2+3)*4"), 0);
        // Operators group to the left: (1-2)-3 gives -4 where 1-(2-3) would give 2, and 8/2/2
        // gives 2 rather than 8.
        assertEquals(-4, eval("1-2-3"), 0);
        assertEquals(2, eval("8/2/2"), 0);
        assertEquals(6, eval("-2*-3"), 0);
        assertEquals(-2, eval("-(1.5+.5)"), 0);
        assertEquals(3, eval("2--1"), 0);
    }

    @Test
    public void functionsInfinityAndNaN() throws Exception {
        assertEquals(Math.sin(1), eval("sin(1)"), 0);
        assertEquals(Math.cos(1), eval("cos(1)"), 0);
        assertEquals(Math.tan(1), eval("tan(1)"), 0);
        assertEquals(Math.log(100), eval("ln(100)"), 0);
        // log is base 10 and ln natural, so log(10*10) is exactly 2.
        assertEquals(2, eval("log(10*10)"), 0);
        assertEquals(Double.POSITIVE_INFINITY, eval("Infinity"), 0);
        assertEquals(0, eval("1/Infinity"), 0);
        assertEquals(1.2345679E14, eval("1.2345679E14"), 0);
        // Undefined results come back as NaN rather than raising SyntaxException.
        assertTrue(Double.isNaN(eval("0/0")));
        assertTrue(Double.isNaN(eval("ln(-1)")));
    }

    @Test
    public void anythingElseIsASyntaxError() {
        // Every string must throw, and fail is reached only if the parser accepts it. Implicit
        // multiplication such as 2(3), a function without parentheses and trailing text after a
        // valid expression are all rejected.
        for (String bad : new String[] {"", "2+", "*2", "(2", "2)", "2(3)", "sin2", "1.2.3", ".", "2E",
                "abc", "sin(1)x"}) {
            try {
                eval(bad);
                fail(bad);
            } catch (SyntaxException expected) {
                // expected
            }
        }
    }

    @Test
    public void formatterRoundsStripsZerosAndGoesScientificPastTheLimit() {
        // As these cases show, values round to 5 decimals with trailing zeros dropped, so 0.1+0.2
        // prints 0.3 and -0.000001 prints 0 without a sign; once the rounded integer part passes
        // 12 digits the result goes scientific, so 999999999999.9 rounds to 13 digits and prints
        // 1E12.
        assertEquals("0.66667", NumberFormatter.format(2 / 3.0, 12, 5));
        assertEquals("0.3", NumberFormatter.format(0.1 + 0.2, 12, 5));
        assertEquals("100", NumberFormatter.format(100, 12, 5));
        assertEquals("0", NumberFormatter.format(-0.000001, 12, 5));
        assertEquals("123456789012", NumberFormatter.format(123456789012.0, 12, 5));
        assertEquals("1.2345679E14", NumberFormatter.format(123456789012345.0, 12, 5));
        assertEquals("-1.234568E14", NumberFormatter.format(-123456789012345.0, 12, 5));
        assertEquals("1E12", NumberFormatter.format(999999999999.9, 12, 5));
        assertEquals("Infinity", NumberFormatter.format(Double.POSITIVE_INFINITY, 12, 5));
    }
}
