package app.vault;

import android.os.Environment;

import java.io.File;

/**
 * What the intruder photo screens share: the default photo folder, the listed photos as file
 * URIs and the position chosen in the grid.
 */
public class GalleryState {
    /** The intruder photo folder used while no other is chosen in the settings. */
    public static String defaultPath =
            Environment.getExternalStorageDirectory() + File.separator + "Intruder Selfie";
    public static String[] imagePaths;
    public static int currentPosition;
}
