package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.utils.PrivateGallery;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import app.vault.GalleryState;
import app.vault.StoragePaths;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test setup. Robolectric gives each test fresh storage but keeps the app's static state
 * between tests, so each test starts with reset(), as a new process would.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Points the app's statics at this test's storage and drops the shared instance. */
    public static void reset() throws Exception {
        File external = Environment.getExternalStorageDirectory();
        PrivateGallery.storagePath = external + File.separator + StoragePaths.foldersPath;
        GalleryState.defaultPath = external + File.separator + "Intruder Selfie";
        GalleryState.imagePaths = null;
        GalleryState.currentPosition = 0;
        Field instance = PrivateGallery.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Takes every network down (online is Robolectric's default). */
    public static void goOffline() {
        ConnectivityManager cm =
                (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).clearAllNetworks();
    }

    /** The folder of a vault folder on external storage, ending with a separator. */
    public static String folderPath(String folderName) {
        return Environment.getExternalStorageDirectory() + File.separator + StoragePaths.foldersPath
                + folderName + File.separator;
    }
}
