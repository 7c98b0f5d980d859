/*
 * Hosts the main screen: a toolbar, a banner ad, a two-tab pager for settings and taken images,
 * and an overflow menu for rating, sharing, more apps and uninstalling. onCreate checks the
 * overlay and runtime permissions, then sets up the banner and tries the interstitial once, and
 * builds the tabs last. Both ad steps run only when NetworkStatus reports a Wi-Fi or mobile
 * connection. Each tab change calls showInterstitialAd again. That method starts loading the
 * interstitial kept on PrivateGallery on one call and shows it on a later call once it has loaded.
 * A firstStart preference is cleared on a separate thread.
 */
package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.activities;

import app.vault.ResourceCompat;
import app.vault.BaseActivity;
import app.vault.GeneralSettingsFragment;
import app.vault.InterstitialAdHelper;
import app.vault.IntruderPhotosFragment;
import app.vault.NetworkStatus;
import app.vault.PermissionListener;
import app.vault.PermissionRequest;
import app.vault.RatingDialog;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.app.FragmentManager;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.utils.PrivateGallery;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {


    private Toolbar toolbar;
    private AdView adView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Created in onCreate before setupAdView and showInterstitialAd, which both read it.
     */
    private NetworkStatus networkStatus = null;

    /**
     * Set in onCreate and read by the page listener for the deletion hint flag.
     */
    SharedPreferences prefs;

    private void setupViewPager(ViewPager viewPager) {
        // Tab order follows the addFragment calls: index 0 is settings and index 1 is taken
        // images, and both the page listener and the home handler depend on index 1.
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());

        Bundle bundle = new Bundle();
        // Each fragment gets isGallery set to true in its own argument Bundle.
        bundle.putBoolean("isGallery", true);
        GeneralSettingsFragment settingsFragment = new GeneralSettingsFragment();
        settingsFragment.setArguments(bundle);

        Bundle bundle1 = new Bundle();
        bundle1.putBoolean("isGallery", true);
        IntruderPhotosFragment intruderPhotosFragment = new IntruderPhotosFragment();
        intruderPhotosFragment.setArguments(bundle1);

        adapter.addFragment(settingsFragment, "GENERAL");
        adapter.addFragment(intruderPhotosFragment, "TAKEN IMAGES");

        viewPager.setAdapter(adapter);

        // This listener is added with addOnPageChangeListener, so it runs alongside the one set
        // later in setupTabs.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        Log.d("MainActivity", "General Fragment Visible");
                        break;

                    case 1:
                        Log.d("MainActivity", "Log Fragment Visible");

                        boolean isDeletionHintShown = prefs.getBoolean("isDeletionHintShown", false);
                        if (!isDeletionHintShown) {
                            // Asks the adapter for the fragment at index 1 so that hasPhotos is
                            // read from the page in the pager.
                            IntruderPhotosFragment intruderPhotosFragment = (IntruderPhotosFragment) adapter.instantiateItem(viewPager, 1);
                            // The flag is written only when the tab has photos, so a visit while
                            // it is empty leaves the flag unset for a later visit.
                            if (intruderPhotosFragment.hasPhotos()) {
                                // Write that the deletion hint has been now shown to the prefs, so that it will be not again in future shown
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putBoolean("isDeletionHintShown", true);
                                // Apply the edits
                                editor.apply();
                            }
                        }


                        break;


                }
                super.onPageSelected(position);
            }
        });
    }

    /**
     * fragments and titles are parallel lists; addFragment keeps them at the same index, which
     * getPageTitle relies on.
     */
    class MainPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // get throws IndexOutOfBoundsException for a position outside 0 to size-1.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    private void setupTabs() {
        // Set up the ViewPager with the sections adapter.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager takes the tab labels from getPageTitle, here GENERAL and TAKEN
        // IMAGES.
        tabLayout.setupWithViewPager(viewPager);

        // setOnPageChangeListener fills a single slot kept apart from the listeners added with
        // addOnPageChangeListener, so both this and the hint listener fire on each page change.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every tab selection is another chance to load or show the interstitial.
                showInterstitialAd();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //Get Shared preferences to get the first start status
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        networkStatus = new NetworkStatus(this);
        // Setting the toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(ResourceCompat.getColor(getApplicationContext(), R.color.white));
        toolbar.setOverflowIcon(ResourceCompat.getDrawable(getApplicationContext(), R.drawable.ic_more_vert_white_24dp));

        //check and request required permissions
        checkOverlayPermission();
        requestPermissions();

        // The banner setup and the first interstitial attempt both read networkStatus, created
        // just above.
        setupAdView();

        showInterstitialAd();

        setupTabs();

        // Update the first start flag in a background thread
        new Thread(new Runnable() {
            // Uses its own SharedPreferences handle. firstStart reads as true until it is written,
            // so the write to false happens on the first run only.
            public void run() {

                // Open the shared preferences
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

                // Get a boolean from the preferences, the boolean firstStart is looked up
                // If it is not found, return true as default
                boolean firstStart = prefs.getBoolean("firstStart", true);

                if (firstStart) {
                    //  Put another boolean for next time
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("firstStart", false);
                    // Apply the edits
                    editor.apply();
                }

            }

        }).start();

    }

    private void setupAdView() {
        adView = (AdView) findViewById(R.id.ad_view);
        // Without Wi-Fi or mobile data the banner is hidden and no request is made; with a
        // connection the view is made visible in onAdLoaded.
        if (networkStatus.isConnectedWifiOrMobile()) {
            adView.loadAd(PrivateGallery.getInstance(this).adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            adView.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // Hide the option group elements
        menu.setGroupVisible(R.id.image_selection_group, false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Stays true for every case that breaks; only the default path, also reached from
        // uninstall, takes the superclass result.
        boolean handled = true;

        switch (id) {
            case android.R.id.home:
                // TAKEN IMAGES takes the up arrow first, to leave its selection mode.
                if (!((IntruderPhotosFragment) ((MainPagerAdapter) viewPager.getAdapter()).getItem(1)).onOptionsItemSelected(item)) {
                    // When the fragment does not consume the up press, it is treated as a back
                    // press, which the override passes to the superclass.
                    onBackPressed();
                }
                break;
            case R.id.action_rate_share:

                final String appPackageName = "com.zenritec.photo_vault.photo_vault_app.secret_calculator_app";
                final String MARKET_LINK = "market://details?id=";
                Uri uri = Uri.parse(MARKET_LINK + appPackageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // These flags open the store page as a separate document in its own task, kept out
                // of the history.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // When no app handles the market: link, the same listing opens through its web
                    // address.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.zenritec.photo_vault.photo_vault_app.secret_calculator_app")));
                }
                break;
            case R.id.action_share:
                try {
                    // Any exception while building or starting the chooser is swallowed, and the
                    // item still counts as handled.
                    Intent shareIntent = new Intent(
                            Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(
                            Intent.EXTRA_SUBJECT,
                            "com.zenritec.photo_vault.photo_vault_app.secret_calculator_app");
                    String sAux = "\nIt is now easy to see who is looking into your phone. Capture any intruder photo who try to unlock your phone.\n\n";
                    sAux = sAux
                            + "https://play.google.com/store/apps/details?id=com.zenritec.photo_vault.photo_vault_app.secret_calculator_app \n\n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, RatingDialog.shareText);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {
                }
                break;

            case R.id.action_more:
                // Uses the same market-then-web fallback as rating, for the developer listing.
                Uri developerUri = Uri
                        .parse("market://developer?id=exampledev");
                Intent developerIntent = new Intent(Intent.ACTION_VIEW, developerUri);
                developerIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(developerIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/developer?id=exampledev")));
                }

                break;

            case R.id.uninstall:
                // Opens the uninstall screen after 1000 ms on a Timer thread, which then ends. The
                // case then falls through, so handled takes the superclass result.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        // Runs on the Timer's own thread about 1000 ms after the press, using this
                        // activity to start the uninstall screen for this package.
                        Intent intent = new Intent(Intent.ACTION_DELETE);
                        intent.setData(Uri.parse("package:com.zenritec.photo_vault.photo_vault_app.secret_calculator_app"));
                        startActivity(intent);
                        timer.cancel();
                    }
                }, 1000);
                // falls through to the default handling

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    //Checking if the phone have draw over other apps permission //Manifest.permission.SYSTEM_ALERT_WINDOW
    public void checkOverlayPermission() {
        // The check needs API 23 (Android 6.0), where canDrawOverlays was added. When the
        // permission is missing, the system overlay settings page for this package opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getApplicationContext())) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    public void requestPermissions() {
        // Requests camera and external storage write together. The granted callback does nothing,
        // and the denied message comes from resources.
        new PermissionRequest(this)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                    }
                })

                .setDeniedMessage(getString(R.string.camera_or_sd_card_permission_denied_help_message))
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // adView stays null if onCreate ends before setupAdView, so each lifecycle call checks it.
        // The ad is paused before super.onPause and resumed after super.onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // The banner is destroyed before super.onDestroy.
            adView.destroy();
        }
        super.onDestroy();
    }

    public void showInterstitialAd() {
        // Needs a Wi-Fi or mobile connection and featureFlags.is_1; otherwise
        // nothing happens.
        if (networkStatus.isConnectedWifiOrMobile() &&
                PrivateGallery.getInstance(this).featureFlags.is_1) {
            // The helper is created once and stored on the object from PrivateGallery.getInstance,
            // and later calls reuse it.
            if (PrivateGallery.getInstance(this).mainInterstitialAd == null) {
                PrivateGallery.getInstance(this).mainInterstitialAd = new InterstitialAdHelper(this);
                PrivateGallery.getInstance(this).mainInterstitialAd
                        .setAdUnitId(getResources().getString(R.string.inter_ad_unit_id));


            }
            // loadAd is called only when the ad is neither loaded nor loading. When it is loaded,
            // show is called instead, and while it is loading nothing happens.
            if ((PrivateGallery.getInstance(this).mainInterstitialAd != null)
                    && !PrivateGallery.getInstance(this).mainInterstitialAd.isLoaded()
                    && !PrivateGallery.getInstance(this).mainInterstitialAd.isLoading()) {


                // For example, onCreate starts the load, a tab change while it is still loading
                // does nothing, and the first tab change after it has loaded shows it.
                PrivateGallery.getInstance(this).mainInterstitialAd.loadAd(PrivateGallery.getInstance(this).adRequest);
            } else if (PrivateGallery.getInstance(this).mainInterstitialAd.isLoaded()) {
                PrivateGallery.getInstance(this).mainInterstitialAd.show();
            }
        }
    }

}
