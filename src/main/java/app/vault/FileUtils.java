package app.vault;

import java.io.File;
import java.io.IOException;

/**
 * File operations of the intruder photo settings, on commons-io.
 */
public class FileUtils {

    /**
     * Copies the folder's contents into the destination folder; with preserveDates the copies keep
     * the originals' modification times.
     */
    public static void copyFolder(File source, File destination, boolean preserveDates)
            throws IOException {
        org.apache.commons.io.FileUtils.copyDirectory(source, destination, preserveDates);
    }

    public static void deleteFolder(File folder) throws IOException {
        org.apache.commons.io.FileUtils.deleteDirectory(folder);
    }

    public static void deleteFile(File file) throws IOException {
        org.apache.commons.io.FileUtils.forceDelete(file);
    }
}
