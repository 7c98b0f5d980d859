/*
 * Shows the intruder photos listed in GalleryState.imagePaths as swipeable pages, and lets the
 * user delete the current photo or empty the whole storage folder. The pager adapter keeps the
 * array it sees when it is built. So after each change to GalleryState.imagePaths, a new
 * ImagePagerAdapter is built and set on the pager. When no photos remain, the array becomes a
 * one-entry placeholder path, which hasImages reports as having no images, and the image option
 * group of the menu is hidden. Deleting everything runs on an AsyncTask, and its post-execute step
 * resets the pager on the UI thread.
 */
package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.activities;

import app.vault.BaseActivity;
import app.vault.DisplayImageOptions;
import app.vault.GalleryState;
import app.vault.ImageLoader;
import app.vault.ImageScaleType;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.utils.MyViewPager;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.utils.PrivateGallery;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IntruderDetailsActivity extends BaseActivity {
    private final String logTag = IntruderDetailsActivity.class.getSimpleName();
    private MyViewPager viewPager;
    private ImagePagerAdapter pagerAdapter;
    /**
     * Kept from onCreateOptionsMenu so later deletions can hide the image option group; it is null
     * until the menu has been created.
     */
    private Menu optionsMenu;

    @Override
    public void onBackPressed() {
        // Back always starts MainActivity and closes this screen, rather than returning to
        // whatever was below it.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intruder_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.intruder_activity_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = (MyViewPager) findViewById(R.id.pager);
        pagerAdapter = new ImagePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Opens at the page index stored in the shared GalleryState.currentPosition.
        int currentPosition = GalleryState.currentPosition;
        viewPager.setCurrentItem(currentPosition);
        // reset intruderCount
        PrivateGallery.getInstance().intruderCount = 0;


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        boolean isZoomingHintShown = prefs.getBoolean("isZoomingHintShown", false);
        boolean isAppLockPromotionShown = prefs.getBoolean("isAppLockPromotionShown", false);
        // At most one flag is written per creation: the zooming flag on the first visit, the
        // promotion flag on a later visit, and nothing once both are true.
        if (!isZoomingHintShown) {
            // Write that the hint has been now shown to the prefs, so that it will be not again in future shown
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isZoomingHintShown", true);
            // Apply the edits
            editor.apply();
        } else if (!isAppLockPromotionShown) {
            // Write that the promotion has been now shown to the prefs, so that it will be not again in future shown
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isAppLockPromotionShown", true);
            // Apply the edits
            editor.apply();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_for_intruder, menu);
        optionsMenu = menu;
        // if there are no images availiable hide the menu
        if (hasImages()) {
            menu.setGroupVisible(R.id.image_options_in_intruder_screen_group, true);
        } else {
            menu.setGroupVisible(R.id.image_options_in_intruder_screen_group, false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                Intent intent = new Intent(this, MainActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the
                // activities above it are closed before this one finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;

            case R.id.delete_single_image:
                // An out-of-range index from deleteCurrentImage is caught and printed, so the menu
                // press does not crash the screen.
                try {
                    deleteCurrentImage();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                // Both delete cases leave the switch and still return the superclass result.
                break;

            case R.id.delete_all_image:
                // A new task is made for each press, since an AsyncTask instance can be executed
                // only once.
                DeleteAllImagesTask deleteAllImagesTask = new DeleteAllImagesTask();
                deleteAllImagesTask.execute();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private void deleteCurrentImage() {
        // The page index is also the index into GalleryState.imagePaths, because the adapter was
        // built from that array.
        int currentPosition = viewPager.getCurrentItem();
        // Delete the current item
        // delete the image from storage
        String path = null;
        if (GalleryState.imagePaths.length > 0) {
            path = GalleryState.imagePaths[currentPosition].substring(7);
        }

        if (path != null) {
            // deleteQuietly does not throw when the file is missing or cannot be removed, so the
            // path is dropped from the list either way.
            FileUtils.deleteQuietly(new File(path));
        }

        if (GalleryState.imagePaths != null && GalleryState.imagePaths.length > 0) {
            // remove the image from the array list
            List<String> imagePathList = new ArrayList<String>(Arrays.asList(GalleryState.imagePaths));  // Arrays.asList returns a fixed size list
            // remove(int) removes by position and shifts later paths down; deleting index 2 of
            // five leaves four paths, with old index 3 now at 2.
            imagePathList.remove(currentPosition);

            GalleryState.imagePaths = new String[imagePathList.size()];
            imagePathList.toArray(GalleryState.imagePaths);
            // A new adapter is needed because each adapter holds the array reference it saw when
            // built, not later replacements.
            pagerAdapter = new ImagePagerAdapter(this);
            pagerAdapter.notifyDataSetChanged();
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
        }


        if (GalleryState.imagePaths != null && GalleryState.imagePaths.length == 0) {
            optionsMenu.setGroupVisible(R.id.image_options_in_intruder_screen_group, false);
            // An empty list is replaced by the single placeholder path so the pager still has one
            // page, and hasImages treats that path as no images.
            GalleryState.imagePaths = new String[1];
            GalleryState.imagePaths[0] = "file:///sdcard/nofile/just/to/create/NoImageAvailable";
            pagerAdapter = new ImagePagerAdapter(this);
            pagerAdapter.notifyDataSetChanged();
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
        } else if (GalleryState.imagePaths.length != 0) {
            // show the previous image
            int newPosition = currentPosition - 1;
            // Shows the previous page, so deleting page 3 leaves page 2 in view; after deleting
            // page 0 no move is made.
            if (newPosition >= 0) {
                viewPager.setCurrentItem(newPosition);
            }
        }

    }

    /*
          returns true if the intruder list
          contains some image elements.
     */
    public boolean hasImages() {
        // A null array (NullPointerException) or an empty one gives false. True needs the first
        // entry to differ from the placeholder path; only index 0 is checked.
        boolean hasImages = false;
        try {
            if (GalleryState.imagePaths.length != 0) {
                if (GalleryState.imagePaths.length > 0 && !GalleryState.imagePaths[0].equals("file:///sdcard/nofile/just/to/create/NoImageAvailable")) {
                    hasImages = true;
                } else {
                    hasImages = false;
                }
            } else {
                hasImages = false;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            hasImages = false;
        } catch (NullPointerException e) {
            hasImages = false;
        }

        return hasImages;
    }

    public class ImagePagerAdapter extends PagerAdapter {
        /**
         * Holds the array reference taken at construction; later assignments to
         * GalleryState.imagePaths do not reach this adapter.
         */
        private final String[] imageUrls = GalleryState.imagePaths;
        private LayoutInflater inflater;
        private DisplayImageOptions displayOptions;

        ImagePagerAdapter(Context context) {
            // Both an empty URI and a failed load show icon_nocontent. Images are decoded as
            // RGB_565 (2 bytes per pixel, no alpha), oriented by EXIF, cached on disk and faded in
            // over 300 ms.
            inflater = LayoutInflater.from(context);
            // Image display options with the no-content drawable as placeholder

            displayOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.icon_nocontent)
                    .showImageOnFail(R.drawable.icon_nocontent)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view returned by instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null array gives zero pages.
            return imageUrls != null ? imageUrls.length : 0;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // attachToRoot is false because the page is added to the container by hand below.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, container, false);
            assert imageLayout != null;
            final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            final ProgressBar loadingBar = (ProgressBar) imageLayout.findViewById(R.id.loading);

            // Loading is asynchronous. The listener shows this page's own progress bar while the
            // load runs and hides it on both failure and success.
            ImageLoader.getInstance().displayImage(imageUrls[position], imageView, displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    loadingBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    String message = null;
                    // Only the log text depends on the failure type; a type not listed here leaves
                    // the message null.
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            message = "Input/Output error";
                            break;
                        case DECODING_ERROR:
                            message = "Image can't be decoded";
                            break;
                        case NETWORK_DENIED:
                            message = "Downloads are denied";
                            break;
                        case OUT_OF_MEMORY:
                            message = "Out Of Memory error";
                            break;
                        case UNKNOWN:
                            message = "Unknown error";
                            break;
                    }
                    Log.d(logTag, "Error : " + message);
                    loadingBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    loadingBar.setVisibility(View.GONE);
                }

            });

            // Index 0 inserts the page first among the container's children. The returned view is
            // also the page key compared in isViewFromObject.
            container.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity with the view returned from instantiateItem.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved or restored, so a recreated pager is rebuilt only from the current
            // GalleryState.
            return null;
        }
    }

    /**
     * Empties the configured storage folder off the UI thread, then resets the
     * pager to the placeholder on the UI thread.
     */
    class DeleteAllImagesTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Created in onPreExecute and dismissed in onDeleteComplete.
         */
        ProgressDialog progressDialog;

        private DeleteAllImagesTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs on a background thread and touches no views.
            return deleteImagesInBackground(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onDeleteComplete(result);
        }

        @Override
        protected void onPreExecute() {
            // The final true makes the dialog an indeterminate spinner; the empty title leaves
            // only the message.
            progressDialog = ProgressDialog.show(IntruderDetailsActivity.this, "",
                    IntruderDetailsActivity.this.getString(R.string.intruder_photo_deleting_dialog_message), true);
            progressDialog.show();
        }

        protected Boolean deleteImagesInBackground(Void... unused) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(IntruderDetailsActivity.this);
            String defValue = GalleryState.defaultPath;
            // The folder comes from the storage-location setting, falling back to
            // GalleryState.defaultPath when that setting is unset.
            String storedPath = sharedPref.getString(IntruderDetailsActivity.this.getString(R.string.settings_preference_photo_storage_location_key), defValue);

            // The whole folder is removed and then recreated empty, so every file in it goes, not
            // only the ones listed in imagePaths.
            File dir = new File(storedPath);
            try {
                FileUtils.deleteDirectory(dir);
                FileUtils.forceMkdir(dir);
            } catch (IOException e) {
                // An IOException is only printed; the task still reports true.
                e.printStackTrace();
            }
            // The result is always true, and onDeleteComplete does not read it.
            return true;
        }

        protected void onDeleteComplete(Boolean flag) {
            // Runs on the UI thread after the background work, so it can change the menu and the
            // pager; it needs the menu to have been created.
            optionsMenu.setGroupVisible(R.id.image_options_in_intruder_screen_group, false);
            GalleryState.imagePaths = new String[1];
            GalleryState.imagePaths[0] = "file:///sdcard/nofile/just/to/create/NoImageAvailable";
            pagerAdapter = new ImagePagerAdapter(IntruderDetailsActivity.this);
            pagerAdapter.notifyDataSetChanged();
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            progressDialog.dismiss();

        }
    }
}
