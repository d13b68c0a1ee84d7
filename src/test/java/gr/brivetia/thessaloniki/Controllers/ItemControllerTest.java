/*
 * Exercises ItemController, BrowserActivity and ImageViewer under Robolectric. open starts
 * ItemController with a fixed Greek title and the given media, text and extra fields, and click
 * taps a view and returns the Intent that tap started. The first test checks the upper-cased
 * title, the HTML text, both kinds of link, the contact, map, share and web buttons, and the
 * address the browser loads. The second checks the buttons when fields are absent. The third uses
 * a SiteStandIn to follow the media page into ImageViewer and pinch to zoom. touch builds
 * multi-finger MotionEvents, and scale reads an image matrix.
 */
package gr.brivetia.thessaloniki.Controllers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import gr.brivetia.thessaloniki.R;
import gr.brivetia.thessaloniki.SiteStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 4, 5 and 6: the item screen, the image viewer and the in-app browser.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemControllerTest {

    /**
     * Name/value objects in the shape parseExtraFieldsWithObject reads. The website value is
     * wrapped in a tag and has no scheme, and the coordinates have a space after the comma.
     */
    static final String EXTRA = "[{\"name\":\"phone\",\"value\":\"2310267832\"},"
            + "{\"name\":\"email\",\"value\":\"info@example.org\"},"
            + "{\"name\":\"website\",\"value\":\"<a>www.example.org</a>\"},"
            + "{\"name\":\"coordinates\",\"value\":\"40.6264, 22.9484\"}]";
    /**
     * The text holds a definition list, then a relative link carrying a category id, then an
     * absolute link, so links[0] and links[1] below are those two in that order.
     */
    static final String TEXT = "<p>Το σύμβολο.</p><dl><dt>Ώρες</dt><dd>9-17</dd></dl>"
            + "<a href=\"index.php?option=com_k2&task=category&id=10\">Μουσεία</a> "
            + "<a href=\"https://example.org/tower\">Περισσότερα</a>";

    /**
     * Event time in milliseconds. touch advances it so each event comes after the previous one.
     */
    long time;

    static ItemController open(String media, String text, String extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemController.class)
                .putExtra("title", "Λευκός Πύργος").putExtra("text", text)
                .putExtra("media", media).putExtra("extra", extra);
        // setup runs create, start and resume, so the views are filled before the test reads them.
        return Robolectric.buildActivity(ItemController.class, intent).setup().get();
    }

    static Intent click(ItemController activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity returns and consumes the next recorded Intent, or null when none
        // was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheItemAndActsOnItsLinksAndFields() {
        ItemController activity = open("", TEXT, EXTRA);
        // The title is upper-cased without its Greek accents.
        assertEquals("ΛΕΥΚΟΣ ΠΥΡΓΟΣ", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        TextView text = activity.findViewById(R.id.text);
        // The dt entry starts on a new line in the displayed text.
        assertTrue(text.getText().toString().contains("\nΏρες"));

        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListViewController.class.getName(), category.getComponent().getClassName());
        // The relative link opens the category list, and cat_id comes from the link's id
        // parameter.
        assertEquals("10", category.getStringExtra("cat_id"));
        links[1].onClick(text);
        assertEquals("https://example.org/tower", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // The call button dials the phone field through a tel: URI.
        assertEquals("tel:2310267832", click(activity, R.id.call).getDataString());
        // The email and share buttons put the real Intent in EXTRA_INTENT, as a chooser does.
        Intent mail = click(activity, R.id.email).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"info@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        Intent map = click(activity, R.id.map);
        // The coordinates go into the map address with six decimals and without the space.
        assertEquals("http://maps.google.com/maps?daddr=40.626400,22.948400", map.getDataString());
        Intent share = click(activity, R.id.share).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text keeps the title's original case but without its accents.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("I just found Λευκος Πυργος via"));

        Intent web = click(activity, R.id.web);
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, web).setup().get();
        assertEquals("http://www.example.org", shadowOf(browser.webView).getLastLoadedUrl());
    }

    @Test
    public void dimsTheButtonsOfEmptyFieldsAndHidesTheBarWithoutAny() {
        ItemController activity = open("", "", "[{\"name\":\"phone\",\"value\":\"2310267832\"}]");
        View email = activity.findViewById(R.id.email);
        // An absent field dims its button to half opacity and leaves it without a click listener.
        assertEquals(0.5f, email.getAlpha(), 0);
        assertFalse(email.hasOnClickListeners());
        assertTrue(activity.findViewById(R.id.call).hasOnClickListeners());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.item_icons).getVisibility());

        // With no extra fields at all, the whole button bar is gone.
        assertEquals(View.GONE, open("", "", "").findViewById(R.id.item_icons).getVisibility());
    }

    @Test
    public void theMediaPageOpensTheImageViewerThatZoomsOnAPinch() throws Exception {
        // Created before the activity so the image loads can reach it, and stopped in finally.
        SiteStandIn site = new SiteStandIn(SiteStandIn.CONTENT);
        try {
            ItemController activity = open("images/tower.png", "<p><img src=\"images/tower.png\"></p>", "");
            TextView text = activity.findViewById(R.id.text);
            ImageSpan inline = ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class)[0];
            // await polls until the inline span's drawable reaches level 1.
            SiteStandIn.await(() -> inline.getDrawable().getLevel() == 1);

            ViewPager pager = activity.findViewById(R.id.pager);
            // The first pager child is the page for the single media entry.
            ImageView page = (ImageView) pager.getChildAt(0);
            SiteStandIn.await(() -> page.getDrawable() != null);
            page.performClick();
            Intent open = shadowOf(activity).getNextStartedActivity();
            // The viewer receives the media name as given, not a full address.
            assertEquals("images/tower.png", open.getStringExtra("name"));

            ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, open).setup().get();
            ImageView image = viewer.findViewById(R.id.viewed_image);
            SiteStandIn.await(() -> image.getDrawable() != null);
            // The first finger goes down at (100,200) and a second at (300,200), 200 pixels apart.
            // Each move spreads them 50 pixels further on each side: after three moves they sit at
            // -50 and 450, 500 pixels apart, a 2.5 ratio. That is why a scale above 1.5 times the
            // starting one is expected.
            float before = scale(image);
            touch(image, MotionEvent.ACTION_DOWN, 100, 200);
            // ACTION_POINTER_DOWN with pointer index 1 shifted into the action marks the second
            // finger going down.
            touch(image, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 200, 300, 200);
            for (int step = 1; step <= 3; step++) {
                touch(image, MotionEvent.ACTION_MOVE, 100 - 50 * step, 200, 300 + 50 * step, 200);
            }
            assertTrue(scale(image) > before * 1.5f);
        } finally {
            site.stop();
        }
    }

    static float scale(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // MSCALE_X is the horizontal scale among the nine matrix values.
        return values[Matrix.MSCALE_X];
    }

    void touch(View view, int action, float... xy) {
        // xy holds one x,y pair per finger; an odd trailing value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their indices, so each finger keeps the same id across events.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Each event comes 20 ms after the previous one, all sharing downTime 0.
        time += 20;
        // This obtain overload takes several pointers with their properties and coordinates. The x
        // and y precision are 1 and the source is the touchscreen.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }
}
