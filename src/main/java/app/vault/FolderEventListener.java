package app.vault;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Folder;

/**
 * Hears what the media dialogs confirm
 */
public interface FolderEventListener {
    /**
     * Event listener when the target folder of a move is chosen
     *
     * @param folder Chosen folder
     */
    void onMoveTargetChosen(Folder folder);

    /**
     * Event listener when the target folder of a copy is chosen
     *
     * @param folder           Chosen folder
     */
    void onCopyTargetChosen(Folder folder);

    /**
     * Event listener for a confirmed export to the gallery
     *
     * @param removeFromVault Whether the exported items leave the vault
     */
    void onExportConfirmed(boolean removeFromVault);

    /**
     * Event listener for a confirmed import from the gallery
     *
     * @param deleteOriginals Whether the picked originals are deleted
     */
    void onImportConfirmed(boolean deleteOriginals);

    /**
     * Event listener for a confirmed delete
     */
    void onDeleteConfirmed();
}
