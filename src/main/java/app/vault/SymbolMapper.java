/*
 * Builds a two-way table between the ASCII symbols the evaluator uses and the strings shown for
 * the current locale: the decimal separator, ten digits, three operators, five function names and
 * infinity. normalize rewrites displayed text to the ASCII keys, and localize does the reverse.
 * Both replace entry by entry in HashMap iteration order, which is unspecified.
 */
package app.vault;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;

import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Utility class: Simple ASCII <-> Unicode conversions for digits and symbols.
 */
public class SymbolMapper {

  private final Map<String, String> symbolMap = new HashMap<String, String>();

  /* Need API 21 for creating Locales with extensions */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public SymbolMapper(Context context) {

    Locale locale = context.getResources().getConfiguration().locale;
    // Only on Lollipop and later, and only when the resource flag is false, the locale gets the
    // "nu=latn" keyword so DecimalFormatSymbols reports the Latin digits 0 to 9.
    if (AndroidCompat.isLollipopOrLater() &&
        !context.getResources().getBoolean(R.bool.use_localized_digits)) {
      /* Override default localized digits with Latin */
      locale = new Locale.Builder().setLocale(locale).setUnicodeLocaleKeyword("nu", "latn")
          .build();
    }

    DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
    char zeroDigit = symbols.getZeroDigit();

    /* Localized decimal separator */
    symbolMap.put(".", String.valueOf(symbols.getDecimalSeparator()));

    /* Numbers */
    for (int i = 0; i < 10; i++) {
      // Digits are consecutive from the locale's zero; with Latin digits, zeroDigit '0' plus 7
      // gives '7', so such entries map to themselves.
      symbolMap.put(Integer.toString(i), String.valueOf((char) (zeroDigit + i)));
    }

    /* Symbols */
    symbolMap.put("/", context.getString(R.string.op_div));
    symbolMap.put("*", context.getString(R.string.op_mul));
    symbolMap.put("-", context.getString(R.string.op_sub));

    /* Functions */
    symbolMap.put("cos", context.getString(R.string.fun_cos));
    symbolMap.put("ln", context.getString(R.string.fun_ln));
    symbolMap.put("log", context.getString(R.string.fun_log));
    symbolMap.put("sin", context.getString(R.string.fun_sin));
    symbolMap.put("tan", context.getString(R.string.fun_tan));

    /* Constants */
    symbolMap.put("Infinity", context.getString(R.string.inf));
  }

  public String normalize(String expression) {
    for (Map.Entry<String, String> entry : symbolMap.entrySet()) {
      expression = expression.replace(entry.getValue(), entry.getKey());
    }

    return expression;
  }

  public String localize(String expression) {
    for (Map.Entry<String, String> entry : symbolMap.entrySet()) {
      expression = expression.replace(entry.getKey(), entry.getValue());
    }

    return expression;
  }
}
