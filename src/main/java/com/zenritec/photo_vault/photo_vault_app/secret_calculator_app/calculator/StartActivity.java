package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.calculator;

import app.vault.Animation;
import app.vault.AppHelper;
import app.vault.ExpressionEvaluator;
import app.vault.RevealView;
import app.vault.SymbolMapper;
import app.vault.ViewTransforms;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.gallery.IntroScreen;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.gallery.PasswordRecovery;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.utils.PrivateGallery;

/**
 * The launcher: a calculator that is also the lock. A plain number followed by = is the code:
 * it sets a new code while none is set, runs the change flow that Settings starts, or else opens
 * the vault; any other plain number is a wrong attempt. A long press on = opens PasswordRecovery.
 */
public class StartActivity extends Activity implements View.OnClickListener,
        ExpressionEvaluator.ResultCallback {

    /** The keys that type text, and what each types in ASCII (shown through SymbolMapper). */
    private static final int[] KEYS = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
            R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9, R.id.key_dot, R.id.key_add,
            R.id.key_sub, R.id.key_mul, R.id.key_div, R.id.key_lparen, R.id.key_rparen, R.id.key_sin,
            R.id.key_cos, R.id.key_tan, R.id.key_ln, R.id.key_log};
    private static final String[] TOKENS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", ".",
            "+", "-", "*", "/", "(", ")", "sin", "cos", "tan", "ln", "log"};

    /** Lock states: waiting for the old code, for a new code, or for the code that unlocks. */
    private static final int OLD_CODE = 0, NEW_CODE = 1, UNLOCK = 2;

    private TextView expressionView;
    private TextView resultView;
    private TextView hintView;
    private RevealView revealView;
    private SymbolMapper symbolMapper;
    private ExpressionEvaluator evaluator;
    /** The current result, which = moves into the expression line; null when there is none. */
    private String result;
    /** The first entry of a new code, waiting for the same number again. */
    private String newCode;
    /** Where CLR was last touched, on screen. */
    private int touchX, touchY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        expressionView = (TextView) findViewById(R.id.expression);
        resultView = (TextView) findViewById(R.id.result);
        hintView = (TextView) findViewById(R.id.hint);
        revealView = (RevealView) findViewById(R.id.reveal);
        symbolMapper = new SymbolMapper(this);
        evaluator = new ExpressionEvaluator(symbolMapper);

        for (int i = 0; i < KEYS.length; i++) {
            Button key = (Button) findViewById(KEYS[i]);
            String label = symbolMapper.localize(TOKENS[i]);
            key.setText(label);
            // functions type their opening parenthesis too
            key.setTag(TOKENS[i].length() > 1 ? label + "(" : label);
            key.setOnClickListener(this);
        }
        findViewById(R.id.key_del).setOnClickListener(this);
        findViewById(R.id.key_clr).setOnClickListener(this);
        findViewById(R.id.key_clr).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchX = (int) event.getRawX();
                touchY = (int) event.getRawY();
                return false;
            }
        });
        findViewById(R.id.key_eq).setOnClickListener(this);
        findViewById(R.id.key_eq).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActivity(new Intent(StartActivity.this, PasswordRecovery.class));
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showHint();
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            expressionView.append((String) v.getTag());
        } else if (v.getId() == R.id.key_del) {
            CharSequence text = expressionView.getText();
            expressionView.setText(text.subSequence(0, Math.max(0, text.length() - 1)));
        } else if (v.getId() == R.id.key_clr) {
            clear();
        } else {
            onEquals();
        }
        evaluator.evaluate(expressionView.getText(), this);
    }

    @Override
    public void onResult(String expr, String result, int errorResourceId) {
        this.result = result;
        resultView.setText(errorResourceId != -1 ? getString(errorResourceId) : result);
    }

    /** CLR: empties the display under a reveal from the touch point, hidden once it ends. */
    private void clear() {
        int[] origin = new int[2];
        revealView.getLocationOnScreen(origin);
        Animation reveal = revealView.createRevealAnimator(touchX - origin[0], touchY - origin[1],
                getResources().getColor(R.color.colorAccent));
        reveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewTransforms.setAlpha(revealView, 0.0f);
            }
        });
        reveal.start();
        expressionView.setText("");
    }

    /** =: a plain number goes to the lock; otherwise the result replaces the expression. */
    private void onEquals() {
        String text = symbolMapper.normalize(expressionView.getText().toString());
        if (text.matches("[0-9]+")) {
            enterCode(text);
        } else if (result != null) {
            expressionView.setText(result);
        }
    }

    /** The lock's step for a plain number; the display is cleared unless it was a wrong attempt. */
    private void enterCode(String code) {
        int state = lockState();
        if (state == OLD_CODE) {
            if (code.equals(AppHelper.getStringPref(this, "PREF_PASSWORD"))) {
                AppHelper.putBooleanPref(this, "PREF_IS_OLD_PASSWORD_CONFIRMED", true);
                showHint();
            } else {
                hintView.setText(R.string.lock_wrong_old_code);
            }
        } else if (state == NEW_CODE && newCode == null) {
            newCode = code;
            showHint();
        } else if (state == NEW_CODE && !newCode.equals(code)) {
            newCode = null;
            hintView.setText(R.string.lock_codes_differ);
        } else if (state == NEW_CODE) {
            newCode = null;
            // a change replaces a set code; with none set this is a first code whatever the flags say
            boolean changing = AppHelper.getBooleanPref(this, "PREF_IS_PASSWORD_SET")
                    && AppHelper.getBooleanPref(this, "PREF_IS_CHANGE_PASSWORD_CLICKED");
            AppHelper.putStringPref(this, "PREF_PASSWORD", code);
            AppHelper.putBooleanPref(this, "PREF_IS_PASSWORD_SET", true);
            AppHelper.putBooleanPref(this, "PREF_IS_FROM_PASSWORD_RESET", false);
            clearChangeFlags();
            if (changing) {
                Toast.makeText(this, R.string.lock_code_changed, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                showHint();
                startActivity(new Intent(this, IntroScreen.class));
            }
        } else if (code.equals(AppHelper.getStringPref(this, "PREF_PASSWORD"))) {
            startActivity(new Intent(this, IntroScreen.class));
        } else {
            // a wrong attempt: counted, and the number stays as a calculator shows it
            PrivateGallery.getInstance(this).intruderCount++;
            return;
        }
        expressionView.setText("");
    }

    /** Back during a change leaves it: the next start unlocks with the code that is set. */
    @Override
    public void onBackPressed() {
        clearChangeFlags();
        super.onBackPressed();
    }

    private void clearChangeFlags() {
        AppHelper.putBooleanPref(this, "PREF_IS_CHANGE_PASSWORD_CLICKED", false);
        AppHelper.putBooleanPref(this, "PREF_IS_OLD_PASSWORD_CONFIRMED", false);
    }

    /** The lock's state, from the preferences that Settings and PasswordRecovery set. */
    private int lockState() {
        if (!AppHelper.getBooleanPref(this, "PREF_IS_PASSWORD_SET")) {
            return NEW_CODE;
        }
        if (AppHelper.getBooleanPref(this, "PREF_IS_CHANGE_PASSWORD_CLICKED")) {
            return AppHelper.getBooleanPref(this, "PREF_IS_OLD_PASSWORD_CONFIRMED") ? NEW_CODE : OLD_CODE;
        }
        return UNLOCK;
    }

    /** The hint line says what the lock waits for; it is empty once a code is set. */
    private void showHint() {
        int state = lockState();
        if (state == UNLOCK) {
            hintView.setText("");
        } else {
            hintView.setText(state == OLD_CODE ? R.string.lock_hint_old_code
                    : newCode == null ? R.string.lock_hint_new_code : R.string.lock_hint_repeat_code);
        }
    }
}
