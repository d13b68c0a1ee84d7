/*
 * Backs a ListView of Mixed entries. Each row shows the entry's name, passed through
 * utils.replace_special_chars and upper-cased, in a font loaded from the app's assets, and shows
 * an image from the media field or, when that is null, from the image field. A tapped row opens
 * ItemController with the entry's text fields when its type is "item", and otherwise opens
 * ListViewController for the entry's id and name. Row views are recycled through a Holder kept in
 * each view's tag.
 */
package gr.brivetia.thessaloniki.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gr.brivetia.thessaloniki.Controllers.ItemController;
import gr.brivetia.thessaloniki.Controllers.ListViewController;
import gr.brivetia.thessaloniki.Models.Mixed;
import gr.brivetia.thessaloniki.R;
import gr.brivetia.thessaloniki.utils.MiscUtils;

import java.util.ArrayList;

public class ListControllerAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor argument, so it can be null. getCount reports 0 in that case, so
     * getView is not called on a null list.
     */
    ArrayList<Mixed> list = new ArrayList<Mixed>();
    MiscUtils utils = new MiscUtils();
    Context context;
    /**
     * Static, so it is shared by every adapter instance and fetched again each time a row is
     * inflated.
     */
    private static LayoutInflater inflater = null;
    ArrayList<String> imageArray = new ArrayList<String>();
    Typeface typeface;

    public ListControllerAdapter(Context context, ArrayList<Mixed> list) {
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
        // The row position doubles as the id, so ids follow list order rather than the entries
        // themselves.
        return position;
    }

    /**
     * Caches a row's title and image views so recycled rows skip findViewById.
     */
    public class Holder {
        TextView titleList;
        ImageView img;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        Holder holder;
        // Inflates a new row only when the ListView has no recycled view to hand back. Inflating
        // with a null parent means the layout's root layout params are not applied.
        if (rowView == null) {
            inflater = (LayoutInflater)context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_layout, null);
            holder = new Holder();

            holder.titleList = rowView.findViewById(R.id.titleList);
            holder.img = rowView.findViewById(R.id.imageList);
            rowView.setTag(holder);
        } else {
            // A recycled row always carries the Holder set when it was first inflated.
            holder = (Holder)rowView.getTag();
        }

        String text = list.get(position).getName();


        text = utils.replace_special_chars(text);

        // toUpperCase() with no argument uses the device's default locale.
        holder.titleList.setText(text.toUpperCase());



        // The font asset is loaded again on every bind, and the typeface field holds only the most
        // recent one.
        typeface = Typeface.createFromAsset(context.getAssets(),"fonts/adriaslab-regular.ttf");
        holder.titleList.setTypeface(typeface);

        String imgTitle = list.get(position).getImage();
        String media_url = list.get(position).getMedia();
        // A non-null media URL takes priority over getImage(). An empty media string loads
        // nothing and clears the recycled row's image, and only a null media value falls back to
        // the image field.
        if (media_url != null) {
            if (!media_url.equals("")) {
                utils.loadImageButton(context, holder.img, media_url);
            } else {
                holder.img.setImageDrawable(null);
            }
        } else {
            utils.loadImageButton(context, holder.img, imgTitle);
        }


        // A fresh listener is set on every bind and replaces the recycled row's old one, so a tap
        // opens whatever is now at this position.
        rowView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // A null or any other type falls into the else branch and opens a category list
                // instead of an item.
                if ("item".equals(list.get(position).getType())) {
                    Intent intentItem = new Intent(context, ItemController.class);
                    intentItem.putExtra("title", list.get(position).getName());
                    intentItem.putExtra("media", list.get(position).getMedia());
                    intentItem.putExtra("text", list.get(position).getIntro_text());
                    intentItem.putExtra("extra", list.get(position).getExtra_fields());
                    context.startActivity(intentItem);
                } else {
                    Intent intentList = new Intent(context, ListViewController.class);

                    intentList.putExtra("cat_id", list.get(position).getId());
                    intentList.putExtra("name", list.get(position).getName());
                    context.startActivity(intentList);
                }
            }
        });
        // Runs on every bind, so recycled rows also animate again while the list scrolls.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.main_recyclerview_animation);
        rowView.startAnimation(animation);

        return rowView;
    }
}
