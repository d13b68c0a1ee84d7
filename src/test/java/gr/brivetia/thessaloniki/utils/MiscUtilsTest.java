/*
 * Tests MiscUtils helpers: looking up a named field in an extra_fields JSON array, cleaning a
 * title, filling the day strip one cell per calendar day, and sorting a null session.
 */
package gr.brivetia.thessaloniki.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import gr.brivetia.thessaloniki.Models.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class MiscUtilsTest {

    MiscUtils utils = new MiscUtils();

    @Test
    public void anExtraFieldIsItsValueOrEmpty() {
        String extra = "[{\"name\":\"phone\",\"value\":\"2310\"},{\"name\":\"email\",\"value\":\"\"}]";
        assertEquals("2310", utils.parseExtraFieldsWithObject(extra, "phone"));
        assertEquals("", utils.parseExtraFieldsWithObject(extra, "website"));
        // A missing name, malformed JSON and null all give an empty string rather than throwing.
        assertEquals("", utils.parseExtraFieldsWithObject("{not json", "phone"));
        assertEquals("", utils.parseExtraFieldsWithObject(null, "phone"));
    }

    @Test
    public void titlesLoseTheirAccentsAndEntities() {
        // Acute accents are dropped but the diaeresis on ϊ stays, and &amp; becomes &.
        assertEquals("Προϊοντα & Θεσσαλονικη", utils.replace_special_chars("Προϊόντα &amp; Θεσσαλονίκη"));
    }

    @Test
    public void theDayStripHasOneCellPerDay() {
        ArrayList<Data> strip = new ArrayList<>();
        utils.getDay_number(new GregorianCalendar(2026, 11, 31, 10, 0).getTime(), strip);
        // A second time on the same day adds no cell; the next day adds one, so two cells result.
        // Month 11 is December because Calendar months count from 0.
        utils.getDay_number(new GregorianCalendar(2026, 11, 31, 21, 0).getTime(), strip);
        utils.getDay_number(new GregorianCalendar(2027, 0, 1).getTime(), strip);
        assertEquals(2, strip.size());
        assertEquals("Dec", strip.get(0).month);
        assertEquals("1", strip.get(1).date);
        assertNull(utils.sortSession(null));
    }
}
