/*
 * Shows a rating prompt with links to store pages, finishes the calling activity, and loads remote
 * feature flags. showRatingDialogIfNeeded counts calls in its own preferences file and shows the
 * dialog only from the fourth call on, unless the user has opted out; otherwise it finishes the
 * activity at once. In the dialog, the rate button, the opt-out box, a cancel and any rating
 * change all close it and finish the activity, while the four logo tiles only open store pages.
 * loadRemoteFlags writes into PrivateGallery's shared featureFlags, where later readers see the
 * new values.
 */
package app.vault;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.utils.PrivateGallery;

public class RatingDialog {
    /**
     * Store package ids that the four logo tiles open, one per tile.
     */
    public static String anyVideoPackage = "com.example.anyvideodownload";
    public static String photoBlenderPackage = "com.example.photoblender";
    public static String restoreDeletedPackage = "com.example.restoredeletedphotos";
    public static String unseenNoLastSeenPackage = "com.example.unseennolastseen";
    /**
     * Target of the store link opened when a rating of 3 or less is given. It is package-private,
     * unlike the other package fields.
     */
    static String compassCalibrationPackage = "com.example.compasscalibration";
    public static String shareText =
            "\nNow you can hide private photos, videos and identify who has tried to sneak into your private photos, with Calculator - A Secure Vault" +
                    "\n\nhttps://play.google.com/store/apps/details?id=com.zenritec.photo_vault.photo_vault_app.secret_calculator_app \n\n";
    public static void showRatingDialogIfNeeded(final Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("com.zenritec.photo_vault.photo_vault_app.secret_calculator_app", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        // The count is saved before the check, so every call counts even when the dialog is not
        // shown, and the first three calls go straight to finish.
        editor.putLong("launch_count", launch_count);
        editor.commit();
        final Boolean isDontShow = prefs.getBoolean("donotshow", false);
        // For example, on the fourth call launch_count is 4 and the dialog appears. It then
        // appears on every later call until the check box stores donotshow as true.
        if (!isDontShow && launch_count > 3) {
            final Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.user_rating);
            dialog.setCancelable(true);
            // Back or a tap outside closes the prompt too, and so finishes the activity as well.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface d) {
                    activity.finish();
                }
            });
            // The app-wide typeface from PrivateGallery is applied to the text, the button and the
            // check box.
            final Typeface typeface = PrivateGallery.getInstance(activity).getTypeface();
            TextView textView = dialog.findViewById(R.id.textRate);
            textView.setText("Please give Calculator - A Secure Vault, Good Ratings if you are enjoying our Compass App and help us grow to make this app FREE. Thank You for your support!");

            textView.setTypeface(typeface);

            // A fully transparent window background means only the layout's own drawing shows
            // around the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            Button rateButton = dialog.findViewById(R.id.rateButton);
            rateButton.setTypeface(typeface);
            RatingBar ratingStar = dialog.findViewById(R.id.ratingBar);
            RelativeLayout logoVideo = dialog.findViewById(R.id.logo_video);
            RelativeLayout logoPhoto = dialog.findViewById(R.id.logo_photo);
            RelativeLayout logoRestore = dialog.findViewById(R.id.logo_restore);
            RelativeLayout logoChat = dialog.findViewById(R.id.logo_chat);
            // One animation object is started on all four logo tiles, so they animate in step.
            Animation zoomAnimation = AnimationUtils.loadAnimation(activity, R.anim.zoomout);
            logoVideo.startAnimation(zoomAnimation);
            logoPhoto.startAnimation(zoomAnimation);
            logoRestore.startAnimation(zoomAnimation);
            logoChat.startAnimation(zoomAnimation);
            final CheckBox doNotShowBox = dialog.findViewById(R.id.doNotShow);
            doNotShowBox.setVisibility(View.VISIBLE);
            doNotShowBox.setTypeface(typeface);
            // A click toggles the box before this runs, so whatever state it now holds is saved.
            // The dialog then closes at once, even when the click unchecks the box.
            doNotShowBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    editor.putBoolean("donotshow", doNotShowBox.isChecked());
                    editor.commit();
                    dialog.dismiss();
                    activity.finish();
                }
            });

            // On API 21 and up, the theme's selectableItemBackground gives touch feedback; older
            // versions use the app's image_selector drawable instead. The TypedArray is recycled
            // once the resource id has been read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int[] attrs = {android.R.attr.selectableItemBackground};
                TypedArray typedArray = activity.obtainStyledAttributes(attrs);
                int backgroundResource = typedArray.getResourceId(0, 0);
                rateButton.setBackgroundResource(backgroundResource);
                ratingStar.setBackgroundResource(backgroundResource);
                logoVideo.setBackgroundResource(backgroundResource);
                logoPhoto.setBackgroundResource(backgroundResource);
                logoRestore.setBackgroundResource(backgroundResource);
                logoChat.setBackgroundResource(backgroundResource);
                doNotShowBox.setBackgroundResource(backgroundResource);
                typedArray.recycle();
            } else {
                rateButton.setBackgroundResource(R.drawable.image_selector);
                ratingStar.setBackgroundResource(R.drawable.image_selector);
                logoVideo.setBackgroundResource(R.drawable.image_selector);
                logoPhoto.setBackgroundResource(R.drawable.image_selector);
                logoRestore.setBackgroundResource(R.drawable.image_selector);
                logoChat.setBackgroundResource(R.drawable.image_selector);
                doNotShowBox.setBackgroundResource(R.drawable.image_selector);
            }
            // Closes without opening a store page; only the rating bar leads to this app's store
            // page.
            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    activity.finish();
                }
            });
            ratingStar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                // A rating above 3, such as 4 or 5 stars, opens this app's store page and records
                // rate as true. A rating of 3 or less opens the page of compassCalibrationPackage
                // instead and saves nothing.
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (rating > 3) {
                        Uri uri = Uri.parse("market://details?id=com.zenritec.photo_vault.photo_vault_app.secret_calculator_app");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // NO_HISTORY keeps the store screen out of the back stack, and
                        // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
                        goToMarket.addFlags(
                                Intent.FLAG_ACTIVITY_NO_HISTORY
                                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                        | android.content.Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        editor.putBoolean("rate", true);
                        editor.commit();
                        // When no app handles the market scheme, the same page is opened as a web
                        // link. If that also fails, the exception is not caught here.
                        try {
                            activity.startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=com.zenritec.photo_vault.photo_vault_app.secret_calculator_app")));
                        }
                        dialog.dismiss();
                        activity.finish();
                    } else {
                        Uri uri = Uri.parse("market://details?id=" + compassCalibrationPackage);
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarket.addFlags(
                                Intent.FLAG_ACTIVITY_NO_HISTORY
                                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                        | android.content.Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            activity.startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + compassCalibrationPackage)));
                        }
                        dialog.dismiss();
                        activity.finish();
                    }
                }
            });

            // Each of the four logo tiles opens one package's store page. Unlike the rating bar,
            // they leave the dialog open and the activity running.
            logoVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("market://details?id=" + anyVideoPackage);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(
                            Intent.FLAG_ACTIVITY_NO_HISTORY
                                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                    | android.content.Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        activity.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        activity.startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id="
                                        + anyVideoPackage)));
                    }
                }
            });
            logoPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("market://details?id=" + photoBlenderPackage);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(
                            Intent.FLAG_ACTIVITY_NO_HISTORY
                                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                    | android.content.Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        activity.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        activity.startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id="
                                        + photoBlenderPackage)));
                    }
                }
            });
            logoRestore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("market://details?id=" + restoreDeletedPackage);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(
                            Intent.FLAG_ACTIVITY_NO_HISTORY
                                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                    | android.content.Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        activity.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        activity.startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id="
                                        + restoreDeletedPackage)));
                    }
                }
            });
            logoChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("market://details?id=" + unseenNoLastSeenPackage);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(
                            Intent.FLAG_ACTIVITY_NO_HISTORY
                                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                    | android.content.Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        activity.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        activity.startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id="
                                        + unseenNoLastSeenPackage)));
                    }
                }
            });
            dialog.show();
        } else {


            // When the dialog is skipped, the activity finishes immediately.
            activity.finish();
        }
    }

    /**
     * Listens on the "FireClass" node. Each child snapshot overwrites featureFlags, so the last
     * child wins. When the listener is cancelled, all six flags fall back to true.
     */
    public static void loadRemoteFlags(Activity activity){

        RemoteDatabase.getInstance().getReference().child("FireClass").addValueListener(new RemoteValueListener() {
            @Override
            public void onDataChange(RemoteSnapshot dataSnapshot) {
                // With no children, the loop runs zero times and the flags already on
                // PrivateGallery stay as they were.
                for (RemoteSnapshot snapshot : dataSnapshot.getChildren()) {
                    FeatureFlags flags =
                            snapshot.getValue(FeatureFlags.class);


                    PrivateGallery.getInstance(activity).featureFlags = flags;
                }
            }

            @Override
            public void onCancelled(RemoteError error) {
                PrivateGallery.getInstance(activity).featureFlags = new FeatureFlags(true,true,true,true,true,true);
            }
        });
    }
}
