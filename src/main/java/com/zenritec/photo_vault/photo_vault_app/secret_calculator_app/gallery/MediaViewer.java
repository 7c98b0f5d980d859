/*
 * Shows a folder's media full screen in a swipeable pager, with toolbar items to step back and
 * forward, run a timed slideshow and delete the current item. The list, starting index and folder
 * arrive as intent extras and are read before the pager is built. The position field is shared by
 * the pager listener, the menu items, the delete callback and the message handler, and menu item
 * visibility is recomputed from it when it changes. A confirmed delete starts a task that posts
 * back to handler, which removes the entry and rebuilds the pager. An interstitial ad may be
 * loaded or shown on create, on back and after a delete.
 */
package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.gallery;

import app.vault.AppHelper;
import app.vault.BaseActivity;
import app.vault.DeleteMediaDialog;
import app.vault.DeleteSingleMediaTask;
import app.vault.FolderEventListener;
import app.vault.GalleryDatabase;
import app.vault.InterstitialAdHelper;
import app.vault.MediaViewerAdapter;
import app.vault.NetworkStatus;
import app.vault.ResourceCompat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Folder;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Media;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.ThemeColor;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.utils.PrivateGallery;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.widget.HackyViewPager;

import java.util.ArrayList;

public class MediaViewer extends BaseActivity implements FolderEventListener,
     View.OnClickListener {

   
    private static final String TAG = MediaViewer.class.getSimpleName();


    /**
     * Items shown by the pager, taken from the intent extras; the delete path removes entries from
     * it and the slideshow is sized from it.
     */
    private ArrayList<Media> mediaList;
    private Folder folder;
    private HackyViewPager pager;
    private MediaViewerAdapter adapter;
    private Menu optionsMenu;
    /**
     * True while a slideshow runs. The play item toggles it, and onPause and reaching the last
     * page clear it. The delete and touch paths repost the runnable only while it is set.
     */
    private boolean isPlaying=false;
    NetworkStatus networkStatus;
    MenuItem playItem,previousItem,nextItem,deleteItem;
    private Context context;
    private GalleryDatabase database;

    /**
     * Both slideshowRunnable and slideshowHandler stay null until prepareSlideshow first runs, so
     * onPause and the touch listener test slideshowHandler for null before using it.
     */
    private Runnable slideshowRunnable;
    private Handler slideshowHandler;
    /**
     * Bound to the looper of the thread that creates the activity. Only what == 0 is handled, with
     * msg.obj carrying the deleted Media.
     */
    private Handler handler =new Handler()
    {
        @Override
        public void handleMessage(Message msg) {

            switch(msg.what)
            {
                case 0:
                    // the media sent with the message was deleted: drop it and rebuild the pager
                    // at its place, which the user may have swiped away from meanwhile
                    position = mediaList.indexOf(msg.obj);
                    mediaList.remove(position);

                    if(mediaList.size()>0)
                    {
                        // If the last item was removed, step back one. With 5 items and position
                        // 4, the list drops to 4 items and position becomes 3.
                        if(position==mediaList.size())
                        {
                            position=position-1;
                        }



                        // The pager is rebuilt with a fresh adapter over the shortened list and
                        // then moved to position.
                        adapter=new MediaViewerAdapter(context,folder,mediaList);
                        pager.setAdapter(adapter);
                        pager.setCurrentItem(position);
                        adapter.notifyDataSetChanged();

                        // Same visibility rules as updateNavigation, applied to the new position
                        // and size.
                        if(mediaList.size()==1)
                        {
                            setMenuItemVisible(playItem, View.INVISIBLE);
                            setMenuItemVisible(previousItem, View.INVISIBLE);
                            setMenuItemVisible(nextItem, View.INVISIBLE);
                        }
                        else
                        {
                            setMenuItemVisible(playItem, View.VISIBLE);
                            if(position==0)
                            {
                                setMenuItemVisible(previousItem, View.INVISIBLE);
                                setMenuItemVisible(nextItem, View.VISIBLE);
                            }
                            else if(position==mediaList.size()-1)
                            {
                                setMenuItemVisible(nextItem, View.INVISIBLE);
                                setMenuItemVisible(previousItem, View.VISIBLE);
                            }
                            else
                            {
                                setMenuItemVisible(previousItem, View.VISIBLE);
                                setMenuItemVisible(nextItem, View.VISIBLE);
                            }
                        }
                        // The runnable captures the list size, so a running slideshow is rebuilt
                        // here to stop at the new last page.
                        if(isPlaying)
                        {
                            slideshowHandler.removeCallbacks(slideshowRunnable);
                            prepareSlideshow(mediaList.size());
                            slideshowHandler.postDelayed(slideshowRunnable,5000);
                        }
                    }
                    else
                    {
                        // Nothing is left to show, so the viewer closes.
                        finish();
                    }

                    break;

            }
        }
    };
    /**
     * Index of the page on screen. The previous and next items change it before moving the pager,
     * and onPageSelected sets it again from the pager's index.
     */
    private int position = 0;
    /**
     * Set on the first drag move and cleared on finger up; while it is set the slideshow runnable
     * neither advances nor reposts.
     */
    private boolean isTouching = false;
    private Toolbar toolbar = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_media_viewer);
        setupToolbar();

        
        // Must come before setupViewPager, which builds the adapter from the mediaList, folder and
        // position read here.
        readIntentExtras();
        
        setupViewPager();
        
        setupPageListeners();
        // Must be set before showInterstitialAd below, which reads it.
        networkStatus=new NetworkStatus(MediaViewer.this);


        showInterstitialAd();
    }

    /**
     * Maps a View visibility constant onto MenuItem.setVisible. INVISIBLE and GONE both hide, any
     * other value leaves the item as it is, and null items, as before the menu is inflated, are
     * ignored.
     */
    private void setMenuItemVisible(MenuItem menuItem,int value) {
        if(menuItem!=null)
        {
            if(value==View.VISIBLE)
                menuItem.setVisible(true);
            if(value==View.INVISIBLE || value==View.GONE)
                menuItem.setVisible(false);
        }
    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitleTextColor(ResourceCompat.getColor(getApplicationContext(), R.color.white));
        toolbar.setOverflowIcon(
                ResourceCompat.getDrawable(getApplicationContext(), R.drawable.ic_more_vert_white_24dp)
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
     super.onCreateOptionsMenu(menu);
        
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu3, menu);
        optionsMenu = menu;
        playItem=optionsMenu.findItem(R.id.menu_play);
        previousItem=optionsMenu.findItem(R.id.menu_previous);
        nextItem=optionsMenu.findItem(R.id.menu_next);
        deleteItem=optionsMenu.findItem(R.id.menu_delete);
        updateNavigation();
        
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
            	onBackPressed();
                return true;
            case R.id.menu_more:
                // Opens the developer page with a market URI; if no app handles it, the same page
                // is opened over http instead.
                Uri uri = Uri.parse("market://developer?id=example_dev");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/developer?id=example_dev")));
                }
                return true;
            case R.id.menu_previous:
                // The pre-decrement updates position before the pager moves; onPageSelected then
                // stores the same index.
                pager.setCurrentItem(--position);
                return true;
            case R.id.menu_play:
                // Toggle: a running slideshow is stopped and its pending step dropped; otherwise a
                // new runnable is built for the current list size and its first step is posted
                // after 5000 ms.
                if(isPlaying)
                {
                    isPlaying=false;
                    playItem.setIcon(ResourceCompat.getDrawable(getApplicationContext(), R.drawable.play));
                    slideshowHandler.removeCallbacks(slideshowRunnable);
                }else
                {
                    isPlaying=true;
                    playItem.setIcon(ResourceCompat.getDrawable(getApplicationContext(), R.drawable.pause));
                    prepareSlideshow(mediaList.size());
                    slideshowHandler.postDelayed(slideshowRunnable,5000);

                }
                return true;
            case R.id.menu_next:
                pager.setCurrentItem(++position);
                return true;
            case R.id.menu_delete:
                // Only shows a confirm dialog; nothing is deleted in this method.
                new DeleteMediaDialog(context).show();
                return true;
                
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // An ad is loaded or shown before the default back handling runs.
        showInterstitialAd();
        super.onBackPressed();

    }

    /**
     * Also sets context and database, so it must run before any code that uses them. With no
     * extras, mediaList and folder stay null.
     */
    private void readIntentExtras() {
    	context = MediaViewer.this;
        database = new GalleryDatabase(context);
        
        Bundle b = getIntent().getExtras();
        if (b != null) {
            position = b.getInt("BUNDLE_MEDIA_POSITION");
            mediaList = b.getParcelableArrayList("BUNDLE_MEDIA_LIST");
        	folder = b.getParcelable("BUNDLE_MEDIA_LIST_FOLDER");
        }
        
    }

    /**
     * Builds the pager over mediaList and opens it at the starting index from the extras.
     */
    private void setupViewPager() {
        pager = (HackyViewPager) findViewById(R.id.view_pager);
        adapter = new MediaViewerAdapter(context, folder, mediaList);
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);
        adapter.notifyDataSetChanged();
        updateNavigation();
    }

    /**
     * Before the menu exists the items are null and these calls are skipped; onCreateOptionsMenu
     * applies the rules then, and onPageSelected on each page change.
     */
    private void updateNavigation() {
        // With a single item there is nothing to step through, so play, previous and next are
        // hidden. With 3 items, position 0 shows only next, 2 shows only previous, and 1 shows
        // both.
        if(mediaList.size()==1)
        {
            setMenuItemVisible(playItem, View.INVISIBLE);
            setMenuItemVisible(previousItem, View.INVISIBLE);
            setMenuItemVisible(nextItem, View.INVISIBLE);
        }
        else
        {
            setMenuItemVisible(playItem, View.VISIBLE);
            if(position==0)
            {
                setMenuItemVisible(previousItem,View.INVISIBLE);
                setMenuItemVisible(nextItem,View.VISIBLE);

            }
            else if(position==mediaList.size()-1)
            {
                setMenuItemVisible(nextItem,View.INVISIBLE);
                setMenuItemVisible(previousItem,View.VISIBLE);


            }
            else
            {
                setMenuItemVisible(previousItem,View.VISIBLE);
                setMenuItemVisible(nextItem,View.VISIBLE);

            }
        }
    }

    private void setupPageListeners() {
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) { }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) { }

            @Override
            public void onPageSelected(int index) {
                // Keeps position in step with swipes and slideshow steps, so the menu items and
                // delete act on the page on screen.
                position = index;
			    Media m= mediaList.get(position);
                // Same edge rules as updateNavigation for previous and next; play visibility is
                // not touched here.
                if(position==0)
                {
                    setMenuItemVisible(previousItem,View.INVISIBLE);
                    setMenuItemVisible(nextItem, View.VISIBLE);

                }
                else if(position==mediaList.size()-1)
                {
                    setMenuItemVisible(nextItem, View.INVISIBLE);
                    setMenuItemVisible(previousItem, View.VISIBLE);

                }
                else
                {
                    setMenuItemVisible(previousItem, View.VISIBLE);
                    setMenuItemVisible(nextItem, View.VISIBLE);

                }
            }
        });
        
        pager.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                
                // Stops parent views from intercepting the gesture, so the swipe stays with the
                // pager.
                arg0.getParent().requestDisallowInterceptTouchEvent(true);
                
                switch(arg1.getAction()) {
                
                case MotionEvent.ACTION_MOVE:
                    
                    // pause the slideshow while the user drags
                    if(slideshowHandler != null && !isTouching){
                        isTouching = true;
                        slideshowHandler.removeCallbacks(slideshowRunnable);
                    }
                    
                    break;
                
                case MotionEvent.ACTION_UP:
                    
                    // Finger up clears isTouching and, if playing, restarts the 5000 ms countdown
                    // from now with a runnable sized to the current list.
                    if(mediaList != null && mediaList.size() != 0){
                        isTouching = false;
                        if(isPlaying) {
                            slideshowHandler.removeCallbacks(slideshowRunnable);
                            prepareSlideshow(mediaList.size());
                            slideshowHandler.postDelayed(slideshowRunnable, 5000L);
                        }
                    }
                    
                    break;
                }
                
                // Returning false leaves the event to the pager's own handling.
                return false;
            }   
        });
    }
    
	@Override
	public void onClick(View v) {}

    /**
     * Replaces both the handler and the runnable, so callers that need to cancel a pending step
     * remove it from the old pair first; once replaced, that post can no longer be reached.
     */
    public void prepareSlideshow(final int itemCount)
    {
        slideshowHandler=new Handler();
        // advances one page per interval; on the last page it stops playback
        slideshowRunnable=new Runnable() {
            @Override
            public void run() {
                if(!isTouching)
                {
                    // itemCount is the list size at creation, so itemCount - 1 is the last index. With
                    // 4 items, reaching page 3 ends playback.
                    if(pager.getCurrentItem() == itemCount -  1)
                    {
                        // Playback ends here without reposting, and the icon reverts to play.
                        isPlaying = false;
                        playItem.setIcon(ResourceCompat.getDrawable(getApplicationContext(), R.drawable.play));
                    }
                    else{
                        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                        // Re-posts itself every 5000 ms until the last page. While isTouching is
                        // set it neither advances nor re-posts, and ACTION_UP posts it again.
                        slideshowHandler.postDelayed(slideshowRunnable, 5000L);
                    }
                
                }
            }
        };
    }

	@Override
	public void onCopyTargetChosen(Folder folder) { }

	@Override
	public void onMoveTargetChosen(Folder folder) { }

	@Override
	public void onExportConfirmed(boolean removeFromVault) { }

	@Override
	public void onImportConfirmed(boolean deleteOriginals) { }

	@Override
	public void onDeleteConfirmed() {
		// Deletes the item on screen. The task reports back through handler, which removes the
		// same entry from the list.
		new DeleteSingleMediaTask(context, handler, mediaList.get(position), folder).execute();

        // The ad call follows the task start.
        showInterstitialAd();
	}
    
    @Override
    public void onPause() {
        
        super.onPause();
        
        // Pausing ends playback rather than suspending it; the null check covers a slideshow that
        // was never started.
        if(slideshowHandler != null){
            isPlaying = false;
            slideshowHandler.removeCallbacks(slideshowRunnable);
        }
    }

    @Override
    protected void onResume() {
        
        super.onResume();

        // Runs on each resume, so theme preferences changed elsewhere take effect on return.
        applyTheme();
        
    }
    /**
     * Reads three theme strings from preferences. If any is not valid, all three are replaced with
     * the blue grey defaults and saved back, so the next read finds a full set. Only the accent
     * color is used, as the status bar color on Lollipop and later.
     */
    private void applyTheme() {

        ThemeColor themeColor = new ThemeColor();

        themeColor.colorName = AppHelper.getStringPref(context, "PREF_APPTHEME_COLORNAME");
        themeColor.colorCode = AppHelper.getStringPref(context, "PREF_APPTHEME_COLORCODE");
        themeColor.accentColorCode = AppHelper.getStringPref(context, "PREF_APPTHEME_ACCENTCOLORCODE");

        if(!AppHelper.isValidString(themeColor.colorName) || !AppHelper.isValidString(themeColor.colorCode) ||
                !AppHelper.isValidString(themeColor.accentColorCode)){

            themeColor.colorName = "BLUE GREY";
            themeColor.colorCode = "#607D8B";
            themeColor.accentColorCode = "#455A64";

            AppHelper.putStringPref(context, "PREF_APPTHEME_COLORNAME", themeColor.colorName);
            AppHelper.putStringPref(context, "PREF_APPTHEME_COLORCODE", themeColor.colorCode);
            AppHelper.putStringPref(context, "PREF_APPTHEME_ACCENTCOLORCODE", themeColor.accentColorCode);

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor(themeColor.accentColorCode));
        }

    }

    /**
     * Acts only when online and featureFlags.is_6 is set. The helper is kept on the PrivateGallery
     * instance and is created with the ad unit id only when absent there. Each call either starts
     * a load or, once one has finished, shows it; while a load runs, a call does nothing, so the
     * first call on a new helper only loads.
     */
    public void showInterstitialAd(){
        if(networkStatus.isConnectedWifiOrMobile() &&
                PrivateGallery.getInstance(MediaViewer.this).featureFlags.is_6) {
            if (PrivateGallery.getInstance(MediaViewer.this).viewerInterstitialAd == null) {

                PrivateGallery.getInstance(MediaViewer.this).viewerInterstitialAd = new InterstitialAdHelper(MediaViewer.this);
                PrivateGallery.getInstance(MediaViewer.this).viewerInterstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad_unit_id));

            }


            // load the ad if it is neither loaded nor loading, otherwise show it once loaded
            if (PrivateGallery.getInstance(MediaViewer.this).viewerInterstitialAd != null && !PrivateGallery.getInstance(MediaViewer.this).viewerInterstitialAd.isLoaded() && !PrivateGallery.getInstance(MediaViewer.this).viewerInterstitialAd.isLoading()) {


                PrivateGallery.getInstance(MediaViewer.this).viewerInterstitialAd.loadAd(PrivateGallery.getInstance(MediaViewer.this).adRequest);
            } else {
                if (PrivateGallery.getInstance(MediaViewer.this).viewerInterstitialAd.isLoaded()) {

                    PrivateGallery.getInstance(MediaViewer.this).viewerInterstitialAd.show();
                }

            }
        }
    }


}
