package app.vault;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Formats calculator results.
 */
public class NumberFormatter {

    /**
     * Rounds value to the given decimals without trailing zeros; once that plain form is longer
     * than maxLength, gives the longest scientific form (e.g. 1.2345679E14) that fits instead.
     */
    public static String format(double value, int maxLength, int decimals) {
        if (Double.isInfinite(value)) {
            return Double.toString(value);
        }
        BigDecimal exact = BigDecimal.valueOf(value);
        String plain = exact.setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        if (plain.length() <= maxLength) {
            return plain;
        }
        for (int digits = maxLength; ; digits--) {
            BigDecimal rounded = exact.round(new MathContext(digits)).stripTrailingZeros();
            int exponent = rounded.precision() - rounded.scale() - 1;
            String scientific = rounded.movePointLeft(exponent).toPlainString() + "E" + exponent;
            if (scientific.length() <= maxLength || digits == 1) {
                return scientific;
            }
        }
    }
}
