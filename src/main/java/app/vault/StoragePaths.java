package app.vault;

import java.io.File;

/**
 * Relative paths ending in a separator, so a file name can be appended directly, e.g. picturesPath
 * + "a.jpg".
 */
public class StoragePaths {
    static final public String cachePath =
            "Android" + File.separator +
            "data" + File.separator +
            "com.zenritec.photo_vault.photo_vault_app.secret_calculator_app" + File.separator +
            "cache" + File.separator;
    static final public String foldersPath =
            "Android" + File.separator +
            "data" + File.separator +
            "com.zenritec.photo_vault.photo_vault_app.secret_calculator_app" + File.separator +
            "Folders" + File.separator;

    static final public String picturesPath = "Pictures" + File.separator;
}
