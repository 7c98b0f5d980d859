/*
 * Evaluates one expression string to a double by recursive descent: evaluate resets a cursor, sum
 * calls product, product calls unary, unary calls atom, and atom recurses into sum for
 * parentheses, so each lower level binds tighter. All methods share the text and pos fields, so
 * one instance parses one string at a time.
 */
package app.vault;

/**
 * A recursive-descent parser for normalised calculator text: + - * / with the usual precedence,
 * unary minus, parentheses, decimals (also in E notation, as NumberFormatter writes them),
 * Infinity and the functions sin, cos, tan (radians), ln (natural) and log (base 10).
 */
public class ExpressionParser {

    private static final String[] FUNCTIONS = {"sin", "cos", "tan", "ln", "log"};

    private String text;
    private int pos;

    public double evaluate(String expression) throws SyntaxException {
        text = expression;
        pos = 0;
        double value = sum();
        // Text the grammar stops short of, such as the bracket in "2)", is an error rather than
        // ignored.
        if (pos < text.length()) {
            throw new SyntaxException();
        }
        return value;
    }

    /** sum := product (('+' | '-') product)* */
    private double sum() throws SyntaxException {
        double value = product();
        // Looping instead of recursing makes the operators left-associative: "8-3-2" gives (8-3)-2
        // = 3.
        while (true) {
            if (eat('+')) {
                value += product();
            } else if (eat('-')) {
                value -= product();
            } else {
                return value;
            }
        }
    }

    /** product := unary (('*' | '/') unary)* */
    private double product() throws SyntaxException {
        double value = unary();
        while (true) {
            if (eat('*')) {
                value *= unary();
            } else if (eat('/')) {
                // Division by zero yields Infinity or NaN here, not an exception.
                value /= unary();
            } else {
                return value;
            }
        }
    }

    /** unary := '-' unary | atom */
    private double unary() throws SyntaxException {
        return eat('-') ? -unary() : atom();
    }

    /** atom := '(' sum ')' | function '(' sum ')' | Infinity | number */
    private double atom() throws SyntaxException {
        if (eat('(')) {
            double value = sum();
            if (!eat(')')) {
                throw new SyntaxException();
            }
            return value;
        }
        for (String function : FUNCTIONS) {
            // The name must be followed directly by "(", so "sin 2" falls through to number and
            // fails; the recursive atom call then consumes the parenthesised argument.
            if (text.startsWith(function + "(", pos)) {
                pos += function.length();
                return apply(function, atom());
            }
        }
        if (text.startsWith("Infinity", pos)) {
            pos += "Infinity".length();
            return Double.POSITIVE_INFINITY;
        }
        return number();
    }

    private double apply(String function, double x) {
        switch (function) {
            case "sin": return Math.sin(x);
            case "cos": return Math.cos(x);
            case "tan": return Math.tan(x);
            case "ln": return Math.log(x);
            // Only "log" reaches this branch, since atom passes just the five names.
            default: return Math.log10(x);
        }
    }

    /** number := [0-9.]+ ('E' [0-9]+)? */
    private double number() throws SyntaxException {
        int start = pos;
        while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
            pos++;
        }
        if (pos > start && eat('E')) {
            while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
                pos++;
            }
        }
        // Malformed runs such as "." or "1.2.3" fail to parse here and become a SyntaxException.
        try {
            return Double.parseDouble(text.substring(start, pos));
        } catch (NumberFormatException e) {
            throw new SyntaxException();
        }
    }

    /**
     * Matches exactly one character with no whitespace skipping, and moves the cursor only on a
     * match, so callers can try alternatives in turn.
     */
    private boolean eat(char c) {
        if (pos < text.length() && text.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }
}
