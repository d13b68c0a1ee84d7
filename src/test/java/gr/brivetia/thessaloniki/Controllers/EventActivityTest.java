/*
 * Drives EventActivity under Robolectric against events written to a temporary folder. open writes
 * the given event objects as one JSON array in events.json and hands the folder to a SiteStandIn.
 * It then starts the activity, waits until the list has an adapter or the empty view is visible,
 * and stops the SiteStandIn. Every event is built relative to today, so the checks hold on any day
 * they run. titles reads the listed Event titles back from the adapter in their order.
 */
package gr.brivetia.thessaloniki.Controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import gr.brivetia.thessaloniki.Models.Event;
import gr.brivetia.thessaloniki.R;
import gr.brivetia.thessaloniki.SiteStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Job 7: the events of the next 30 days, from the site's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EventActivityTest {

    /**
     * A fresh folder for each test keeps each test's events.json apart.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The day that is the given number of days from today. */
    static Calendar day(int days) {
        // Calendar.add carries over into the month and year, so day(40) is a valid date in any
        // month.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        return day;
    }

    static String event(String title, Calendar start, String time, Calendar end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The time text is appended to the start date, so " 21:00" gives a start of "yyyy-MM-dd
        // 21:00". The description is the title inside a paragraph tag. Titles go into the JSON
        // unescaped, so they must not contain quotes.
        return String.format("{\"title\":\"%s\",\"description\":\"<p>%s</p>\",\"start\":\"%s%s\",\"end\":\"%s\"}",
                title, title, format.format(start.getTime()), time, format.format(end.getTime()));
    }

    EventActivity open(String... events) throws Exception {
        File content = folder.newFolder();
        // The events are joined into one JSON array; with no arguments the file holds [].
        Files.writeString(new File(content, "events.json").toPath(), "[" + String.join(",", events) + "]");
        SiteStandIn site = new SiteStandIn(content);
        try {
            EventActivity activity = Robolectric.setupActivity(EventActivity.class);
            // Either an adapter or a visible empty view ends the wait, so the listing case and the
            // empty case both return.
            SiteStandIn.await(() -> activity.listsession != null && (activity.listsession.getAdapter() != null
                    || activity.emptyElement.getVisibility() == View.VISIBLE));
            return activity;
        } finally {
            // Stopped in finally, so it also stops when the wait throws.
            site.stop();
        }
    }

    static List<String> titles(EventActivity activity) {
        ListAdapter adapter = activity.listsession.getAdapter();
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The cast requires the adapter to hold Event objects.
            titles.add(((Event) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void listsTodayAndFiltersToATappedDay() throws Exception {
        // monthEnd is the last day of this month and nextMonth is two days after it, so the Month
        // end event runs into the next month.
        Calendar monthEnd = day(0);
        monthEnd.set(Calendar.DAY_OF_MONTH, monthEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
        Calendar nextMonth = (Calendar) monthEnd.clone();
        nextMonth.add(Calendar.DATE, 2);
        // The events are not given in start order, Far lies beyond the next 30 days, and
        // Tomorrow's start carries a time but is still matched by its date.
        EventActivity activity = open(event("Far", day(40), "", day(41)),
                event("Tomorrow", day(1), " 21:00", day(1)),
                event("Today", day(0), "", day(0)),
                event("Month end", monthEnd, "", nextMonth));

        List<String> today = titles(activity);
        // Today comes first although it was given third, so the list is ordered by start.
        assertEquals("Today", today.get(0));
        assertFalse(today.contains("Tomorrow"));

        // the strip starts after the first day, so its first cell is tomorrow
        RecyclerView strip = activity.horizontal_recycler_view;
        // Measuring and laying out the strip makes RecyclerView bind its view holders; without
        // that, findViewHolderForAdapterPosition returns null.
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 100);
        // Data.date holds the day of the month as text, so the expected value is converted with
        // String.valueOf.
        assertEquals(String.valueOf(day(1).get(Calendar.DAY_OF_MONTH)),
                activity.horizontalAdapter.horizontalList.get(0).date);
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        List<String> tomorrow = titles(activity);
        assertTrue(tomorrow.contains("Tomorrow"));
        assertFalse(tomorrow.contains("Today"));

        // a span that crosses the month end, on the first day of the next month
        nextMonth.add(Calendar.DATE, -1);
        // updateListSearch takes the day of the month as text and the Calendar month, which counts
        // from 0 for January.
        activity.updateListSearch(String.valueOf(nextMonth.get(Calendar.DAY_OF_MONTH)), nextMonth.get(Calendar.MONTH));
        assertTrue(titles(activity).contains("Month end"));

        // Month end starts no later than any other event listed on that day, so it sorts to row 0.
        // Clicking the row passes its title and raw description to ItemController.
        activity.listsession.getAdapter().getView(0, null, activity.listsession).performClick();
        Intent item = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemController.class.getName(), item.getComponent().getClassName());
        assertEquals("Month end", item.getStringExtra("title"));
        assertEquals("<p>Month end</p>", item.getStringExtra("text"));
    }

    @Test
    public void keepsASpanOfSeveralMonthsOnEachOfItsDays() throws Exception {
        // start is the first day of a month about 60 days back and end the first day of a month
        // about 60 days ahead, so the span covers the whole current month.
        Calendar start = day(-60);
        start.set(Calendar.DAY_OF_MONTH, 1);
        Calendar end = day(60);
        end.set(Calendar.DAY_OF_MONTH, 1);
        EventActivity activity = open(event("Season", start, "", end));
        // Day 2 of the current month lies inside the span wherever today falls.
        activity.updateListSearch("2", day(0).get(Calendar.MONTH));
        assertEquals(List.of("Season"), titles(activity));
    }

    @Test
    public void showsNoContentsWhenNothingFallsInTheNext30Days() throws Exception {
        // Far starts 40 days ahead, outside the 30-day window, so nothing is listed and the
        // no_contents text shows.
        EventActivity activity = open(event("Far", day(40), "", day(41)));
        assertEquals(View.VISIBLE, activity.emptyElement.getVisibility());
        assertEquals(activity.getString(R.string.no_contents), activity.emptyElement.getText().toString());
    }
}
