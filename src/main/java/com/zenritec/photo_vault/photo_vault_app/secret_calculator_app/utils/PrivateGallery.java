package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Environment;

import com.google.android.gms.ads.AdRequest;

import java.io.File;

import app.vault.CupboardHelper;
import app.vault.FeatureFlags;
import app.vault.InterstitialAdHelper;
import app.vault.StoragePaths;

/**
 * State shared by all screens: the wrong-attempt count, the remote feature flags, the ad
 * helpers and the entity database.
 */
public class PrivateGallery {
    /** Where the vault's folders live. */
    public static String storagePath = Environment.getExternalStorageDirectory() + File.separator
            + StoragePaths.foldersPath;

    private static PrivateGallery instance;

    public int intruderCount;
    public boolean initialized;
    /** Feature flags; all true until the remote flags arrive. */
    public FeatureFlags featureFlags = new FeatureFlags();
    public AdRequest adRequest = new AdRequest();
    public InterstitialAdHelper mainInterstitialAd;
    public InterstitialAdHelper folderInterstitialAd;
    public InterstitialAdHelper homeInterstitialAd;
    public InterstitialAdHelper viewerInterstitialAd;
    public SQLiteDatabase database;

    public static synchronized PrivateGallery getInstance() {
        if (instance == null) {
            instance = new PrivateGallery();
        }
        return instance;
    }

    /** Also opens the entity database the first time a context is given. */
    public static synchronized PrivateGallery getInstance(Context context) {
        PrivateGallery gallery = getInstance();
        if (!gallery.initialized) {
            gallery.database = new CupboardHelper(context.getApplicationContext())
                    .getWritableDatabase();
            gallery.initialized = true;
        }
        return gallery;
    }

    public Typeface getTypeface() {
        return Typeface.DEFAULT;
    }
}
