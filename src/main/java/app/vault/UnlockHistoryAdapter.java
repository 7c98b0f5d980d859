/*
 * Lists recorded unlock sessions, newest first, in a RecyclerView. The records are queried once in
 * the constructor. onCreateViewHolder loads the localized labels, the format strings and the
 * 24-hour setting, and onBindViewHolder uses them to show each bold label followed by the unlock
 * time and the usage duration. Unlock times from today or yesterday show as that word plus hours
 * and minutes; older ones show as a full date.
 */
package app.vault;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.utils.PrivateGallery;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UnlockHistoryAdapter extends RecyclerView.Adapter<UnlockHistoryAdapter.UnlockHolder> {

    public static class UnlockHolder extends RecyclerView.ViewHolder {
        TextView usageView;
        TextView unlockView;

        public UnlockHolder(View itemView) {
            super(itemView);
            usageView = (TextView) itemView.findViewById(R.id.usage_time);
            unlockView = (TextView) itemView.findViewById(R.id.unlock_time);
        }
    }

    private String TAG = "UnlockAdapter";
    private PrivateGallery gallery = PrivateGallery.getInstance();
    private List<UsageRecord> entries = null;
    private boolean is24Hour;

    private String unlockTimeLabel;
    private String usageTimeLabel;
    private String lessThanMinuteText;

    private String todayFormat;
    private String yesterdayFormat;
    private String minutesFormat;
    private String hoursMinutesFormat ;


    public UnlockHistoryAdapter() {
        super();

        // The query runs once, on the thread that builds the adapter, so rows added later do not
        // appear unless a new adapter is made.
        entries = EntityStore.getInstance().forDatabase(gallery.database)
                .query(UsageRecord.class)
                .orderBy("unlockTime desc")
                .list();
    }

    @Override
    public UnlockHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // These fields are refilled each time a holder is created. RecyclerView creates a holder
        // before binding it, so they are set before onBindViewHolder reads them.
        unlockTimeLabel = context.getString(R.string.unlock_time_text);
        usageTimeLabel = context.getString(R.string.usage_time_text);
        lessThanMinuteText = context.getString(R.string.usage_time_less_than_one_minute);

        // The pattern is the translated word plus " %02d:%02d", so hour 9 and minute 5 print as
        // "09:05".
        todayFormat = context.getString(R.string.today_string) + " %02d:%02d";
        yesterdayFormat = context.getString(R.string.yesterday_string) + " %02d:%02d";

        minutesFormat = "%d " + context.getString(R.string.minutes_string);
        hoursMinutesFormat = "%d " + context.getString(R.string.hours_string) + " %d " + context.getString(R.string.minutes_string);

        // This system setting decides whether formatUnlockTime uses HOUR_OF_DAY or a 12-hour clock
        // with an AM/PM suffix.
        is24Hour = DateFormat.is24HourFormat(context);

        return new UnlockHolder(inflater.inflate(R.layout.item_unlock_entry, parent, false));
    }

    @Override
    public void onBindViewHolder(UnlockHolder holder, int position) {
        UsageRecord entry = entries.get(position);

        TextView unlockText = holder.unlockView;
        String s = unlockTimeLabel;
        SpannableStringBuilder sb = new SpannableStringBuilder(s);
        StyleSpan b = new StyleSpan(Typeface.BOLD);
        // The bold span covers only the label, because text appended after a span with exclusive
        // bounds does not extend it.
        sb.setSpan(b, 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        unlockText.setText(sb.append(" " + formatUnlockTime(entry.unlockTime)));

        TextView usageText = holder.usageView;
        String s1 = usageTimeLabel;
        SpannableStringBuilder sb1 = new SpannableStringBuilder(s1);
        StyleSpan b1 = new StyleSpan(Typeface.BOLD);
        sb1.setSpan(b1, 0, sb1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        usageText.setText(sb1.append(" " + formatUsageTime(entry.usageTime)));
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }


    private String formatUnlockTime(long unlockTime) {
        Calendar c = Calendar.getInstance();

        Date timeStamp = new Date(unlockTime);
        Date now = new Date(c.getTimeInMillis());
        Date yesterday;
        // Calendar.add rolls over months and years, so on the first day of a month yesterday falls
        // in the previous month.
        c.add(Calendar.DATE, -1);
        yesterday = new Date(c.getTimeInMillis());

        // Today and yesterday are matched on day of month, month and year in the default time
        // zone, not by a 24-hour window.
        boolean unlockToday = (now.getDate() == timeStamp.getDate()) &&
                              (now.getMonth() == timeStamp.getMonth()) &&
                              (now.getYear() == timeStamp.getYear());
        boolean unlockYesterday = (yesterday.getDate() == timeStamp.getDate()) &&
                        (yesterday.getMonth() == timeStamp.getMonth()) &&
                        (yesterday.getYear() == timeStamp.getYear());

        boolean isAM = true;
        c.setTime(timeStamp);
        int hour;
        if (is24Hour) {
            hour = c.get(Calendar.HOUR_OF_DAY);
        }
        else {
            // Calendar.HOUR runs from 0 to 11, so midnight and noon become 12. For example, 13:30
            // gives hour 1 and AM_PM 1, printed as 01:30 PM.
            hour = c.get(Calendar.HOUR) == 0 ? 12 : c.get(Calendar.HOUR);
            isAM = c.get(Calendar.AM_PM) == 0;
        }
        int minute = c.get(Calendar.MINUTE);

        if (unlockToday) {
            return (is24Hour
                    ? String.format(todayFormat, hour, minute)
                    : (isAM ? String.format(todayFormat, hour, minute) + " AM"
                    : String.format(todayFormat, hour, minute) + " PM")
            );
        }

        if (unlockYesterday) {
            return (is24Hour
                    ? String.format(yesterdayFormat, hour, minute)
                    : (isAM ? String.format(yesterdayFormat, hour, minute) + " AM"
                    : String.format(yesterdayFormat, hour, minute) + " PM")
            );
        }

        // Older entries use a fixed 12-hour pattern with weekday, day, month name, year, hh:mm and
        // an AM/PM marker, whatever is24Hour says. The names follow the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy hh:mm aa");
        return dateFormat.format(timeStamp);
    }


    /**
     * Splits milliseconds into days, hours and minutes. For example, 5,400,000 ms gives 1 hour and
     * 30 minutes and uses hoursMinutesFormat. Whole days are counted into the hours, so 25 hours shows as 25 hours.
     * Anything under 60,000 ms gives lessThanMinuteText.
     */
    private String formatUsageTime(long usageTime) {
        // An int is enough here, since one day is 86,400,000 ms. The divisions below promote to
        // long because usageTime is long.
        int millisecs_per_hour = 60*60*1000;
        int millisecs_per_day = 24*millisecs_per_hour;

        long days = usageTime / millisecs_per_day;
        usageTime = usageTime % millisecs_per_day;
        // For example, 90,000,000 ms gives 1 day and a remainder of 3,600,000 ms, so hours = 24 +
        // 1 = 25 and minutes = 0.
        long hours = days * 24 + usageTime / millisecs_per_hour;
        usageTime = usageTime % millisecs_per_hour;
        long minutes = usageTime / (60 * 1000);
        usageTime %= (60 * 1000);
        long seconds = usageTime / 1000;

        // From 60,000 ms up to just under an hour only the minutes are shown; for example, 150,000
        // ms gives 2 minutes through minutesFormat.
        if (hours <= 0 && minutes <= 0)
            return lessThanMinuteText;
        else if (hours <= 0)
            return String.format(minutesFormat, minutes);
        else
            return String.format(hoursMinutesFormat, hours, minutes);
    }
}
