package app.vault;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;

/**
 * Evaluates a string representing an expression and returns the result.
 * Provides a simple interface to the caller.
 *
 */
public class ExpressionEvaluator {

  private static final int DECIMAL_PLACES = 5;

  private final ExpressionParser parser = new ExpressionParser();
  private final SymbolMapper symbolMapper;

  public ExpressionEvaluator(SymbolMapper symbolMapper) {
    this.symbolMapper = symbolMapper;
  }

  public void evaluate(CharSequence expr, ResultCallback callback) {
    evaluate(expr.toString(), callback);
  }

  /**
   * Evaluates the expression and returns via the given callback.
   */
  public void evaluate(String expr, ResultCallback callback) {
    expr = symbolMapper.normalize(expr);

    /* Strip all trailing operators */
    while (expr.length() > 0 && "+-/*".indexOf(expr.charAt(expr.length()-1)) != -1) {
      expr = expr.substring(0, expr.length()-1);
    }

    /* Quick exit checks */
    if (expr.length() == 0) {
      callback.onResult(expr, null, -1);
      return;
    }

    try {
      /* Some shortcuts to avoid expensive parsing of numbers */
      if (Double.valueOf(expr) != null) {
        callback.onResult(expr, null, -1);
        return;
      }
    } catch (NumberFormatException e) {
    }

    try {
      /* Parse the expression */
      double val = parser.evaluate(expr);
      if (Double.isNaN(val)) {
        /* No result available */
        callback.onResult(expr, null, R.string.error_nan);
      }
      else {
        /* Format the result with the appropriate decimal places */
        String result = NumberFormatter.format(val, 12, DECIMAL_PLACES);
        /* Convert ASCII digits and symbols to localized versions */
        result = symbolMapper.localize(result);
        callback.onResult(expr, result, -1);
      }
    } catch (SyntaxException e) {
      callback.onResult(expr, null, R.string.error_syntax);
    }
  }

  /**
   * Result callback interface for when evaluation is complete.
   * The result parameter can be set to null if there's an error.
   */
  public static interface ResultCallback {
    public void onResult(String expr, String result, int errorResourceId);
  }
}
