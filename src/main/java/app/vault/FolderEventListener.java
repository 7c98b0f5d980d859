package app.vault;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Folder;

/**
 * Event listener for folder click
 */
public interface FolderEventListener {
    /**
     * Event listener when folder is clicked in a normal way
     *
     * @param folder Clicked folder
     */
    void onFolderSelected(Folder folder);

    /**
     * Event listener when folder is clicked in a selection mode
     *
     * @param folder           Clicked folder
     */
    void onFolderToggled(Folder folder);

    /**
     * Event listener for selection mode state
     *
     * @param mode Selection mode
     */
    void onSelectionModeChanged(boolean mode);

    /**
     * Event listener for edit mode state
     *
     * @param mode Edit mode
     */
    void onEditModeChanged(boolean mode);

    /**
     * Event listener for refreshing
     */
    void onRefresh();
}
