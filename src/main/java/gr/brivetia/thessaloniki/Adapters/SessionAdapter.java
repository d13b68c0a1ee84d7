/*
 * Backs a ListView of Event rows. Each row shows its 1-based position and the event title with
 * HTML markup removed. Tapping a row opens ItemController with the title and description, and the
 * media and extra extras are empty strings. Any exception while binding is logged and the row view
 * is returned in whatever state it has reached.
 */
package gr.brivetia.thessaloniki.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gr.brivetia.thessaloniki.Controllers.ItemController;
import gr.brivetia.thessaloniki.Database.DatabaseHelper;
import gr.brivetia.thessaloniki.Models.Event;
import gr.brivetia.thessaloniki.R;
import gr.brivetia.thessaloniki.utils.Manager;
import gr.brivetia.thessaloniki.utils.MiscUtils;

import java.util.ArrayList;

public class SessionAdapter extends BaseAdapter {
    ArrayList<Event> list = new ArrayList<Event>();
    MiscUtils utils = new MiscUtils();
    Context context;
    private static LayoutInflater inflater = null;
    SharedPreferences prefs;
    String id, description;
    Manager manager;
    DatabaseHelper dbH;

    public SessionAdapter(Context context, ArrayList<Event> list) {
        this.list = list;
        this.context = context;

    }

    @Override
    public int getCount() {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Carries the title view in the row's tag, but getView looks the view up again on every bind
     * anyway.
     */
    public class Holder {
        TextView title_session;

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // If anything below throws, the catch only logs it and rowView is returned as it stands.
        // That can be null when inflation itself failed, or an unupdated recycled row.
        try {


            Holder holder;
            if (rowView == null) {
                inflater = (LayoutInflater) context.
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A null parent means the layout's root layout params are not applied.
                rowView = inflater.inflate(R.layout.cell_session, null);
                holder = new Holder();

                rowView.setTag(holder);
            } else {
                holder = (Holder) rowView.getTag();
            }

            holder.title_session = rowView.findViewById(R.id.title_session);
            // Adding 1 to position gives numbering from 1, so position 0 shows as "1. " followed
            // by the title. Concatenating the Spanned from Html.fromHtml calls its toString, so
            // the tags are stripped and any styling is lost.
            holder.title_session.setText(1+position + ". " + Html.fromHtml(list.get(position).getTitle()));




            // Set on every bind so a recycled row opens the event now at this position.
            rowView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                    Intent intentItem = new Intent(context, ItemController.class);
                    intentItem.putExtra("title", list.get(position).getTitle());
                    // Events have no media or extra fields, so empty strings are sent for the keys
                    // ItemController reads.
                    intentItem.putExtra("media", "");
                    intentItem.putExtra("text", list.get(position).getDescription());
                    intentItem.putExtra("extra", "");
                    context.startActivity(intentItem);
                }
            });

        } catch (Exception ex) {
            Log.e("exeption", ex.toString());
        }
        return rowView;
    }




}
