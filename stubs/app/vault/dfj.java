// Stand-in for the renamed file utilities: hands on to commons-io's FileUtils.
package app.vault;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

public class dfj {

    /** Deletes the directory with all it holds; a missing one is fine. */
    public static void a(File directory) throws IOException {
        FileUtils.deleteDirectory(directory);
    }

    /** Deletes a file or directory, never throwing. */
    public static void c(File file) {
        FileUtils.deleteQuietly(file);
    }

    /** Makes the directory and any missing parents. */
    public static void d(File directory) throws IOException {
        FileUtils.forceMkdir(directory);
    }
}
