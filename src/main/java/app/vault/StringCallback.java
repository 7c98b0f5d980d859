/*
 * Callback that receives one string result through onValue.
 */
package app.vault;

public interface StringCallback {
    public void onValue(String  string);
}
