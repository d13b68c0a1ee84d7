/*
 * Shows one guide entry passed in through Intent extras: a title, an HTML body, an image name and
 * a string of extra fields. initialize reads the extras, fills the image pager, renders the body
 * through setTextViewHTML and wires the buttons. CheckExtrafields then parses phone, email,
 * website and coordinates out of the extra string into fields that ClickExtraFields reads on each
 * click, and dims buttons whose field is empty. Inline body images go through getDrawable and
 * LoadImage, which swap a placeholder for the downloaded bitmap, while body links become spans
 * that open either a category list or BrowserActivity.
 */
package gr.brivetia.thessaloniki.Controllers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import gr.brivetia.thessaloniki.Database.DatabaseHelper;
import gr.brivetia.thessaloniki.R;
import gr.brivetia.thessaloniki.utils.Configuration;
import gr.brivetia.thessaloniki.utils.MiscUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Implements Html.ImageGetter so setTextViewHTML can pass this activity to Html.fromHtml and get a
 * getDrawable call for each img tag in the body.
 */
public class ItemController extends AppCompatActivity implements Html.ImageGetter {

    TextView title_textview;
    TextView textTextView;
    LinearLayout item_icons;
    String title;
    String text;
    String image;
    /**
     * latlong, phone, email and website stay null until CheckExtrafields assigns them at the end
     * of initialize; ClickExtraFields reads them only when a button is tapped.
     */
    String latlong;
    String phone;
    String email;
    String website;
    String extra;
    /**
     * Holds the image names shown by the pager; initialize adds only the media extra, so it has
     * one entry, which is null if that extra is absent.
     */
    ArrayList<String> imageArray = new ArrayList<>();

    ImageButton call;
    ImageButton mail;
    ImageButton web;
    ImageButton map;
    private static final String TAG = "TestImageGetter";
    ImageButton share;
    Typeface typeface;

    Context context=this;
    MiscUtils utils;

    Drawable drawable = null;

    DatabaseHelper dbH = new DatabaseHelper(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content; overlay mode lets
        // the pager draw under the action bar made transparent below.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_item_controller);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initialize();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initialize() {
        utils=new MiscUtils();
        textTextView=findViewById(R.id.text);
        title_textview=findViewById(R.id.title);
        item_icons=findViewById(R.id.item_icons);
        title=getIntent().getStringExtra("title");
        title=utils.replace_special_chars(title);
        text=getIntent().getStringExtra("text");
        image=getIntent().getStringExtra("media");
        extra=getIntent().getStringExtra("extra");
        Log.i("Analytics", "Setting screen name: " + title);

        imageArray.add(image);
        ViewPager pager = findViewById(R.id.pager);
        final ImagePagerAdapter adapter = new ImagePagerAdapter();
        pager.setAdapter(adapter);

        //load images
        pager.setAdapter(new ImagePagerAdapter());
        // The dot indicator is attached only for more than one image; with the single entry added
        // above, it stays unattached.
        if(imageArray.size()>1) {
            CircleIndicator indicator = findViewById(R.id.indicator);
            indicator.setViewPager(pager);
            adapter.registerDataSetObserver(indicator.getDataSetObserver());
        }
        // Html.fromHtml calls getDrawable synchronously for each img tag here, so image downloads
        // start while the text is being built.
        setTextViewHTML(textTextView,text);
        typeface=Typeface.createFromAsset(getAssets(), "fonts/adriaslab-regular.ttf");
        textTextView.setTypeface(typeface);

        getSupportActionBar().setTitle("");
        title_textview.setTypeface(typeface);
        title_textview.setText(title.toUpperCase());


        call=findViewById(R.id.call);
        mail=findViewById(R.id.email);
        web=findViewById(R.id.web);
        map=findViewById(R.id.map);
        share=findViewById(R.id.share);
        // These listeners are set before CheckExtrafields runs, because disable_button clears them
        // for empty fields. Reversing the order would leave those buttons clickable.
        call.setOnClickListener(ClickExtraFields);
        mail.setOnClickListener(ClickExtraFields);
        web.setOnClickListener(ClickExtraFields);
        map.setOnClickListener(ClickExtraFields);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text combines the displayed title with Configuration.share_url and is
                // offered through a chooser rather than a fixed app.
                String share="I just found "+title+" via Thessaloniki travel guide app "+ Configuration.share_url;
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Thessaloniki");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, share);
                startActivity(Intent.createChooser(shareIntent, "Thessaloniki"));
            }
        });
        CheckExtrafields();

    }

    /**
     * Dispatches on the clicked view id; each case relies on CheckExtrafields having filled its
     * field, which is why buttons with an empty field have this listener removed.
     */
    View.OnClickListener ClickExtraFields = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            double latitude;
            double longitude;
            switch (v.getId()) {

                case R.id.call:
                    // ACTION_VIEW with a tel: URI opens the dialer with the number filled in
                    // instead of placing the call.
                    Intent callIntent = new Intent(Intent.ACTION_VIEW).setData(
                            Uri.parse("tel:"+phone));
                    startActivity(callIntent);
                    break;
                case R.id.email:

                    Intent email=new Intent(android.content.Intent.ACTION_SEND);
                    email.setType("plain/text");
                    email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { ItemController.this.email});
                    context.startActivity(Intent.createChooser(email, "Send mail..."));
                    break;
                case R.id.map:

                    // Whitespace is stripped, then the text before the first comma becomes
                    // latitude and the text after the last comma becomes longitude: "40.63, 22.94"
                    // gives "40.63,22.94", then 40.63 and 22.94. Without a comma both parse the
                    // whole string, and non-numeric text throws NumberFormatException.
                    String my_coordinates=latlong.replaceAll("\\s+","");
                    latitude = Double.parseDouble(my_coordinates.replaceAll(",.*", ""));
                    longitude = Double.parseDouble(my_coordinates.replaceAll(".*,", ""));
                    // Locale.ENGLISH keeps a dot as decimal separator whatever the device locale;
                    // %f prints six decimals, so 40.63 becomes 40.630000.
                    String strUri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f", latitude,
                            longitude);
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(strUri));
                    // Pins the intent to one fixed maps package and activity instead of letting
                    // the system pick a handler for the URI.
                    intent.setClassName("com.google.android.apps.maps",
                            "com.google.android.maps.MapsActivity");
                    startActivity(intent);
                    break;
                case R.id.web:
                    // website already carries the Configuration.http prefix when CheckExtrafields
                    // judged it incomplete.
                    Intent i=new Intent(context,BrowserActivity.class);
                    i.putExtra("url",website);
                    context.startActivity(i);
                    break;
            }
        }
    };

    protected void setTextViewHTML(TextView text, String html)
    {
        // brToHtml turns dt elements into br before parsing; each URLSpan produced is then swapped
        // for a ClickableSpan so this activity, not the default URL handler, decides where a
        // tapped link goes.
        CharSequence sequence = Html.fromHtml(brToHtml(html),this ,null);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for(URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        text.setLinkTextColor(Color.BLUE);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        text.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Renames every dt element to br with jsoup, keeping its children, and returns the whole
     * reparsed document as HTML; any exception yields an empty string, so the body then renders
     * blank.
     */
    String brToHtml(String str) {
        try {
            Document doc = Jsoup.parse(str);
            Elements elems = doc.select("dt");
            elems.tagName("br");
            return doc.html();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Copies the range and flags of the original span onto a new ClickableSpan and removes the
     * original, leaving one click handler per link.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span)
    {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {

                Log.e("the url is", span.getURL());
                String url = span.getURL();
                // A link that check_proper_link rejects is handled inside the app:
                // "?task=category&id=12" opens ListViewController for category "12" with an empty
                // name, while other rejected links do nothing. Accepted links open in
                // BrowserActivity with double quotes removed.
                if(!utils.check_proper_link(url)) {
                    Uri uri=Uri.parse(url);
                    if("category".equals(uri.getQueryParameter("task"))){

                        String cat_id=uri.getQueryParameter("id");
                        Intent intent=new Intent(context,ListViewController.class);
                        intent.putExtra("cat_id",cat_id);
                        intent.putExtra("name","");
                        context.startActivity(intent);

                    }
                }else{
                   //load the page in a webview
                    Intent intent=new Intent(context,BrowserActivity.class);
                    intent.putExtra("url",url.replace("\"",""));
                    context.startActivity(intent);
                }
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Halves the opacity and drops the listener, so taps do nothing; the button stays enabled and
     * visible.
     */
    void disable_button(ImageButton button){
        button.setAlpha(0.5f);
        button.setOnClickListener(null);

    }
    /**
     * Each lookup passes a key from string resources to parseExtraFieldsWithObject; an empty
     * result disables that button and any non-empty one clears hasNoFields. The results are tested
     * with equals, so these lookups must return a non-null string.
     */
    void CheckExtrafields(){
        boolean hasNoFields=true;
        phone=utils.parseExtraFieldsWithObject(extra,getResources().getString(R.string.extra_field_phone));
        if(phone.equals("")){
            disable_button(call);
        }else{
            hasNoFields=false;
        }
        email=utils.parseExtraFieldsWithObject(extra,getResources().getString(R.string.extra_field_email));
        if(email.equals("")){
            disable_button(mail);
        }else{
            hasNoFields=false;
        }
        website=utils.parseExtraFieldsWithObject(extra,getResources().getString(R.string.extra_field_website));
        if(website.equals("")){
            disable_button(web);
        }else{
            // After clean_html, Configuration.http is prepended when check_proper_link rejects the
            // value, before it is stored for the web button.
            website=MiscUtils.clean_html(website);
            if(!utils.check_proper_link(website)){
                website=Configuration.http+website;
            }
            hasNoFields=false;
        }
        latlong=utils.parseExtraFieldsWithObject(extra,getResources().getString(R.string.extra_field_coordinates));
        if(latlong.equals("")){
            disable_button(map);
        }else{
            hasNoFields=false;
        }

        // hide the icon bar only when no extra field is present
        if(hasNoFields){
            item_icons.setVisibility(View.GONE);
        }
    }
    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable d =
                new LevelListDrawable();
        Drawable empty = getResources().getDrawable(R.drawable.sync);
        d.addLevel(0, 0, empty);
        d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());

        new LoadImage().execute(source, d);

        return d;
    }


    /**
     * Downloads one inline image off the main thread; the arguments are the img source, which is
     * prefixed with Configuration.site_url, and the placeholder drawable to update.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {

        private LevelListDrawable mDrawable;

        @Override
        protected Bitmap doInBackground(Object... args) {
            String html = (String) args[0];
            String source= Configuration.site_url+html;
            mDrawable = (LevelListDrawable) args[1];
            Log.d(TAG, "doInBackground " + source);
            // try-with-resources closes the stream whether decoding succeeds or not; any error is
            // logged and leads to null, which leaves the placeholder showing.
            try (InputStream is = new URL(source).openStream()) {
                return BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Log.d(TAG, "onPostExecute drawable " + mDrawable);
            Log.d(TAG, "onPostExecute bitmap " + bitmap);
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                // Adding the bitmap as level 1, resizing the bounds and switching level makes the
                // drawable already inside the text show the image.
                mDrawable.addLevel(1, 1, d);
                mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                mDrawable.setLevel(1);
                // re-set the text so the TextView shows the loaded image
                CharSequence t = textTextView.getText();
                textTextView.setText(t);
            }
        }
    }

    /**
     * Builds one full-size, center-cropped ImageView per entry of imageArray; each view's id is
     * its position, which open_image uses to find the image name to send to ImageViewer.
     */
    public class ImagePagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return imageArray.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == o;
        }

        View.OnClickListener open_image=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),ImageViewer.class);
                int position=v.getId();
                intent.putExtra("name",imageArray.get(position));
                startActivity(intent);
            }
        };

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setId(position);
            image=imageArray.get(position);

            imageView.setOnClickListener(open_image);
            utils.loadImageButton(context,imageView,image);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            // Removes the same view that instantiateItem returned as the key for this page.
            container.removeView((ImageView) object);
        }
    }

}
