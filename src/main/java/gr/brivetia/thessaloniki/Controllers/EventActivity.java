/*
 * Lists events for the next 30 days. onCreate styles the action bar, and setDate hands today's
 * date and the date 30 days ahead to manager.Events. setUpList takes an event list and keeps a
 * sorted copy in sessionArrayList. From that list it builds a horizontal strip of day entries and
 * fills the event list for the current day. Tapping a strip entry filters sessionArrayList again
 * for that day through updateListSearch. setUpList must therefore run before any day is tapped,
 * because it sets the list view and the sorted events that the tap handler reads.
 */
package gr.brivetia.thessaloniki.Controllers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gr.brivetia.thessaloniki.Adapters.SessionAdapter;
import gr.brivetia.thessaloniki.Database.DatabaseHelper;
import gr.brivetia.thessaloniki.Models.Data;
import gr.brivetia.thessaloniki.Models.Event;
import gr.brivetia.thessaloniki.R;
import gr.brivetia.thessaloniki.utils.Manager;
import gr.brivetia.thessaloniki.utils.MiscUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class EventActivity extends AppCompatActivity {



    MiscUtils utils = new MiscUtils();
    ListView listsession;
    TextView emptyElement;
    /**
     * Field initialisers run when the activity is constructed, so this holds the activity itself
     * and not a context obtained later.
     */
    Context context = this;
    DatabaseHelper dbH;
    SessionAdapter sessionA;
    Manager manager = new Manager();
    /**
     * The full sorted event list. updateListSearch filters this list for whichever day is
     * requested.
     */
    ArrayList<Event> sessionArrayList = new ArrayList<Event>();
    RecyclerView horizontal_recycler_view;
    /**
     * Only used to decide whether the "no contents" message is shown.
     */
    ArrayList<Event> sessionListNew;

    int day_of_the_month;
    HorizontalAdapter horizontalAdapter;
    /**
     * The day entries shown in the strip. They come only from utils.getDay_number calls in
     * setUpList, minus the first entry.
     */
    private List<Data> data;
    boolean search = false;
    /**
     * Uses the default locale. parse(String) stops after yyyy-MM-dd and ignores any trailing text,
     * so a start that carries a time after the date still parses.
     */
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String name = getResources().getString(R.string.events);
        // The font tag inside the HTML title turns the action bar text black. The back arrow below
        // gets the same colour through a colour filter.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#000000'>" + name + "</font>"));
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);


        setDate();

    }

    /**
     * Sends two yyyy-MM-dd strings: today and the date 30 calendar days later. Calendar.add rolls
     * over month and year ends.
     */
    void setDate() {
        Date currentDate = new Date();
        Calendar cal = new GregorianCalendar();

        cal.add(Calendar.DATE, 30);
        Date NewDate = cal.getTime();
        String today  = sdf.format(currentDate);
        String last30days = sdf.format(NewDate);
        manager.Events(EventActivity.this, context, today, last30days);


    }

    /**
     * Views are looked up through the passed activity. Any exception in the whole setup is caught
     * and logged, which can leave the list or the strip without an adapter.
     */
    public void setUpList(EventActivity activity, Context context, ArrayList<Event> EventList) {
        try {



        listsession = activity.findViewById(R.id.session_list);
        emptyElement = activity.findViewById(R.id.emptyElement_session);
        horizontal_recycler_view = activity.findViewById(R.id.horizontal_recycler_view);
        sessionListNew = new ArrayList<Event>();

        data = new ArrayList<Data>();
        // sortSession may return null. In that case the list is only cleared and no strip is
        // built.
        sessionArrayList = utils.sortSession(EventList);

        if (sessionArrayList != null) {

            Date date;
            Calendar cal = null;

            int day_before = 0;

            for (int i = 0; i < sessionArrayList.size(); i++) {
                try

                {
                    String session_start = sessionArrayList.get(i).getStart();
                    // Quote characters are removed before parsing, so a start wrapped in quotes
                    // still parses.
                    session_start = session_start.replace("\"", "");

                    date = sdf.parse(session_start);
                    cal = Calendar.getInstance();

                    cal.setTime(date);
                    day_of_the_month = cal.get(Calendar.DAY_OF_MONTH);
                    // day_before takes the first parsed event's day. As soon as any event falls on
                    // a different day it becomes 0, and because a day of the month is never 0 it
                    // stays there. Only the leading run of same-day events is collected. For days
                    // 5, 5, 6, 5, the first two are collected.
                    if(sessionListNew.isEmpty())
                        day_before = day_of_the_month;

                    if(day_before != day_of_the_month)
                        day_before = 0;
                    // Each event whose start parses is passed with the data list to
                    // utils.getDay_number. This is the only place strip entries are added.
                    utils.getDay_number(date, data);


                }
                catch (Exception e) {
                    Log.e("error", "exception in date format");
                    // an event whose start does not parse is left out
                    continue;
                }
                if (day_of_the_month == day_before) {
                    sessionListNew.add(sessionArrayList.get(i));
                }

            }

            listsession.setAdapter(null);
            if (sessionListNew.size() == 0) {
                emptyElement.setVisibility(View.VISIBLE);
                emptyElement.setText(getResources().getString(R.string.no_contents));
                emptyElement.setTextColor(Color.BLACK);
            } else {
                emptyElement.setVisibility(View.GONE);
                // The first list shown is filtered for the device's current day and month. It is
                // not tied to the day of the first event or to the highlighted strip entry.
                Calendar calendar = Calendar.getInstance();
                String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                int month = calendar.get(Calendar.MONTH);
                updateListSearch(day,month);
            }
            // Drops the first strip entry. If no event date parsed, data is empty, this call
            // throws, and the outer catch logs it, so the strip gets no adapter.
            data.remove(0);
            horizontalAdapter = new HorizontalAdapter(data,context);
            horizontal_recycler_view.setAdapter(null);
            LinearLayoutManager horizontalLayoutManager
                    = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);


            horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
            horizontal_recycler_view.setAdapter(horizontalAdapter);

        } else listsession.setAdapter(null);

    }catch(Exception ex){
            Log.e("exception", ex.toString());
        }
    }



    /**
     * Shows the day strip. selected_item is the index drawn in the highlighted text colour.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        /**
         * Starts at 0, so the first remaining strip entry is highlighted before any tap.
         */
        public int selected_item = 0;
        Context context;

        List<Data> horizontalList= Collections.emptyList();

        public HorizontalAdapter(List<Data> horizontalList, Context context){

            this.horizontalList=horizontalList;
            this.context=context;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_daypicker, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {


            try {
                // Only the text colour differs between the selected entry and the others. Both use
                // full alpha and a black background.
                if (position == selected_item) {

                    holder.dayLabel.setTextColor(context.getColor(R.color.grey_kallichoton));
                    holder.dateLabel.setTextColor(context.getColor(R.color.grey_kallichoton));
                    holder.dayLabel.setAlpha(1.0f);
                    holder.dateLabel.setAlpha(1.0f);
                    holder.dayPickerContainer.setBackgroundColor(context.getColor(R.color.black));




                } else {
                    holder.dayLabel.setTextColor(context.getColor(R.color.white));
                    holder.dateLabel.setTextColor(context.getColor(R.color.white));
                    holder.dayLabel.setAlpha(1.0f);
                    holder.dateLabel.setAlpha(1.0f);
                    holder.dayPickerContainer.setBackgroundColor(context.getColor(R.color.black));


                }

                // The entry's month field goes into dayLabel and its date field into dateLabel.
                holder.dayLabel.setText(horizontalList.get(position).month);
                holder.dateLabel.setText(horizontalList.get(position).date);

                holder.dayPickerContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the old and the new selection are rebound, so the old one loses its
                        // highlight and the new one gains it.
                        notifyItemChanged(selected_item);
                        selected_item = position;
                        notifyItemChanged(selected_item);
                        // The date field supplies the day-of-month number given to parseInt. The
                        // month field holds a month name, converted by getMonthIndex.
                        String date = horizontalList.get(position).date;
                        String month_name = horizontalList.get(position).month;

                        int monthnumber = getMonthIndex(month_name);

                        updateListSearch(date,monthnumber);

                    }

                });
            }catch(Exception ex){
                Log.e("exception", ex.toString());
            }
        }

        @Override
        public int getItemCount()
        {
            return horizontalList.size();
        }

        /**
         * Taps are handled by the container listener set in onBindViewHolder. The holder's own
         * onClick does nothing.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {

            TextView dayLabel;
            TextView dateLabel;
            LinearLayout dayPickerContainer;


            public MyViewHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                dayLabel = view.findViewById(R.id.dayLabel);
                dateLabel = view.findViewById(R.id.dateLabel);
                dayPickerContainer = view.findViewById(R.id.dayPickerContainer);

            }

            @Override
            public void onClick(View v) {

            }
        }

    }

    /**
     * Keeps events whose start and end dates cover the given day and 0-based month, then shows
     * them sorted. The strip's days are event starts up to 30 days ahead, so the day is taken in
     * its latest year that is not past that. date must be an integer string, otherwise parseInt
     * throws.
     */
    void updateListSearch(String date,int monthnumber){
        // Rebuilt on every call, so the list shows only events for the requested day.
        ArrayList<Event> dayEvents =  new ArrayList<Event>();
        boolean isBetween = false;
        int day = Integer.parseInt(date);

        Calendar last = Calendar.getInstance();
        last.add(Calendar.DATE, 30);
        // The time defaults to midnight. If the limit falls on day 10 of month 0 and the tapped
        // entry is day 28 of month 11, the same-year date lies after the limit and moves back one
        // year.
        Calendar tapped = new GregorianCalendar(last.get(Calendar.YEAR), monthnumber, day);
        if (tapped.after(last)) {
            tapped.add(Calendar.YEAR, -1);
        }
        // An event whose dates do not parse is left out.
        for(int i=0;i<sessionArrayList.size();i++){
            isBetween = false;
            try {

                String date_from = sessionArrayList.get(i).getStart();
                String date_untill = sessionArrayList.get(i).getEnd();



                date_untill = date_untill.replace("\"", "");

                //start date of check.
                date_from = date_from.replace("\"", "");

                Date date_ = sdf.parse(date_from);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date_);


                //now find if event day range.

                Date date2 = sdf.parse(date_untill);
                Calendar end_calendar = Calendar.getInstance();
                end_calendar.setTime(date2);

                // Both ends are inclusive, because parsed dates are also at midnight in the
                // default time zone. An event that starts or ends on the tapped day is kept, and a
                // one-day event whose start and end match the tapped day also counts.
                isBetween = !tapped.before(calendar) && !tapped.after(end_calendar);
            }

            catch (Exception e) {
                Log.e("error", "exception in date format");
            }



            if (isBetween) {
                dayEvents.add(sessionArrayList.get(i));
            }
        }


        listsession.setAdapter(null);
        // The filtered events are sorted again before a new adapter replaces the old one.
        sessionA = new SessionAdapter(context,utils.sortSession(dayEvents));
        listsession.setAdapter(sessionA);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The up arrow closes the activity and returns to the previous screen.
                finish();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes quotes and control characters, then parses the name as an abbreviated month in the
     * default locale and returns its 0-based index. If parsing fails, the exact uppercase text
     * "ΜΑΙ" returns 4 (Calendar.MAY), and anything else returns the current month.
     */
    private int getMonthIndex(String mm) {
        mm = mm.replaceAll(Pattern.quote("\""), "");
        mm =  mm.replaceAll("\\p{Cntrl}", "");
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MMM", Locale.getDefault());
            // Only the parsed copy is lower-cased. mm keeps its case, so the fallback compares the
            // uppercase text as given.
            Date date = sdf.parse(mm.toLowerCase());
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            return cal.get(Calendar.MONTH);
        } catch (Exception e) {
            if(mm.equals("ΜΑΙ"))
                return 4;
            else
                return Calendar.getInstance().get(Calendar.MONTH);
        }

    }






}
