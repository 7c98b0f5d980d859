package app.vault;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Folder;

/**
 * Action listener for folder events
 */
public interface FolderActionListener {
    /**
     * Event listener for creating a folder
     *
     * @param folder Created folder
     */
    void onFolderCreated(Folder folder);

    /**
     * Event listener for renaming a folder
     *
     * @param folder Renamed folder
     */
    void onFolderRenamed(Folder folder);

    /**
     * Event listener for deleting a folder
     *
     * @param folder Deleted folder
     */
    void onFolderDeleted(Folder folder);
}
