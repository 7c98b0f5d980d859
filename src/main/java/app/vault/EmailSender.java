/*
 * Opens a chooser for an email app with a message that carries the code as a temporary password.
 * The given address is placed in both To and Cc. If no app can handle the intent, a short toast
 * says so instead.
 */
package app.vault;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

public class EmailSender {

    public static void sendEmail(Activity activity, String email, String code) {
        Log.i("Send email", "");
        String[] TO = {email};
        String[] CC = {email};

        Intent emailIntent = new Intent(Intent.ACTION_SEND);


        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");


        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Email Subject");
        // The code is appended to the body text as given, after the fixed greeting.
        emailIntent.putExtra(Intent.EXTRA_TEXT, "<b>Hi</b><br/> your temporary password is:- " + code);

        try {
            activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
