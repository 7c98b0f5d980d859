package app.vault;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.activities.IntruderDetailsActivity;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.utils.PrivateGallery;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Grid of intruder photos from the configured folder, with tap actions (open, share, delete) and a
 * long-press multi-select mode.
 */
public class IntruderPhotosFragment extends Fragment {
    private View rootView;
    private ImageLoader imageLoader;
    PhotoAdapter photoAdapter;
    GridView gridView;
    Handler handler;
    ImageView noMediaImage;
    private boolean selectionMode = false;
    private String photoFolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gallery_for_intruder_photos, container, false);

        // Kept so onResume() can tell whether the folder setting changed while the screen was away.
        photoFolder = PreferenceManager.getDefaultSharedPreferences(getActivity()).
                getString(getString(R.string.settings_preference_photo_storage_location_key),
                        GalleryState.defaultPath);

        // The folder must exist before the grid starts loading from it.
        createPhotoFolder();
        initImageLoader();
        initGrid();

        return rootView;
    }

    public IntruderPhotosFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Only one of the two menu groups is visible at a time. invalidateOptionsMenu calls re-run
        // this when selectionMode flips.
        if (selectionMode) {
            menu.setGroupVisible(R.id.main_options_menu, false);
            menu.setGroupVisible(R.id.image_selection_group, true);
            if (isAdded()) {
                ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        else {
            menu.setGroupVisible(R.id.main_options_menu, true);
            menu.setGroupVisible(R.id.image_selection_group, false);
            if (isAdded()) {
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                //Exit Selection Mode after deletion
                DeletePhotosTask deletePhotosTask = new DeletePhotosTask();
                // Deletion runs in the background. Selection mode is left in onDeleteFinished,
                // after the files are gone, so the reload no longer lists them.
                deletePhotosTask.execute();

                break;

            case R.id.select_all:
                toggleSelectAll();
                break;

            // Action bar back arrow
            case android.R.id.home:
                // Outside selection mode MainActivity handles the up arrow itself.
                if (!selectionMode) {
                    break;
                }
                // Same reset as the back key handler and exitSelectionMode. Adapter mode,
                // selection, flag, menu and click listener must change together.
                photoAdapter.setSelectionMode(false);
                gridView.setAdapter(photoAdapter);
                photoAdapter.setAllSelected(false);
                photoAdapter.notifyDataSetChanged();
                selectionMode = false;
                getActivity().invalidateOptionsMenu();
                gridView.setOnItemClickListener(normalClickListener);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    class DeletePhotosTask extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog progressDialog;

        private DeletePhotosTask() {
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.intruder_photo_deleting_dialog_message), true);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return deleteInBackground(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onDeleteFinished(result);
        }

        protected Boolean deleteInBackground(Void... param) {
            // Runs off the main thread and only deletes files. All view updates wait for
            // onDeleteFinished.
            deleteSelectedImages();
            return true;
        }

        protected void onDeleteFinished(Boolean result) {
            // A fragment that left its activity meanwhile (e.g. on rotation) has no screen to
            // update, and its dialog went with the old window.
            if (!isAdded()) {
                return;
            }
            // Reloads the list from disk before the dialog is dismissed.
            exitSelectionMode();
            progressDialog.dismiss();
        }
    }

    public void deleteSelectedImages() {
        // Getting items in an array
        ArrayList<PhotoItem> items = photoAdapter.getSelectedPhotos();
        String imagePath[] = new String[items.size()];
        for (int i = 0; i < imagePath.length; i++) {
            imagePath[i] = items.get(i).path;
            Log.d("LogFragment", "Actual Path : " + imagePath[i]);

            Log.d("LogFragment", "Image path : " + imagePath[i]);

            File imageFile = new File(imagePath[i]);
            // The result of delete is not checked. A file that stays on disk reappears at the next
            // reload.
            imageFile.delete();
        }

    }

    public void exitSelectionMode() {
        // Rebuilding from the folder drops deleted files and also refreshes
        // GalleryState.imagePaths.
        photoAdapter.setPhotos(loadPhotoList());
        photoAdapter.notifyDataSetChanged();

        photoAdapter.setSelectionMode(false);
        gridView.setAdapter(photoAdapter);
        photoAdapter.notifyDataSetChanged();
        selectionMode = false;
        getActivity().invalidateOptionsMenu();
        gridView.setOnItemClickListener(normalClickListener);

        updateEmptyView();
    }

    public void toggleSelectAll() {
        if (photoAdapter.isAllSelected()) {
            photoAdapter.setAllSelected(false);
        }
        else {
            photoAdapter.setAllSelected(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showInterstitialAd();

        // Update the adapter if there are changes in the photo folder settings
        String currentFolder = PreferenceManager.getDefaultSharedPreferences(getActivity()).
                getString(getString(R.string.settings_preference_photo_storage_location_key),
                        GalleryState.defaultPath);

        // Same folder: just reload the list. Changed folder: the cache is cleared and the loader
        // and grid are rebuilt for the new location.
        if (currentFolder.equals(photoFolder)) {
            photoAdapter.setPhotos(loadPhotoList());
            photoAdapter.notifyDataSetChanged();
        }
        else {
            imageLoader.clearCache();
            photoFolder = currentFolder;
            initImageLoader();
            initGrid();
        }


        // In-Fragment onBack key handler
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Back is consumed only on key-up in selection mode. Otherwise returning false lets normal
        // back handling run.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && selectionMode) {
                        Log.d("LogFragment", "Back Pressed");
                        photoAdapter.setSelectionMode(false);
                        gridView.setAdapter(photoAdapter);
                        photoAdapter.setAllSelected(false);
                        photoAdapter.notifyDataSetChanged();
                        selectionMode = false;
                        getActivity().invalidateOptionsMenu();
                        gridView.setOnItemClickListener(normalClickListener);

                        return true;
                    }
                }

                return false;
            }
        });

        updateEmptyView();
    }

    public void createPhotoFolder() {
        Log.d("LogFragment", "Photo Folder Location : " + photoFolder);
        boolean success = true;
        File folder = new File(photoFolder);
        // mkdirs returns false on failure, and then no .nomedia file is attempted.
        if (!folder.exists()) {
            success = folder.mkdirs();
        }
        if (success) {
            Log.d("LogFragment", "Folder created");
            // A .nomedia file tells the Android media scanner to keep this folder's images out of
            // the system gallery.
            File nomedia = new File(photoFolder + "/.nomedia");
            if (!nomedia.exists()) {
                try {
                    nomedia.createNewFile();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            Log.d("SettingFragment", "Folder not created");
        }
    }

    private void initImageLoader() {

        try {
            String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/.temp_hidden_img_tmp";
            new File(CACHE_DIR).mkdirs();
            File cacheDir = CacheDirUtils.ensureDir(getActivity().getBaseContext(), CACHE_DIR);

            // RGB_565 uses 2 bytes per pixel instead of 4. A 1000x1000 image takes 2 MB rather
            // than 4 MB, but loses alpha.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            ImageLoaderConfiguration config = new ImageLoaderConfiguration
                    .Builder(getActivity().getBaseContext())
                    .defaultDisplayImageOptions(options)
                    .diskCache(new FileDiskCache(cacheDir))
                    .memoryCache(new ImageMemoryCache())
                    .build();

            // Any exception in this block leaves imageLoader as it was before the call.
            this.imageLoader = ImageLoader.getInstance();
            this.imageLoader.init(config);
        }
        catch (Exception e) {
        }
    }

    private void initGrid() {
        handler = new Handler();
        gridView = (GridView) rootView.findViewById(R.id.gridGallery);
        gridView.setFastScrollEnabled(true);
        photoAdapter = new PhotoAdapter(getActivity().getApplicationContext(), imageLoader);
        gridView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));
        gridView.setAdapter(photoAdapter);
        gridView.setOnItemLongClickListener(longClickListener);
        gridView.setOnItemClickListener(normalClickListener);
        noMediaImage = (ImageView) rootView.findViewById(R.id.imgNoMedia);

        // Loads the photo list on the main thread through the handler
        new Thread() {
            @Override
            public void run() {
                // handler belongs to the looper of the thread that ran initGrid, so the runnable
                // executes there. This worker only posts it, so its own looper is quit and the
                // thread ends.
                Looper.prepare();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        photoAdapter.setPhotos(loadPhotoList());
                        updateEmptyView();
                    }
                });
                Looper.myLooper().quit();
                Looper.loop();
            }
        }.start();
    }

    AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d("LogFragment", "On Grid Long Press");
            photoAdapter.setSelectionMode(true);
            // The pressed item is marked before the adapter is reattached, so it is drawn as
            // selected.
            photoAdapter.getPhoto(position).selected = true;
            gridView.setAdapter(photoAdapter);
            photoAdapter.notifyDataSetChanged();
            gridView.smoothScrollToPosition(position);
            selectionMode = true;
            getActivity().invalidateOptionsMenu();
            // From here a tap toggles selection instead of opening the options dialog.
            gridView.setOnItemClickListener(selectionClickListener);
            return true;
        }
    };

    AdapterView.OnItemClickListener selectionClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            photoAdapter.toggleSelection(view, position);
        }
    };

    AdapterView.OnItemClickListener normalClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d("LogFragment", "Position : " + position);
            GalleryState.currentPosition = position;
            showImageOptionsDialog(getActivity(),position);
        }
    };

    private ArrayList<PhotoItem> loadPhotoList() {
        ArrayList<PhotoItem> photoItemArrayList = new ArrayList<>();
        try {
            List<File> imageFiles = listImageFiles(new File(photoFolder));
            GalleryState.imagePaths = new String[imageFiles.size()];
            // j fills imagePaths from the end while the list is filled from the front.
            int j = imageFiles.size() - 1;
            for (int i = 0; i < imageFiles.size(); i++) {
                PhotoItem item = new PhotoItem();
                item.path = imageFiles.get(i).getAbsolutePath();
                GalleryState.imagePaths[j] =  "file:///" + item.path;
                photoItemArrayList.add(item);
                j--;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // After the reverse, list item k and GalleryState.imagePaths[k] name the same file. For
        // files a, b, c both read c, b, a. The options dialog relies on this to look up a tapped
        // position.
        Collections.reverse(photoItemArrayList);
        return photoItemArrayList;
    }

    private void updateEmptyView() {
        //Show if there are no photos in the gallery
        if (photoAdapter.isEmpty()) {
            noMediaImage.setVisibility(View.VISIBLE);
        }
        else {
            noMediaImage.setVisibility(View.GONE);
        }
    }

    public boolean hasPhotos() {
        // Before the grid exists (adapter null) this reports true.
        if (photoAdapter == null || !photoAdapter.isEmpty()) {
            return true;
        }
        else {
            return false;
        }
    }

    private List<File> listImageFiles(File directory) {
        ArrayList<File> imageFiles = new ArrayList<>();
        // listFiles returns null for a non-directory or on an I/O error, which gives an empty
        // list. The order is whatever listFiles returns, unsorted.
        File[] files = directory.listFiles();

        if (files != null) {
            for (File file : files) {
                // Subfolders are searched recursively.
                if (file.isDirectory()) {
                    imageFiles.addAll(listImageFiles(file));
                }
                else {
                    // Any name ending in "nomedia" is skipped, including the marker made by
                    // createPhotoFolder.
                    if (file.getName().endsWith("nomedia")) {
                        Log.d("LogFragment", "Skipping : " + file.getAbsolutePath());
                        continue;
                    }
                    else {
                        imageFiles.add(file);
                    }
                }
            }
        }
        return imageFiles;
    }

    private void showImageOptionsDialog(final Activity activity, final int position) {
        final Dialog b = new Dialog(activity);
        b.setContentView(R.layout.open_dialog);
        b.setCancelable(true);
        b.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView openImage = (TextView) b.findViewById(R.id.openImage);
        TextView shareImage = (TextView) b.findViewById(R.id.shareImage);
        TextView delete = (TextView) b.findViewById(R.id.deleteImage);
        TextView infoText = (TextView) b.findViewById(R.id.pic_reset_confirm);

        infoText.setText("Intruder Photo Action");

        // On API 21 and up the theme's selectable background is used, and the TypedArray is
        // recycled once the id is read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int[] attrs = new int[] { android.R.attr.selectableItemBackground };
            TypedArray ta = activity.obtainStyledAttributes(attrs);
            int selectableItemBackground = ta.getResourceId(0, 0);

            openImage.setBackgroundResource(selectableItemBackground);
            shareImage.setBackgroundResource(selectableItemBackground);
            delete.setBackgroundResource(selectableItemBackground);

            ta.recycle();
        }
        else {
            openImage.setBackgroundResource(R.drawable.image_selector);
            shareImage.setBackgroundResource(R.drawable.image_selector);
            delete.setBackgroundResource(R.drawable.image_selector);
        }
        // Open Image
        openImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The pager opens at GalleryState.currentPosition, which the tap stored.
                startActivity(new Intent(activity, IntruderDetailsActivity.class));
                b.dismiss();
            }
        });

        // Share Image
        shareImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareImage(GalleryState.imagePaths[position]);
                b.dismiss();
            }
        });

        // Delete Image
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                deleteImage(GalleryState.imagePaths[position]);
                b.dismiss();
            }
        });

        b.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        b.show();

    }

    private void deleteImage(String imageStr) {

        // Strips the "file:///" prefix
        String image_path = imageStr.substring(8);
        if (image_path != null) {
            try {
                // Calling onResume() reloads the list so the deleted photo disappears from the grid.
                FileUtils.deleteFile(toFile(image_path));
                onResume();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void shareImage(String imageStr) {
        String image_path = imageStr.substring(8);
        // The authority must match a FileProvider declared under the package name plus
        // ".provider". getUriForFile throws IllegalArgumentException for a file outside its
        // configured paths.
        Uri uri = FileProvider.getUriForFile(
                getActivity().getApplicationContext(),
                getActivity().getApplicationContext().getPackageName() + ".provider", toFile(image_path));
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, RatingDialog.shareText);
        // Lets the receiving app read the content URI without its own storage permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooserIntent = Intent.createChooser(shareIntent, "Share Photo Via");
        startActivity(chooserIntent);
    }

    private File toFile(String uri) {
        final File file = new File(uri);
        return file;
    }

    public void openImage(String imageStr) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        String image_path = imageStr.substring(8);
        Uri photoURI = FileProvider.getUriForFile(
                getActivity().getApplicationContext(),
                getActivity().getApplicationContext().getPackageName() + ".provider", toFile(image_path));
        // The MIME type is image/jpg for every file, whatever its real format.
        intent.setDataAndType(photoURI, "image/jpg");
        startActivity(intent);
    }

    public void showInterstitialAd() {
        // Ads load only when online and enabled. The helper is created once and kept in
        // PrivateGallery, so it outlives this fragment.
        if (new NetworkStatus(getActivity()).isConnectedWifiOrMobile() &&
                PrivateGallery.getInstance(getActivity()).featureFlags.is_2) {
            if (PrivateGallery.getInstance(getActivity()).folderInterstitialAd == null) {
                PrivateGallery.getInstance(getActivity()).folderInterstitialAd = new InterstitialAdHelper(getActivity());
                PrivateGallery.getInstance(getActivity()).folderInterstitialAd.setAdUnitId(
                        getResources().getString(R.string.inter_ad_unit_id));
            }

            if (PrivateGallery.getInstance(getActivity()).folderInterstitialAd != null) {
                // A later visit retries a load that is neither finished nor running, and shows the
                // ad once it has loaded.
                if (!PrivateGallery.getInstance(getActivity()).folderInterstitialAd.isLoaded() &&
                        !PrivateGallery.getInstance(getActivity()).folderInterstitialAd.isLoading()) {
                    PrivateGallery.getInstance(getActivity()).folderInterstitialAd.loadAd(
                            PrivateGallery.getInstance(getActivity()).adRequest);

                }
                else if (PrivateGallery.getInstance(getActivity()).folderInterstitialAd.isLoaded()) {
                    PrivateGallery.getInstance(getActivity()).folderInterstitialAd.show();
                }
            }
        }
    }
}
