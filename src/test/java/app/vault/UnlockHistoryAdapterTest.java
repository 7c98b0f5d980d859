/*
 * Checks the rows that UnlockHistoryAdapter builds from UsageRecord entries stored in the
 * PrivateGallery database. Five records are stored out of order; the rows must list them newest
 * first, label today and yesterday by word and older days by full date, show times in 12-hour form
 * and turn usage into minutes and hours. Each row's text must also carry one bold span that covers
 * only its label.
 */
package app.vault;

import android.content.Context;
import android.graphics.Typeface;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.TestSupport;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.utils.PrivateGallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UnlockHistoryAdapterTest {

    private final Context context = TestSupport.context();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void rowsListNewestFirstWithBoldLabels() {
        // Forces the 12-hour clock, so 21:30 reads "09:30 PM".
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "12");
        Calendar older = Calendar.getInstance();
        older.set(2020, Calendar.MARCH, 1, 10, 0);
        // 90 minutes reads "1 hours 30 minutes".
        store(older, 90 * 60000);
        // 30 seconds is under a minute and reads "less than a minute".
        store(at(0, 21, 30), 30000);
        // 5 minutes 59 seconds reads "5 minutes", so leftover seconds are dropped, not rounded.
        store(at(-1, 9, 5), 5 * 60000 + 59000);
        store(at(0, 12, 15), 60000);
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(2024, Calendar.JULY, 4, 14, 30);
        store(afternoon, 60000);

        // The adapter is built with no arguments and reads the stored records itself, so it must
        // be made after every store() call.
        UnlockHistoryAdapter adapter = new UnlockHistoryAdapter();
        assertEquals(5, adapter.getItemCount());
        String[][] rows = {
                {"Unlocked: Today 09:30 PM", "Used for: less than a minute"},
                {"Unlocked: Today 12:15 PM", "Used for: 1 minutes"},
                {"Unlocked: Yesterday 09:05 AM", "Used for: 5 minutes"},
                {"Unlocked: Thu, 4 Jul 2024 02:30 PM", "Used for: 1 minutes"},
                {"Unlocked: Sun, 1 Mar 2020 10:00 AM", "Used for: 1 hours 30 minutes"}};
        for (int i = 0; i < rows.length; i++) {
            UnlockHistoryAdapter.UnlockHolder holder =
                    adapter.onCreateViewHolder(new FrameLayout(context), 0);
            adapter.onBindViewHolder(holder, i);
            assertRow(rows[i][0], "Unlocked:", holder.unlockView);
            assertRow(rows[i][1], "Used for:", holder.usageView);
        }
    }

    /**
     * Writes through EntityStore into the shared database of PrivateGallery, the same instance
     * that TestSupport.reset drops before each test.
     */
    private void store(Calendar unlock, long usage) {
        EntityStore.getInstance().forDatabase(PrivateGallery.getInstance(context).database)
                .put(new UsageRecord(unlock.getTimeInMillis(), usage));
    }

    /**
     * Moves today by days and sets the hour and minute, leaving the current seconds as they are;
     * at(-1, 9, 5) is yesterday at 09:05.
     */
    private static Calendar at(int days, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c;
    }

    /** The row reads text, and only its label is bold. */
    private static void assertRow(String text, String label, TextView view) {
        assertEquals(text, view.getText().toString());
        Spanned spanned = (Spanned) view.getText();
        StyleSpan[] spans = spanned.getSpans(0, spanned.length(), StyleSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertEquals(0, spanned.getSpanStart(spans[0]));
        // For "Unlocked:" the span must run from 0 to 9.
        assertEquals(label.length(), spanned.getSpanEnd(spans[0]));
    }
}
