/*
 * Static helpers for the vault: network checks, one shared progress dialog, typed reads and writes
 * on a single private preferences file, string and array checks, the first Google account name,
 * and file work on external storage. Folder methods build paths from the external storage root
 * plus StoragePaths.foldersPath plus the folder name. File methods join targetPath and fileName by
 * plain concatenation, so callers must pass a targetPath that ends in a separator. After each
 * create, rename, delete, copy or move, a media scanner broadcast is sent for the affected paths.
 * File I/O sits in try blocks that print and swallow exceptions, so failures show up only as a
 * false result or a missing file.
 */
package app.vault;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Folder;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Media;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("ALL")
public class AppHelper {

    /**
     * Shared by showProgress and hideProgress across all callers. It holds only the most recent
     * dialog, so each showProgress should be matched by a hideProgress before the next one.
     */
    public static ProgressDialog _progressDialog;

    /**
     * Returns true as soon as any known network reports CONNECTED, not only the default one. On
     * API 21 and above it walks getAllNetworks and skips networks whose info is null. Below that
     * it walks the older getAllNetworkInfo array.
     */
    @SuppressWarnings("deprecation")
    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isValid = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = cm.getAllNetworks();
            NetworkInfo networkInfo;
            for (Network mNetwork : networks) {
                networkInfo = cm.getNetworkInfo(mNetwork);
                if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    isValid = true;
                    break;
                }
            }
        } else {
            if (cm != null) {
                NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
                if (networkInfo != null) {
                    for (NetworkInfo anInfo : networkInfo) {
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                            isValid = true;
                            break;
                        }
                    }
                }
            }
        }
        return isValid;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a new dialog on each call and stores it in the shared field. Touches outside the
     * dialog do not close it.
     */
    public static void showProgress(Context context, String message) {
        _progressDialog = new ProgressDialog(context);
        _progressDialog.setMessage(message);
        _progressDialog.setCanceledOnTouchOutside(false);
        _progressDialog.show();
    }

    /**
     * The context argument is not used. The null and isShowing checks make a repeated call, or a
     * call before any showProgress, do nothing.
     */
    public static void hideProgress(Context context) {

        if (_progressDialog != null && _progressDialog.isShowing()) {
            _progressDialog.dismiss();
        }
    }

    /**
     * All the preference helpers use the same private file, PrivateGallery2, so every key shares
     * one namespace. Reading a key as a different type than it was stored with throws
     * ClassCastException. commit writes synchronously and returns whether the write reached
     * storage.
     */
    @SuppressLint("CommitPrefEdits")
    public static boolean putStringPref(Context context, String key, String value) {


        SharedPreferences settings = context.getSharedPreferences(
                "PrivateGallery2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getStringPref(Context context, String key) {


        SharedPreferences settings = context.getSharedPreferences(
                "PrivateGallery2", Context.MODE_PRIVATE);
        //noinspection UnusedAssignment
        String pref = null;
        pref = settings.getString(key, null);
        return pref;
    }

    @SuppressLint("CommitPrefEdits")
    public static boolean putIntPref(Context context, String key, int value) {


        SharedPreferences settings = context.getSharedPreferences(
                "PrivateGallery2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * Missing keys read as -1, so a stored -1 cannot be told apart from no value.
     */
    public static int getIntPref(Context context, String key) {


        SharedPreferences settings = context.getSharedPreferences(
                "PrivateGallery2", Context.MODE_PRIVATE);
        //noinspection UnusedAssignment
        int pref = -1;
        pref = settings.getInt(key, -1);
        return pref;
    }

    @SuppressLint("CommitPrefEdits")
    public static boolean putBooleanPref(Context context, String key, Boolean value) {


        SharedPreferences settings = context.getSharedPreferences(
                "PrivateGallery2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * Missing keys read as false, so a stored false looks the same as an absent key.
     */
    public static boolean getBooleanPref(Context context, String key) {


        SharedPreferences settings = context.getSharedPreferences(
                "PrivateGallery2", Context.MODE_PRIVATE);
        //noinspection UnusedAssignment
        boolean pref = false;
        pref = settings.getBoolean(key, false);
        return pref;
    }

    /**
     * Rejects null, the empty string, and the literal text null in any letter case: NULL and Null
     * both give false. A string of only spaces gives true.
     */
    public static boolean isValidString(String text) {

        return text != null && !text.equalsIgnoreCase("null") && !text.equalsIgnoreCase("");
    }

    /**
     * Returns true only for a non-empty array in which every element is 0. For example, {0,0,0}
     * gives true, {0,5} stops at 5 and gives false, and {} gives false because of the length
     * check. A null array throws.
     */
    public static boolean allZero(int[] array) {

        if (array.length < 1) return false;
        for (int i : array) {
            if (i != 0) return false;
        }
        return true;
    }

    /**
     * Returns the name of the first account of type com.google that AccountManager lists, or null
     * when there is none.
     */
    @SuppressWarnings("deprecation")
    public static String getGoogleAccountName(Context context) {

        AccountManager accountManager = AccountManager.get(context);
        Account account = findGoogleAccount(accountManager);
        return account == null ? null : account.name;
    }

    /**
     * Which account counts as first depends on the order AccountManager returns them in.
     */
    private static Account findGoogleAccount(AccountManager accountManager) {

        final Account[] accounts = accountManager.getAccountsByType("com.google");
        return accounts.length > 0 ? accounts[0] : null;
    }

    /**
     * Creates the folder and an empty .nomedia file inside it, and returns true only when both
     * were newly made. If the directory already exists, nothing is created and the result is
     * false, so false alone does not mean an error.
     */
    public static boolean createFolder(Context context, Folder folder) {
        boolean isCreated = false;
        boolean isNoMediaCreated = false;
        try {


            File dir = new File(
                    Environment.getExternalStorageDirectory(),
                    StoragePaths.foldersPath + folder.name);
            File noMediaFile = new File(
                    Environment.getExternalStorageDirectory(),
                    StoragePaths.foldersPath + folder.name + File.separator + ".nomedia");
            // The .nomedia file is made only together with a new directory, so an existing folder
            // that lacks one is left as it is.
            if (!dir.exists()) {
                isCreated = dir.mkdirs();
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(dir)));
                // createNewFile needs the directory from the step above. If mkdirs failed, this
                // throws, the catch prints the exception, and the method returns false.
                isNoMediaCreated = noMediaFile.createNewFile();
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(noMediaFile)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCreated && isNoMediaCreated;
    }

    /**
     * Moves the folder named folder.name to the name in folder.newName, both under
     * StoragePaths.foldersPath, so newName must hold the new name here. The scan broadcast goes
     * out even when renameTo returns false.
     */
    public static boolean renameFolder(Context context, Folder folder) {
        boolean isRenamed = false;
        try {
            File dir = new File(
                    Environment.getExternalStorageDirectory(),
                    StoragePaths.foldersPath + folder.name);
            File renamedDir = new File(
                    Environment.getExternalStorageDirectory(),
                    StoragePaths.foldersPath + folder.newName);
            // renameTo reports failure by returning false rather than throwing, and that value is
            // what this method returns.
            isRenamed = dir.renameTo(renamedDir);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(renamedDir)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRenamed;
    }

    /**
     * Deletes each direct child, then the folder itself, and returns only whether the folder
     * delete succeeded. File.delete removes a subdirectory only when it is empty, so a non-empty
     * subfolder stays behind and makes the final delete fail. A path that is not a directory gives
     * false.
     */
    public static boolean deleteFolder(Context context, Folder folder) {
        boolean isDeleted = false;
        try {
            File dir = new File(
                    Environment.getExternalStorageDirectory(),
                    StoragePaths.foldersPath + folder.name);
            if (dir.isDirectory()) {
                // dir.list() can return null on an I/O error. The loop then throws, the catch
                // prints it, and the result stays false.
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    new File(dir, children[i]).delete();
                    // The scan is sent for each child whether or not its delete worked.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File(dir, children[i]))));
                }
                boolean deleted = dir.delete();
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(dir)));
                isDeleted = deleted;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDeleted;
    }

    /**
     * Removes the direct children of the cache directory but keeps the directory itself. Nothing
     * happens when the directory does not exist.
     */
    public static boolean clearTempFolder(Context context) {
        boolean isDeleted = false;
        try {


            File dir = new File(
                    Environment.getExternalStorageDirectory(),
                    StoragePaths.cachePath);
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    new File(dir, children[i]).delete();
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File(dir, children[i]))));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDeleted;
    }

    /**
     * Builds a 17-digit local-time stamp: year, month, day, hour, minute, second and millisecond.
     * Stamps therefore sort in time order as plain strings, and two calls in the same millisecond
     * give the same value.
     */
    public static String currentTimestamp() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return dateFormat.format(new Date());
    }

    /**
     * Type 0 treats thumbnailPath as an image, decodes it and scales it to the thumbnail_width by
     * thumbnail_height dimensions. Type 1 takes a micro-size video frame. Any other type makes no
     * bitmap and writes nothing. The result is saved as PNG at thumbnailsFolderPath + fileName, so
     * the folder path must end with a separator.
     */
    public static void saveThumbnail(Context context,
                                     int type,
                                     String fileName,
                                     String thumbnailPath,
                                     String thumbnailsFolderPath) {
        Bitmap thumbBmp;
        thumbBmp = null;
        switch (type) {
            case 0:
                // Decoding happens outside the try block, so only the file write below is guarded.
                thumbBmp = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(thumbnailPath),
                        context.getResources().getDimensionPixelSize(R.dimen.thumbnail_width),
                        context.getResources().getDimensionPixelSize(R.dimen.thumbnail_height));
                break;
            case 1:
                thumbBmp = ThumbnailUtils.createVideoThumbnail(thumbnailPath, MediaStore.Video.Thumbnails.MICRO_KIND);
                break;
        }
        // A null bitmap, such as from a type other than 0 or 1, skips both the write and the scan.
        if (thumbBmp != null) {
            try {


                File folder = new File(thumbnailsFolderPath);
                if (!folder.exists()) {
                    // noinspection ResultOfMethodCallIgnored
                    folder.mkdirs();
                }
                OutputStream fOut;
                fOut = new FileOutputStream(thumbnailsFolderPath + fileName);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(thumbnailsFolderPath + fileName))));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Copies path to targetPath + fileName in 1 KB chunks, then deletes the source. The return
     * value is the result of that delete, so true means the copy ran to the end and the source is
     * gone. An exception during the copy leaves the source in place and returns false.
     */
    public static boolean moveFile(Context context,
                                   String fileName,
                                   String path,
                                   String targetPath) {
        boolean isDeleted = false;
        try {


            File folder = new File(targetPath);
            if (!folder.exists()) {
                // noinspection ResultOfMethodCallIgnored
                folder.mkdirs();
            }
            InputStream fIn;
            OutputStream fOut;
            fIn = new FileInputStream(path);
            fOut = new FileOutputStream(targetPath + fileName);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = fIn.read(buffer)) != -1) {
                fOut.write(buffer, 0, read);
            }
            fIn.close();
            fOut.flush();
            fOut.close();
            // The source is removed only after the copy has been flushed and closed, so a copy
            // that throws never reaches this delete.
            isDeleted = new File(path).delete();
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(path))));
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(targetPath + fileName))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDeleted;
    }

    /**
     * Performs the same chunked copy as moveFile but keeps the source and returns nothing, so a
     * failure shows only as a missing or partial target file.
     */
    public static void copyFile(Context context,
                                String fileName,
                                String path,
                                String targetPath) {
        try {


            File folder = new File(targetPath);
            if (!folder.exists()) {
                // noinspection ResultOfMethodCallIgnored
                folder.mkdirs();
            }
            InputStream fIn;
            OutputStream fOut;
            fIn = new FileInputStream(path);
            fOut = new FileOutputStream(targetPath + fileName);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = fIn.read(buffer)) != -1) {
                fOut.write(buffer, 0, read);
            }
            fIn.close();
            fOut.flush();
            fOut.close();
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(targetPath + fileName))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whether File.delete removed the path. The scan is sent either way, so the media
     * store rescans the path.
     */
    public static boolean deleteFile(Context context, String path) {
        boolean isDeleted = false;
        try {
            isDeleted = new File(path).delete();
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(path))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDeleted;
    }

    /**
     * Copies each media file from the folder's directory into the cache directory under its
     * original name, makes each copy readable by all, and offers the list of file Uris to an email
     * app through a chooser. Two items with the same originalName write to the same cache file, so
     * the later copy wins and both Uris point to it. Any failure while copying ends the loop, and
     * the chooser is not opened.
     */
    @SuppressWarnings("deprecation")
    public static void shareMedia(Context context,
                                  Folder folder,
                                  List<Media> medias) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            emailIntent.setType("message/rfc822");
            ArrayList<Uri> uris = new ArrayList<Uri>();
            // copy each media file to the cache folder and collect its Uri
            for (Media media : medias) {
                // The source file is stored under storageName but copied out under originalName,
                // so the recipient sees the original name.
                String path = Environment.getExternalStorageDirectory() + File.separator
                        + StoragePaths.foldersPath + folder.name + File.separator + media.storageName;
                String fileName = media.originalName;
                String targetPath = Environment.getExternalStorageDirectory() + File.separator
                        + StoragePaths.cachePath;

                File cacheFolder = new File(targetPath);
                if (!cacheFolder.exists()) {
                    // noinspection ResultOfMethodCallIgnored
                    cacheFolder.mkdirs();
                }
                InputStream fIn;
                OutputStream fOut;
                fIn = new FileInputStream(path);
                fOut = new FileOutputStream(targetPath + fileName);
                byte[] buffer = new byte[1024];
                int read;
                while ((read = fIn.read(buffer)) != -1) {
                    fOut.write(buffer, 0, read);
                }
                fIn.close();
                fOut.flush();
                fOut.close();

                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(targetPath + fileName))));

                File fileIn = new File(targetPath + fileName);
                // setReadable(true, false) grants read access to every user, not just the owner,
                // so the receiving app can open the copy.
                fileIn.setReadable(true, false);
                Uri u = Uri.fromFile(fileIn);
                uris.add(u);
            }
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            try {
                context.startActivity(Intent.createChooser(emailIntent, "Choose Email"));
            } catch (ActivityNotFoundException ex) {
                showToast(context, "No mail intent found");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the bundled asset at assetPath to targetPath + fileName with the same chunked loop as
     * copyFile. targetPath must end with a separator.
     */
    public static void copyAsset(Context context,
                                 String assetPath,
                                 String fileName,
                                 String targetPath) {
        try {


            AssetManager assetManager = context.getAssets();
            File folder = new File(targetPath);
            if (!folder.exists()) {
                // noinspection ResultOfMethodCallIgnored
                folder.mkdirs();
            }
            InputStream fIn;
            OutputStream fOut;
            fIn = assetManager.open(assetPath);
            fOut = new FileOutputStream(targetPath + fileName);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = fIn.read(buffer)) != -1) {
                fOut.write(buffer, 0, read);
            }
            fIn.close();
            fOut.flush();
            fOut.close();
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(targetPath + fileName))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
