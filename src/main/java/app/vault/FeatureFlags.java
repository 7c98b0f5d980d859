/*
 * Holds six boolean switches, all true by default, that loadRemoteFlags in RatingDialog stores on
 * PrivateGallery. toString joins them with spaces, for example: true true false true true true.
 */
package app.vault;

public class FeatureFlags  {
    public boolean is_1 = true;
    public boolean is_2 = true;
    public boolean is_3 = true;
    public boolean is_4 = true;
    public boolean is_5 = true;
    public boolean is_6 = true;

    public FeatureFlags() {
    }

    public FeatureFlags(boolean is_1, boolean is_2, boolean is_3, boolean is_4, boolean is_5, boolean is_6) {
        this.is_1 = is_1;
        this.is_2 = is_2;
        this.is_3 = is_3;
        this.is_4 = is_4;
        this.is_5 = is_5;
        this.is_6 = is_6;
    }

    @Override
    public String toString() {
        return "" + is_1 + " " + is_2 + " " + is_3 + " " + is_4 + " " + is_5 + " " + is_6;
    }
}
