package app.vault;

/**
 * Thrown by ExpressionParser for text that is not a valid expression.
 */
public class SyntaxException extends Exception {
}
