/*
 * Shows the media of one vault folder in a grid and lets the user select items, then import,
 * delete, move, copy, export or share them. Every operation runs as a background task that is
 * given uiHandler. The tasks post Message codes back, and handleMessage either installs a freshly
 * scanned list or leaves selection mode and calls loadMedia, which starts another ScanMediaTask
 * whose result arrives as code 0. Selection lives in isSelecting and selectedMedia; selectedMedia
 * is re-read from the adapter after each toggle or clear, so the FAB actions and listener
 * callbacks always act on the current set. Move and copy pick a target folder in HomeScreen
 * through startActivityForResult, and the result comes back in onActivityResult.
 */
package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.gallery;

import app.vault.BaseActivity;
import app.vault.CopyMediaTask;
import app.vault.DeleteMediaDialog;
import app.vault.DeleteMediaTask;
import app.vault.ExportMediaTask;
import vault.SecondaryExportMediaTask;
import app.vault.ExportToGalleryDialog;
import app.vault.FolderEventListener;
import app.vault.GalleryDatabase;
import app.vault.ImportFromGalleryDialog;
import app.vault.ImportMediaTask;
import app.vault.InterstitialAdHelper;
import app.vault.MediaGridAdapter;
import app.vault.MoveMediaTask;
import app.vault.NetworkStatus;
import app.vault.ResourceCompat;
import app.vault.ScanMediaTask;
import app.vault.AppHelper;
import app.vault.RatingDialog;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Folder;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Media;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.ThemeColor;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.utils.PrivateGallery;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.ArrayList;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;
import vn.tungdx.mediapicker.widget.HeaderGridView;
import vn.tungdx.mediapicker.widget.PickerImageView;

/**
 * Serves as the click listener for all five FABs and as the FolderEventListener whose callbacks
 * turn a confirmed choice into a background task built from the current folder and selection.
 */
public class FolderDetails extends BaseActivity implements FolderEventListener, View.OnClickListener {

    private static final String logTag = FolderDetails.class.getSimpleName();
    private static boolean isDeleteConfirmed = false;
    /**
     * Static, so its value belongs to the class, not to one screen instance. shareSelectedMedia
     * sets it before handing media to another app, and onResume reads it once on return to clear
     * the temporary share files.
     */
    private static boolean isSharePending = false;
    private static boolean isInterstitialShown = false;
    /**
     * These codes are matched against Message.what in handleMessage, and the tasks must send the
     * same values. As final fields with constant initializers they count as compile-time
     * constants, which is what lets them be used as case labels.
     */
    private final int messageRefresh = 1;
    private final int messageReset = 2;
    private final int messageExportRemoved = 3;
    private final int messageLoad = 0;
    /**
     * While true, a tap on a grid cell toggles its selection instead of opening MediaViewer. The
     * edit menu item switches it on, and every path that finishes an operation switches it off.
     */
    private boolean isSelecting = false;
    /**
     * Replaced by each scan result (code 0). Grid click positions index into it, and MediaViewer
     * receives the whole list. It can be null if the result bundle has no list.
     */
    private ArrayList<Media> mediaList;
    private Context context;
    private FloatingActionsMenu floatingMenu;
    private FloatingActionButton fabImport;
    private FloatingActionButton fabDelete;
    private FloatingActionButton fabMove;
    private FloatingActionButton fabCopy;
    private FloatingActionButton fabExport;
    private HeaderGridView mediaGrid;
    private MediaGridAdapter mediaAdapter;
    /**
     * A copy of the adapter's selection, taken after each change. It outlives the adapter: when a
     * new adapter is built for a rescan, this list is pushed back into it.
     */
    private ArrayList<Media> selectedMedia;
    private Folder folder;
    private Toolbar toolbar = null;
    private Menu optionsMenu;
    /**
     * Pixel sizes from resources that the layout listener in initViews uses to work out how many
     * columns fit across the grid.
     */
    private int thumbnailSize;
    private int thumbnailSpacing;
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that builds the
     * activity, which is the main thread. Task results are therefore handled on the UI thread,
     * where touching views and the adapter is allowed.
     */
    private Handler uiHandler = new Handler() {

        /**
         * Handles the results posted by the background media tasks.
         *
         * @param inputMessage message from a task
         */
        @Override
        public void handleMessage(Message inputMessage) {

            switch (inputMessage.what) {

            // Each scan result gets a new adapter. The stored selection is then applied to it, so
            // items chosen before a reload stay marked.
            case messageLoad:
                // Changes the list of media.
                mediaList = inputMessage.getData().getParcelableArrayList("BUNDLE_MEDIA_MEDIALIST");

                // Creates the grid adapter.
                mediaAdapter = new MediaGridAdapter(context, folder, mediaList);

                mediaGrid.setAdapter(mediaAdapter);
                mediaAdapter.notifyDataSetChanged();

                // The edit item is offered only when there is something to select. An empty or
                // null list hides it.
                if (mediaList != null && mediaList.size() > 0) {
                    updateEditMenuVisibility(View.VISIBLE);
                } else {
                    updateEditMenuVisibility(View.INVISIBLE);
                }

                if (selectedMedia != null) {
                    mediaAdapter.setSelectedMedia(selectedMedia);
                }
                mediaAdapter.notifyDataSetChanged();

                break;
            // Only rescans; selection mode and the current selection are left as they are.
            case messageRefresh:
                loadMedia();
                break;
            case messageExportRemoved:
                // Leave selection mode and reload the media.
                isSelecting = false;
                setEditMenuTitle(getResources().getString(R.string.txt_edit));
                mediaAdapter.clearSelection();
                selectedMedia = mediaAdapter.getSelectedMedia();
                loadMedia();
                break;
            // Codes 2, 4 and 5 share this branch with code 3 above. The selection is cleared
            // before getSelectedMedia is read, so selectedMedia ends up as the adapter's empty
            // selection, not a stale list. The rescan then shows the folder's new contents.
            case messageReset:
            case 4:
            case 5:
                // Leave selection mode and reload the media.
                isSelecting = false;
                setEditMenuTitle(getResources().getString(R.string.txt_edit));
                mediaAdapter.clearSelection();
                selectedMedia = mediaAdapter.getSelectedMedia();
                loadMedia();
                break;
            // Same exit from selection mode as above, but without a rescan, so the grid keeps its
            // current list.
            case 6:
                // Leave selection mode without reloading.
                isSelecting = false;
                setEditMenuTitle(getResources().getString(R.string.txt_edit));
                mediaAdapter.clearSelection();
                selectedMedia = mediaAdapter.getSelectedMedia();
                break;
            }
        }
    };
    /**
     * Filled from the picker result (request 100) in onActivityResult and read later by
     * onImportConfirmed, so it always holds the most recent pick.
     */
    private List<MediaItem> pickedMediaItems;
    private GalleryDatabase database;
    private ThemeColor themeColor;
    /**
     * Package-private and assigned in onCreate after initViews; showInterstitialAd dereferences
     * it, so it must be set before the first call.
     */
    NetworkStatus networkStatus;

    /**
     * Sets the title of the edit menu item.
     *
     * @param title menu item title
     */
    private void setEditMenuTitle(String title) {

        // optionsMenu stays null until onCreateOptionsMenu runs. Calls made before then, such as
        // the one from initViews, have no effect.
        if (optionsMenu != null) {
            MenuItem menuItem = optionsMenu.findItem(R.id.menu_edit);
            menuItem.setTitle(title);
        }
    }

    /**
     * VISIBLE shows the edit item, and INVISIBLE or GONE both hide it, since a menu item has only
     * a visible or hidden state. Any other value, or a call made before the menu exists, leaves
     * the item as it is.
     */
    private void updateEditMenuVisibility(int visibility) {

        if (optionsMenu != null) {
            MenuItem editMenu = optionsMenu.findItem(R.id.menu_edit);

            if (visibility == View.VISIBLE) {
                editMenu.setVisible(true);
            }
            if (visibility == View.INVISIBLE || visibility == View.GONE) {
                // Hide edit option menu.
                editMenu.setVisible(false);
            }
        }
    }

    /**
     * initData must run before initViews, which reads folder and the thumbnail sizes and starts
     * the first scan; networkStatus must be set before showInterstitialAd, which dereferences it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_folder_details);
        setupToolbar();
        initData();
        initViews();
        applyFabColors();
        setupListeners();
        networkStatus = new NetworkStatus(this);
        showInterstitialAd();

    }

    /**
     * set toolbar for activity
     */
    public void setupToolbar() {

        // setSupportActionBar has to run before getSupportActionBar is used here and in initViews,
        // which sets the folder name as the title.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(ResourceCompat.getColor(getApplicationContext(), R.color.white));
        toolbar.setOverflowIcon(ResourceCompat.getDrawable(getApplicationContext(), R.drawable.ic_more_vert_white_24dp));
    }

    /**
     * menu create
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        // use menu main_menu2
        getMenuInflater().inflate(R.menu.main_menu2, menu);
        // Keeps the inflated menu so that setEditMenuTitle and updateEditMenuVisibility can find
        // menu_edit later. Until this point, those calls do nothing, and the item keeps the title
        // and visibility given by the menu resource.
        optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // menu item click event
        boolean returnValue;

        // Ids handled here return true; any other id goes to the superclass, which handles and
        // reports it.
        switch (item.getItemId()) {

        // Tries the store app through a market: URI first. If no activity handles that scheme,
        // ActivityNotFoundException triggers a second attempt with the web URL for the same
        // listing. NO_HISTORY keeps the launched store screen out of the back stack.
        case R.id.menu_rate:
            Uri uri = Uri.parse("market://details?id="
                                        + "com.zenritec.photo_vault.photo_vault_app.secret_calculator_app");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // market app not available
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://play.google.com/store/apps/details?id="
                                       + "com.zenritec.photo_vault.photo_vault_app.secret_calculator_app")));
            }
            returnValue = true;

            break;

        // Shares the text held in RatingDialog.shareText through a chooser. Any exception from
        // building or starting the chooser is caught, and the item still counts as handled.
        case R.id.menu_share:
            try {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "com.zenritec.photo_vault.photo_vault_app.secret_calculator_app");
                String sAux = "\nIt is now easy to see who is looking into your phone. Capture any intruder photo who try to unlock your phone.\n\n";
                sAux = sAux
                       + "https://play.google.com/store/apps/details?id=com.zenritec.photo_vault.photo_vault_app.secret_calculator_app \n\n";
                i.putExtra(Intent.EXTRA_TEXT, RatingDialog.shareText);
                startActivity(Intent.createChooser(i, "choose one"));
            } catch (Exception e) {
            }

            returnValue = true;

            break;

        // Uses the same market: URI first, web URL second fallback as the rate item, but points at
        // a developer page instead of a single listing.
        case R.id.menu_more:

            Uri developerUri = Uri.parse("market://developer?id=" + "example_developer");
            Intent developerIntent = new Intent(Intent.ACTION_VIEW, developerUri);
            developerIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                             | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(developerIntent);
            } catch (ActivityNotFoundException e) {
                // market app not available
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://play.google.com/store/apps/developer?id=" + "example_developer")));
            }
            returnValue = true;

            break;

        // Toggles selection mode and flips the item's title between edit and done. Leaving the
        // mode clears the adapter's selection and re-reads it into selectedMedia, so the FAB
        // actions see an empty set.
        case R.id.menu_edit:
            collapseFabMenu();
            if (isSelecting) {
                isSelecting = false;
                setEditMenuTitle(getResources().getString(R.string.txt_edit));

                mediaAdapter.clearSelection();

                selectedMedia = mediaAdapter.getSelectedMedia();

            } else {

                isSelecting = true;
                setEditMenuTitle(getResources().getString(R.string.txt_done));
                AppHelper.showToast(context, getResources().getString(R.string.string_start_selection));

            }

            returnValue = true;
            break;

        case android.R.id.home:
            // app icon in action bar clicked; go back
            onBackPressed();
            returnValue = true;

            break;

        default:
            returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }

    /**
     * Initializes members and reads the folder from the intent.
     */
    private void initData() {

        // The activity is its own context; tasks, dialogs and the adapter all receive this
        // reference.
        context = this;

        database = new GalleryDatabase(context);
        themeColor = new ThemeColor();

        thumbnailSize = getResources().getDimensionPixelSize(R.dimen.picker_photo_size);
        thumbnailSpacing = getResources().getDimensionPixelSize(R.dimen.picker_photo_spacing);

        // If the intent carries no extras, folder stays null. initViews then skips setting the
        // title, and ScanMediaTask is given a null folder.
        Bundle data = getIntent().getExtras();

        if (data != null) {
            folder = data.getParcelable("BUNDLE_FOLDER");
        }
    }

    private void initViews() {

        floatingMenu = (FloatingActionsMenu) findViewById(R.id.famMenu);
        fabImport = (FloatingActionButton) findViewById(R.id.fabimport);
        fabDelete = (FloatingActionButton) findViewById(R.id.fabdelete);
        fabMove = (FloatingActionButton) findViewById(R.id.fabmove);
        fabCopy = (FloatingActionButton) findViewById(R.id.fabcopy);
        fabExport = (FloatingActionButton) findViewById(R.id.fabexport);

        mediaGrid = (HeaderGridView) findViewById(R.id.grid);

        // Runs on every layout pass of the grid but sets columns only while the adapter reports
        // zero. Because the division is integer, Math.floor receives a whole number already. For
        // example, a width of 1080 px with a size of 100 and spacing of 8 gives 1080 / 108 = 10
        // columns, each 1080 / 10 - 8 = 100 px wide. A width smaller than one cell, including 0
        // before the grid is measured, gives 0 columns, so nothing is set and a later pass tries
        // again.
        mediaGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                if (mediaAdapter != null) {
                    if (mediaAdapter.getColumnCount() == 0) {
                        // Adjust number of columns to have them fill all the available width.
                        // This is done this way to have a dynamic width and not to rely on a specific size.
                        final int numCount = (int) Math.floor(mediaGrid.getWidth()
                                                              / (thumbnailSize + thumbnailSpacing));

                        if (numCount > 0) {
                            final int columnWidth = (mediaGrid.getWidth() / numCount) - thumbnailSpacing;

                            mediaAdapter.setNumColumns(numCount);
                            mediaAdapter.setColumnWidth(columnWidth);
                        }
                    }
                }
            }
        });

        if (folder != null) {
            getSupportActionBar().setTitle(folder.name);
            setEditMenuTitle(getResources().getString(R.string.txt_edit));
        }

        // Starts the first scan. Its result arrives later as code 0 and creates the adapter that
        // the layout listener waits for.
        loadMedia();
    }

    /**
     * apply fab colors
     */
    private void applyFabColors() {

        fabCopy.setColorNormal(ResourceCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        fabCopy.setColorPressed(ResourceCompat.getColor(getApplicationContext(), R.color.colorPrimary));

        fabDelete.setColorNormal(ResourceCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        fabDelete.setColorPressed(ResourceCompat.getColor(getApplicationContext(), R.color.colorPrimary));

        fabExport.setColorNormal(ResourceCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        fabExport.setColorPressed(ResourceCompat.getColor(getApplicationContext(), R.color.colorPrimary));

        fabImport.setColorNormal(ResourceCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        fabImport.setColorPressed(ResourceCompat.getColor(getApplicationContext(), R.color.colorPrimary));

        fabMove.setColorNormal(ResourceCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        fabMove.setColorPressed(ResourceCompat.getColor(getApplicationContext(), R.color.colorPrimary));
    }

    /**
     * load data to show
     */
    private void loadMedia() {

        // Each call starts a new, independent scan. Its result reaches handleMessage as code 0,
        // with the list stored under BUNDLE_MEDIA_MEDIALIST.
        ScanMediaTask scanMediaTask = new ScanMediaTask(context, uiHandler, folder);
        scanMediaTask.execute();
    }

    /**
     * fab buttons click to be managed
     */
    private void setupListeners() {

        fabImport.setOnClickListener(this);
        fabDelete.setOnClickListener(this);
        fabMove.setOnClickListener(this);
        fabCopy.setOnClickListener(this);
        fabExport.setOnClickListener(this);

        mediaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Any tap on the grid first closes the FAB menu, so an open menu never overlaps a
                // selection or a viewer launch.
                collapseFabMenu();

                if (isSelecting) {

                    // position indexes mediaList, which the current adapter was built from. The
                    // thumbnail view is passed along so the adapter can show the toggled state on
                    // that cell.
                    mediaAdapter.toggleSelection(mediaList.get(position), (PickerImageView) view.findViewById(R.id.thumbnail));
                    selectedMedia = mediaAdapter.getSelectedMedia(); // update selection for this folder
                } else {
                    // Outside selection mode, the viewer receives the full list, the tapped
                    // position and the folder, so it can page through every item in this folder.
                    Intent mediaViewerIntent = new Intent(context, MediaViewer.class).putExtra("BUNDLE_MEDIA_POSITION", position)
                                                       .putExtra("BUNDLE_MEDIA_LIST", mediaList).putExtra("BUNDLE_MEDIA_LIST_FOLDER", folder);

                    startActivity(mediaViewerIntent);
                }
            }
        });
    }

    @Override
    public void onClick(View button) {

        // Each FAB collapses the menu and calls showInterstitialAd. Delete, move, copy and export
        // also require a non-empty mediaList and a non-empty selection, and show a different toast
        // for each missing condition. Import needs neither, because it adds media.
        switch (button.getId()) {

        case R.id.fabimport:

            collapseFabMenu();
            openMediaPicker();
            showInterstitialAd();
            break;

        case R.id.fabdelete:

            collapseFabMenu();
            showInterstitialAd();
            if (mediaList != null && mediaList.size() > 0) {
                if (selectedMedia != null && selectedMedia.size() > 0) { // delete selected
                    DeleteMediaDialog dialog = new DeleteMediaDialog(context);
                    dialog.show();
                } else {

                    AppHelper.showToast(context, getResources().getString(R.string.string_select_atleast_one_media));
                }
            } else {
                AppHelper.showToast(context, getResources().getString(R.string.string_no_media_found_for_operation));
            }
            break;

        case R.id.fabmove:

            collapseFabMenu();
            showInterstitialAd();
            if (mediaList != null && mediaList.size() > 0) {
                if (selectedMedia != null && selectedMedia.size() > 0) { // move selected
                    // Request code 0 marks a move and request code 1 marks a copy.
                    // onActivityResult uses the code to choose which extra to read and which
                    // callback to run.
                    startActivityForResult(
                            new Intent(context, HomeScreen.class).putExtra("BUNDLE_IS_MEDIA_MOVE_CLICKED", true), 0);
                } else {

                    AppHelper.showToast(context, getResources().getString(R.string.string_select_atleast_one_media));
                }
            } else {
                AppHelper.showToast(context, getResources().getString(R.string.string_no_media_found_for_operation));
            }
            break;

        case R.id.fabcopy:

            collapseFabMenu();
            showInterstitialAd();
            if (mediaList != null && mediaList.size() > 0) {
                if (selectedMedia != null && selectedMedia.size() > 0) { // copy selected
                    startActivityForResult(new Intent(context, HomeScreen.class).putExtra("BUNDLE_IS_MEDIA_COPY_CLICKED", true),
                            1);
                } else {

                    AppHelper.showToast(context, getResources().getString(R.string.string_select_atleast_one_media));
                }
            } else {
                AppHelper.showToast(context, getResources().getString(R.string.string_no_media_found_for_operation));
            }

            break;

        case R.id.fabexport:

            collapseFabMenu();
            showInterstitialAd();
            if (mediaList != null && mediaList.size() > 0) {
                if (selectedMedia != null && selectedMedia.size() > 0) { // export selected
                    showExportDialog();
                } else {

                    AppHelper.showToast(context, getResources().getString(R.string.string_select_atleast_one_media));
                }
            } else {
                AppHelper.showToast(context, getResources().getString(R.string.string_no_media_found_for_operation));
            }

            break;
        }
    }

    private void collapseFabMenu() {

        floatingMenu.collapse();
    }

    /**
     * Open Media Picker intent for image select
     */
    private void openMediaPicker() {

        // Create option Media picker option
        MediaOptions option = new MediaOptions.Builder().selectBoth().canSelectMultiPhoto(true).canSelectMultiVideo(true).build();

        if (option != null) {
            // Start Media Picker Activity to pick media.
            MediaPickerActivity.open(this, 100, option, themeColor.colorName, themeColor.colorCode,
                    themeColor.accentColorCode);
        }
    }

    /**
     * Show dialog with export media options.
     */
    private void showExportDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // which is the index into the export_menu array: 0 opens the gallery export dialog and 2
        // shares the selection.
        builder.setItems(R.array.export_menu, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                case 0:
                    showExportToGalleryDialog();
                    break;
                case 2:
                    shareSelectedMedia();
                    break;
                }
            }
        });

        builder.show();
    }

    /**
     * Shows the export to gallery dialog.
     */
    private void showExportToGalleryDialog() {

        ExportToGalleryDialog exportToGalleryDialog = new ExportToGalleryDialog(context);
        exportToGalleryDialog.show();
    }

    /**
     * Shares the selected media and leaves selection mode.
     */
    private void shareSelectedMedia() {

        // The flag is set before sharing so that onResume, when the user returns from the
        // receiving app, clears the temporary folder once. Selection mode ends at once, without a
        // rescan, because sharing does not change the folder.
        isSharePending = true;
        AppHelper.shareMedia(context, folder, selectedMedia);

        // Disable selection mode if enabled.
        isSelecting = false;
        setEditMenuTitle(getResources().getString(R.string.txt_edit));

        mediaAdapter.clearSelection();
        selectedMedia = mediaAdapter.getSelectedMedia();
    }

    @Override
    public void onDeleteConfirmed() {

        // The task receives the selectedMedia reference current at confirmation time. Its
        // completion is posted to uiHandler, which ends selection mode and rescans.
        DeleteMediaTask deleteMediaTask = new DeleteMediaTask(context, uiHandler, selectedMedia, folder);
        deleteMediaTask.execute();
    }

    @Override
    public void onMoveTargetChosen(Folder folder) {

        // The parameter shadows the field: this.folder is the source folder shown on this screen,
        // and the parameter is the target chosen in HomeScreen. Copy below uses the same order.
        MoveMediaTask moveMediaTask = new MoveMediaTask(context, uiHandler, selectedMedia, this.folder, folder);
        moveMediaTask.execute();
    }

    @Override
    public void onCopyTargetChosen(Folder folder) {

        CopyMediaTask copyMediaTask = new CopyMediaTask(context, uiHandler, selectedMedia, this.folder, folder);
        copyMediaTask.execute();
    }

    @Override
    public void onExportConfirmed(boolean removeFromVault) {

        // removeFromVault chooses between the two export tasks. Both receive the same selection
        // and folder, and both report through uiHandler.
        if (removeFromVault) {
            SecondaryExportMediaTask exportMediaTask = new SecondaryExportMediaTask(context, uiHandler, selectedMedia, folder);
            exportMediaTask.execute();
        } else {
            ExportMediaTask exportMediaTask = new ExportMediaTask(context, uiHandler, selectedMedia, folder);
            exportMediaTask.execute();
        }
    }

    @Override
    public void onImportConfirmed(boolean deleteOriginals) {

        // Imports the items saved from the last picker result into this folder. deleteOriginals is
        // passed through to the task unchanged.
        ImportMediaTask importMediaTask = new ImportMediaTask(context, uiHandler, pickedMediaItems, folder, deleteOriginals);
        importMediaTask.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK or without a data intent are ignored. The picker's result
        // carries its items as data, with no extras.
        if (resultCode == RESULT_OK) {
            try {
                if (data != null) {
                    switch (requestCode) {
                    case 100:

                        // A null result means nothing could be read from the picker data, so the
                        // user gets a toast instead of the import dialog.
                        pickedMediaItems = MediaPickerActivity.getMediaItemSelected(data);

                        if (pickedMediaItems != null) {
                            ImportFromGalleryDialog dialog = new ImportFromGalleryDialog(context);
                            dialog.show();
                        }

                        else {
                            Toast.makeText(this, "Please Select Image", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 0:

                        // Move and copy results carry the chosen folder as an extra and are passed
                        // to the same callbacks a listener would use. If a result lacks the key,
                        // nothing happens; any exception in these branches is caught and logged
                        // below.
                        if (data.getExtras().containsKey("BUNDLE_MOVE_TO_FOLDER")) {
                            Folder moveToFolder = data.getExtras().getParcelable("BUNDLE_MOVE_TO_FOLDER");
                            onMoveTargetChosen(moveToFolder);
                        }
                        break;
                    case 1:

                        if (data.getExtras().containsKey("BUNDLE_COPY_TO_FOLDER")) {
                            Folder copyToFolder = data.getExtras().getParcelable("BUNDLE_COPY_TO_FOLDER");
                            onCopyTargetChosen(copyToFolder);
                        }
                        break;
                    // Rescans only when the result explicitly reports that media was imported; a
                    // false or missing value leaves the grid unchanged.
                    case 3:

                        if (data.getExtras().containsKey("BUNDLE_IS_MEDIA_IMPORTED_FROM_DROPBOX")) {
                            boolean isImportedFromDropBox = data.getExtras().getBoolean("BUNDLE_IS_MEDIA_IMPORTED_FROM_DROPBOX");
                            if (isImportedFromDropBox) {
                                loadMedia();
                            }
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                Log.e(logTag, e.getMessage());
            }
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Theme colors are read again on every resume, so a color changed on another screen
        // applies when the user comes back here.
        applyThemeColors();

        if (isSharePending) {
            isSharePending = false;
            AppHelper.clearTempFolder(context);
        }

        // The flag is cleared before rescanning, so a deletion made in the viewer causes exactly
        // one reload, not one on every later resume.
        if (AppHelper.getBooleanPref(context, "PREF_IS_MEDIA_VIEWER_MEDIA_DELETED")) {
            AppHelper.putBooleanPref(context, "PREF_IS_MEDIA_VIEWER_MEDIA_DELETED", false);
            loadMedia();
        }
    }

    /**
     * apply theme colors
     */
    private void applyThemeColors() {

        themeColor.colorName = AppHelper.getStringPref(context, "PREF_APPTHEME_COLORNAME");
        themeColor.colorCode = AppHelper.getStringPref(context, "PREF_APPTHEME_COLORCODE");
        themeColor.accentColorCode = AppHelper.getStringPref(context, "PREF_APPTHEME_ACCENTCOLORCODE");

        // If any of the three stored values is invalid, all three are replaced together and saved,
        // so name, main color and accent always match and later resumes find valid values.
        if (!AppHelper.isValidString(themeColor.colorName) || !AppHelper.isValidString(themeColor.colorCode)
                || !AppHelper
                    .isValidString(themeColor.accentColorCode)) {
            // Set default theme color if not initialized yet
            themeColor.colorName = "BLUE GREY";
            themeColor.colorCode = "#607D8B";
            themeColor.accentColorCode = "#455A64";

            AppHelper.putStringPref(context, "PREF_APPTHEME_COLORNAME", themeColor.colorName);
            AppHelper.putStringPref(context, "PREF_APPTHEME_COLORCODE", themeColor.colorCode);
            AppHelper.putStringPref(context, "PREF_APPTHEME_ACCENTCOLORCODE", themeColor.accentColorCode);
        }

        // Update status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor(themeColor.accentColorCode));
        }
    }

    /**
     * Needs both a connection and the shared is_2 flag. The ad helper lives in the
     * PrivateGallery singleton, so it is created once and shared across screens. A call either
     * starts a load or shows an already loaded ad, never both; while a load is in progress it does
     * nothing.
     */
    public void showInterstitialAd() {

        // Trace: the first call with a connection and the flag set finds no helper, creates one
        // and starts a load, since it is neither loaded nor loading. A later call made while
        // loading does nothing, and the first call after the load completes shows the ad.
        boolean isInternetEnabled = networkStatus.isConnectedWifiOrMobile();

        if (isInternetEnabled && PrivateGallery.getInstance(this).featureFlags.is_2) {
            if (PrivateGallery.getInstance(this).folderInterstitialAd == null) {
                PrivateGallery.getInstance(this).folderInterstitialAd = new InterstitialAdHelper(this);
                PrivateGallery.getInstance(this).folderInterstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad_unit_id));
            }
            if (PrivateGallery.getInstance(this).folderInterstitialAd != null && !PrivateGallery.getInstance(this).folderInterstitialAd.isLoaded()
                    && !PrivateGallery.getInstance(this).folderInterstitialAd.isLoading()) {
                PrivateGallery.getInstance(this).folderInterstitialAd.loadAd(PrivateGallery.getInstance(this).adRequest);
            } else if (PrivateGallery.getInstance(this).folderInterstitialAd.isLoaded()) {
                PrivateGallery.getInstance(this).folderInterstitialAd.show();
            }
        }
    }
}
