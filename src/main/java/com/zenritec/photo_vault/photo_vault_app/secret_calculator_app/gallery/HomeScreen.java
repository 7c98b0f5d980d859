/*
 * Shows the vault's folders in a grid and works in two modes chosen by intent extras. In normal
 * mode a tap opens a folder, or asks for its password first. In move or copy mode a tap opens a
 * dialog for that folder, and a chosen folder is handed back to the caller through setResult. The
 * folders list is reloaded from GalleryDatabase on every resume and after each successful create,
 * rename or delete callback, and the grid's click positions index straight into that list. The
 * column count is worked out once from the grid width after layout.
 */
package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.gallery;

import app.vault.AddFolderDialog;
import app.vault.AppHelper;
import app.vault.BaseActivity;
import app.vault.CopyMediaDialog;
import app.vault.DeleteFolderDialog;
import app.vault.EditFolderDialog;
import app.vault.EditLockedFolderDialog;
import app.vault.FolderActionListener;
import app.vault.FolderEventListener;
import app.vault.FolderGridAdapter;
import app.vault.GalleryDatabase;
import app.vault.InterstitialAdHelper;
import app.vault.Logger;
import app.vault.MoveMediaDialog;
import app.vault.NetworkStatus;
import app.vault.OpenLockedFolderDialog;
import app.vault.RatingDialog;
import app.vault.ResourceCompat;
import app.vault.StringCallback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.activities.MainActivity;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Folder;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.ThemeColor;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.utils.PrivateGallery;
import com.getbase.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;

import vn.tungdx.mediapicker.widget.HeaderGridView;

/**
 * Implements four callback interfaces, but only the folder create, rename and delete callbacks and
 * the move and copy target callbacks do any work here.
 */
public class HomeScreen extends BaseActivity implements StringCallback,
        FolderActionListener, FolderEventListener, View.OnClickListener {
    private static final String TAG = HomeScreen.class.getSimpleName();
    /**
     * Replaced by a new adapter on every loadFolders call, so the layout listener always reads
     * whichever adapter is current.
     */
    private FolderGridAdapter folderAdapter;
    /**
     * Grid click positions are used as indexes into this list, so it must be the same list given
     * to the adapter; loadFolders assigns both together.
     */
    private ArrayList<Folder> folders;
    private HeaderGridView gridView;
    private Context context;
    private GalleryDatabase database;
    private FloatingActionButton addFolderButton;
    private Menu menu;
    /**
     * The dialogs are kept in fields so the database callbacks can focus or dismiss whichever one
     * is showing.
     */
    private AddFolderDialog createFolderDialog;
    private EditFolderDialog folderDialog;
    private EditLockedFolderDialog lockedFolderDialog;
    /**
     * Set only from intent extras. If both are set, the item click handler checks move first, so
     * move wins.
     */
    private boolean isMoveMode = false, isCopyMode = false;

    /**
     * Pixel sizes read from dimension resources and used only to work out the grid's column count.
     */
    private int iconSize, iconSpacing;
    NetworkStatus networkStatus;

    private Toolbar toolbar = null;

    /**
     * Returns without doing anything until the options menu has been inflated, so calls made
     * during onCreate change nothing. Values other than VISIBLE, GONE or INVISIBLE leave the item
     * as it is.
     */
    private void updateEditMenu(int visibility) {
        if (menu == null) {
            return;
        }
        MenuItem editTask = menu.findItem(R.id.menu_edit);
        if (visibility == View.VISIBLE) {
            editTask.setVisible(true);
        }
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            editTask.setVisible(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. readIntentExtras sets context, database, icon sizes and the mode
        // flags that setupGridView and setupListeners read. setupListeners needs the views found
        // in setupGridView. networkStatus must exist before showInterstitialAd dereferences it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        setupToolbar();
        readIntentExtras();
        setupGridView();
        setupListeners();
        networkStatus = new NetworkStatus(this);
        if (networkStatus.isConnectedWifiOrMobile()) {
            RatingDialog.loadRemoteFlags(this);
        }
        showInterstitialAd();
        // Only walks the private storage path and logs each entry; nothing is loaded from it.
        scanDirectory(new File(PrivateGallery.storagePath));
        if (isStorageAvailable()) {
            onFolderActionDone();
        }
    }


    @Override
    public void onValue(String value) {
    }

    @Override
    /// OnCreate toolbar Menu
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        this.menu = menu;
        // the edit item stays hidden while a target folder is being chosen
        if (isMoveMode || isCopyMode) {
            // This is where the edit item is actually hidden in move or copy mode, because the
            // menu did not yet exist when setupGridView asked for it.
            updateEditMenu(View.INVISIBLE);
        }

        return true;
    }


    /**
     * super is not called, so back does not finish the activity here; whatever follows is left to
     * RatingDialog.
     */
    @Override
    public void onBackPressed() {
        RatingDialog.showRatingDialogIfNeeded(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // The toolbar's up arrow takes the same path as the back button.
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.menu_setting:
                // The ad check runs before settings opens. It may start a load or show an ad that
                // has already loaded.
                showInterstitialAd();
                startActivity(new Intent(context, MainActivity.class));
                break;
            case R.id.menu_rate:
                Uri marketUri = Uri.parse("market://details?id=com.zenritec.photo_vault.photo_vault_app.secret_calculator_app");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                // To count with Play market backstack, After pressing back button,
                // to taken back to our application, we need to add following flags to intent.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // Tries the store app's market scheme first. If no activity can handle it, the
                // same listing is opened as a web page.
                try {
                    startActivity(goToMarket);
                } catch (android.content.ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google" +
                                    ".com/store/apps/details?id=com.zenritec.photo_vault.photo_vault_app.secret_calculator_app")));
                }

                break;
            case R.id.menu_share:

                // Any exception while building or starting the share chooser is ignored, and the
                // item still counts as handled.
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                            "com.zenritec.photo_vault.photo_vault_app.secret_calculator_app");
                    String shareMessage = RatingDialog.shareText;
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {
                }
                break;
            case R.id.menu_more:
                Uri uri = Uri.parse("market://developer?id=example_developer");
                Intent developerIntent = new Intent(Intent.ACTION_VIEW, uri);
                // To count with Play market backstack, After pressing back button,
                // to taken back to our application, we need to add following flags to intent.
                developerIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // Same fallback as the rate item: if the market scheme cannot be opened, the web
                // page is used instead.
                try {
                    startActivity(developerIntent);
                } catch (android.content.ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/developer?id=example_developer")));
                }
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * Besides reading extras, this sets context, database and the icon sizes that later steps
     * depend on. Only the presence of each key matters; its value is never read.
     */
    private void readIntentExtras() {
        context = this;
        database = new GalleryDatabase(context);
        iconSize = getResources().getDimensionPixelSize(R.dimen.adapter_folder_iv_size);
        iconSpacing = getResources().getDimensionPixelSize(R.dimen.adapter_folder_iv_spacing);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("BUNDLE_IS_MEDIA_MOVE_CLICKED")) {
                isMoveMode = true;
            }
            if (extras.containsKey("BUNDLE_IS_MEDIA_COPY_CLICKED")) {
                isCopyMode = true;
            }
        }

    }
    public void setupToolbar()
    {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //overriding the default toolbar menu indicator
        toolbar.setTitleTextColor(ResourceCompat.getColor(getApplicationContext(), R.color.white));
        toolbar.setOverflowIcon(ResourceCompat.getDrawable(
                getApplicationContext(), R.drawable.ic_more_vert_white_24dp));
    }

    private void setupGridView() {
        addFolderButton = (FloatingActionButton) findViewById(R.id.famMenu);

        gridView = (HeaderGridView) findViewById(R.id.gvfolder);
        // Runs on every layout pass but only computes while the adapter reports zero columns.
        // Example: width 1080, iconSize 300 and spacing 20 give floor(1080 / 320) = 3 columns,
        // each 1080 / 3 - 20 = 340 pixels wide.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (folderAdapter != null) {
                            if (folderAdapter.getNumColumns() == 0) {
                                int numCols = (int) Math.floor(gridView
                                        .getWidth()
                                        / (iconSize + iconSpacing));

                                // Skips the pass when the grid is narrower than one cell or not
                                // yet measured, which avoids dividing by zero.
                                if (numCols > 0) {
                                    int columnWidth = (gridView.getWidth() / numCols)
                                            - iconSpacing;
                                    folderAdapter.setNumColumns(numCols);
                                    folderAdapter.setColumnWidth(columnWidth);
                                }
                            }
                        }
                    }
                });

        if (isMoveMode) {
            updateEditMenu(View.INVISIBLE);
        }
        if (isCopyMode) {
            updateEditMenu(View.INVISIBLE);
        }
    }

    /**
     * The database is closed again before the adapter is built, so nothing keeps it open between
     * reloads.
     */
    private void loadFolders() {
        database.openReadOnly();
        folders = database.getAllFolders();
        database.close();

        folderAdapter = new FolderGridAdapter(context, folders);
        gridView.setAdapter(folderAdapter);
        folderAdapter.notifyDataSetChanged();
    }

    private void setupListeners() {
        addFolderButton.setColorNormal(ResourceCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        addFolderButton.setColorPressed(ResourceCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        addFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog and stores it, so onFolderCreated always talks to
                // the most recent one.
                createFolderDialog = new AddFolderDialog(context);
                createFolderDialog.show();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (isMoveMode) {
                    new MoveMediaDialog(context, folders.get(position)).show();

                } else if (isCopyMode) {
                    new CopyMediaDialog(context, folders.get(position)).show();
                } else {
                    Folder folder = folders.get(position);
                    // A folder with a password goes through the unlock dialog instead of straight
                    // to FolderDetails.
                    if (AppHelper.isValidString(folder.password)) {
                        new OpenLockedFolderDialog(context, folder).show();
                    } else {
                        startActivity(new Intent(context, FolderDetails.class)
                                .putExtra("BUNDLE_FOLDER", folder));
                    }
                }
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Returning true consumes the long press, so no ordinary item click follows it.
                showFolderMenu(folders.get(position));
                return true;
            }
        });
    }

    private void showFolderMenu(final Folder folder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(R.array.folder_option_menu, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The cases follow the order of R.array.folder_option_menu: 0 edits, 1 deletes,
                // and any other index is ignored.
                switch (which) {
                    case 0:
                        openFolderDialog(folder);
                        break;
                    case 1:
                        showDeleteDialog(folder);
                        break;
                }
            }
        });
        builder.show();
    }

    private void openFolderDialog(Folder folder) {
        // A folder with a password gets the locked edit dialog. Each variant is stored in its own
        // field, which is why onFolderRenamed checks both.
        if (AppHelper.isValidString(folder.password)) {
            lockedFolderDialog = new EditLockedFolderDialog(context, folder);
            lockedFolderDialog.show();
        } else {
            folderDialog = new EditFolderDialog(context, folder);
            folderDialog.show();
        }
    }

    private void showDeleteDialog(final Folder folder) {
        new DeleteFolderDialog(context, folder).show();
    }

    /**
     * The transaction is marked successful whatever insertFolder returns. result is -1 when the
     * insert failed, 0 when the name already exists, and anything else on success.
     */
    @Override
    public void onFolderCreated(Folder folder) {
        database.openReadWrite();
        database.beginTransaction();
        int result = database.insertFolder(folder);
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();

        if (result == -1) {
            //folder could not added
            AppHelper.showToast(context, getResources().getString(R.string.string_folder_could_not_created));
        } else if (result == 0) {
            //folder already exist with given name
            AppHelper.showToast(context, getResources().getString(R.string.string_folder_already_exist));
            // The add dialog stays open so the user can type a different name.
            createFolderDialog.focusNameField();
        } else {
            createFolderDialog.dismiss();
            // The folder is created on disk only after the database insert succeeds, then the grid
            // is reloaded.
            AppHelper.createFolder(context, folder);
            loadFolders();
        }
    }



    /**
     * updateFolder uses different codes from insertFolder: -1 means the name is taken, 0 means
     * nothing was renamed, anything else is success. Either edit dialog may be the one showing, so
     * both are checked.
     */
    @Override
    public void onFolderRenamed(Folder folder) {
        database.openReadWrite();
        database.beginTransaction();
        int result = database.updateFolder(folder);
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();

        if (result == -1) {
            //folder already exist with given name
            AppHelper.showToast(context, getResources().getString(R.string.string_folder_already_exist));
            if (folderDialog != null && folderDialog.isShowing()) {
                folderDialog.focusName();
            }
            if (lockedFolderDialog != null && lockedFolderDialog.isShowing()) {
                lockedFolderDialog.focusName();
            }

        } else if (result == 0) {
            //folder could not renamed
            if (folderDialog != null && folderDialog.isShowing()) {
                folderDialog.dismiss();
            }
            if (lockedFolderDialog != null && lockedFolderDialog.isShowing()) {
                lockedFolderDialog.dismiss();
            }
        } else {
            if (folderDialog != null && folderDialog.isShowing()) {
                folderDialog.dismiss();
            }
            if (lockedFolderDialog != null && lockedFolderDialog.isShowing()) {
                lockedFolderDialog.dismiss();
            }
            // The folder on disk is renamed only when the database reported success.
            AppHelper.renameFolder(context, folder);
            loadFolders();
        }
    }

    @Override
    public void onFolderDeleted(Folder folder) {
        database.openReadWrite();
        database.beginTransaction();
        int result = database.deleteFolder(folder);
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();

        // A result of 0 means no row was deleted; any other value counts as success, removes the
        // folder on disk and reloads the grid.
        if (result == 0) {
            //folder could not deleted
            AppHelper.showToast(context, getResources().getString(R.string.string_folder_could_not_deleted));
        } else {
            AppHelper.deleteFolder(context, folder);
            loadFolders();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDeleteConfirmed() {

    }

    @Override
    public void onMoveTargetChosen(Folder folder) {
        // Hands the chosen folder back under BUNDLE_MOVE_TO_FOLDER and closes the picker; the
        // caller reads it from the result intent.
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_MOVE_TO_FOLDER", folder);
        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void onCopyTargetChosen(Folder folder) {
        // Same as the move case, but the folder goes back under BUNDLE_COPY_TO_FOLDER.
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_COPY_TO_FOLDER", folder);
        setResult(RESULT_OK, intent);

        finish();

    }

    @Override
    public void onExportConfirmed(boolean removeFromVault) {
    }

    @Override
    public void onImportConfirmed(boolean deleteOriginals) {
    }


    /**
     * Theme and folder list are refreshed on every resume, so changes made on other screens show
     * up when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        applyTheme();
        loadFolders();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * If any of the three theme preferences is missing, all three are reset to the blue-grey
     * default and saved, so a partly stored theme is never mixed in. Only the accent colour is
     * used here, for the status bar.
     */
    private void applyTheme() {
        ThemeColor themeColor = new ThemeColor();
        themeColor.name = AppHelper.getStringPref(context, "PREF_APPTHEME_COLORNAME");
        themeColor.primaryColor = AppHelper.getStringPref(context, "PREF_APPTHEME_COLORCODE");
        themeColor.accentColor = AppHelper.getStringPref(context, "PREF_APPTHEME_ACCENTCOLORCODE");

        if (!AppHelper.isValidString(themeColor.name) || !AppHelper.isValidString(themeColor.primaryColor) || !AppHelper.isValidString(themeColor.accentColor)) {
            themeColor.name = "BLUE GREY";
            themeColor.primaryColor = "#607D8B";
            themeColor.accentColor = "#455A64";
            AppHelper.putStringPref(context, "PREF_APPTHEME_COLORNAME", themeColor.name);
            AppHelper.putStringPref(context, "PREF_APPTHEME_COLORCODE", themeColor.primaryColor);
            AppHelper.putStringPref(context, "PREF_APPTHEME_ACCENTCOLORCODE", themeColor.accentColor);
        }

        // setStatusBarColor exists only from Lollipop on, so older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor(themeColor.accentColor));
        }

    }

    /**
     * Walks the tree depth first, logging each entry and recursing into every subdirectory. A path
     * that does not exist is skipped quietly.
     */
    private void scanDirectory(File dir) {
        if (dir.exists()) {
            File[] listFile = dir.listFiles();
            // listFiles gives null for a folder that cannot be listed; nothing is logged then.
            if (listFile == null) {
                return;
            }
            for (File aListFile : listFile) {
                Logger.log("PrivateGallery:HomeScreen", " Is Directory: " + aListFile.isDirectory());
                Logger.log("PrivateGallery:HomeScreen", " Path: " + aListFile.getAbsolutePath());
                if (aListFile.isDirectory()) {
                    scanDirectory(aListFile);
                }
            }
        }
    }


    private void onFolderActionDone() {
    }

    private boolean isStorageAvailable() {
        return true;
    }


    /**
     * Shows ads only when a network is up and featureFlags.is_5 is set. The helper is created once
     * and kept on the PrivateGallery instance, so it is shared across screens.
     */
    public void showInterstitialAd() {
        // Nothing happens unless a network is up and the flag is set. The first qualifying call
        // creates the helper and starts a load but shows nothing. A later call shows the ad once
        // it has loaded. While a load is still running, neither branch acts.
        if (networkStatus.isConnectedWifiOrMobile() && PrivateGallery.getInstance(this).featureFlags.is_5) {
            if (PrivateGallery.getInstance(this).homeInterstitialAd == null) {
                PrivateGallery.getInstance(this).homeInterstitialAd = new InterstitialAdHelper(this);
                PrivateGallery.getInstance(this).homeInterstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad_unit_id));
            }

            if (PrivateGallery.getInstance(this).homeInterstitialAd != null && !PrivateGallery.getInstance(this).homeInterstitialAd.isLoaded() && !PrivateGallery.getInstance(this).homeInterstitialAd.isLoading()) {
                PrivateGallery.getInstance(this).homeInterstitialAd.loadAd(PrivateGallery.getInstance(this).adRequest);
            } else if (PrivateGallery.getInstance(this).homeInterstitialAd.isLoaded()) {
                PrivateGallery.getInstance(this).homeInterstitialAd.show();
            }

        }

    }
}
