package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model;

/**
 * One theme entry: a colour name with its primary and accent colour codes ("#RRGGBB"). Some
 * screens fill colorName, colorCode and accentColorCode instead of the first three fields.
 */
public class ThemeColor {
    public String name;
    public String primaryColor;
    public String accentColor;
    public String colorName;
    public String colorCode;
    public String accentColorCode;

    public ThemeColor() {
    }

    public ThemeColor(String name, String primaryColor, String accentColor) {
        this.name = name;
        this.primaryColor = primaryColor;
        this.accentColor = accentColor;
    }
}
