/*
 * Checks the static DateUtils helpers: today's date in several text forms, Date to text and back
 * under dd/MM/yyyy and other patterns, strict validation, slash filling, day counts, open ranges
 * and millisecond addition. Most test dates are built from dd/MM/yyyy text through the
 * one-argument convertStringToDate.
 */
package za.gov.jaldetix.DateUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class DateUtilsTest {

    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;
    /** A day lasts 25 hours where the clocks go back. */
    private static final long LONGEST_DAY = DAY + 60 * MINUTE;

    /** The text, read back with its pattern, lies no more than the given span before now. */
    private static void assertNow(String text, String pattern, long span) throws ParseException {
        // The result is how long before now the parsed moment lies, so text naming a later moment
        // fails the check.
        long ago = System.currentTimeMillis() - new SimpleDateFormat(pattern).parse(text).getTime();
        assertTrue(text + " as " + pattern, ago >= 0 && ago < span);
    }

    private static Date date(String ddMMyyyy) {
        return DateUtils.convertStringToDate(ddMMyyyy);
    }

    @Test
    public void todayInEachForm() throws ParseException {
        // Date-only forms parse back to local midnight, so they may lie up to a whole day, or a
        // 25-hour day, behind now; forms with seconds must fall within the minute.
        assertNow(DateUtils.getTodayyyyymmdd(), "yyyyMMdd", LONGEST_DAY);
        assertNow(DateUtils.getTodayyyyymmddddmmss(), "yyyyMMddHHmmss", MINUTE);
        assertNow(DateUtils.getTodayddMonthyyyy(), "dd MMMM yyyy", LONGEST_DAY);
        assertNow(DateUtils.getDateTime(), "yyyy-MM-dd HH:mm:ss", MINUTE);
        assertNow(DateUtils.getTodayAsString(), "dd/MM/yyyy", LONGEST_DAY);
    }

    @Test
    public void dateAsText() {
        Date d = date("05/03/2024");
        assertEquals("2024-03-05", DateUtils.getSqliteDate(d));
        assertEquals("05/03/2024", DateUtils.converDateToString(d));
        assertEquals("20240305", DateUtils.converDateToString(d, "yyyyMMdd"));
    }

    @Test
    public void textToDate() {
        Date d = DateUtils.convertStringToDate("2024-03-05 14:30:15", "yyyy-MM-dd HH:mm:ss");
        assertEquals("05/03/2024 14:30:15", DateUtils.converDateToString(d, "dd/MM/yyyy HH:mm:ss"));
        // Text that fits no pattern gives null from both overloads instead of throwing.
        assertNull(DateUtils.convertStringToDate("March"));
        assertNull(DateUtils.convertStringToDate("March", "yyyy-MM-dd"));
        // Parsing is lenient here: 31 February 2024 runs two days past the 29th into 2 March.
        assertEquals("2024-03-02", DateUtils.getSqliteDate(date("31/02/2024")));
    }

    @Test
    public void isDateValidIsStrict() {
        assertTrue(DateUtils.isDateValid("29/02/2024", false));
        // Validation is strict where parsing is not, so 2023's missing 29 February and month 13
        // are both refused.
        assertFalse(DateUtils.isDateValid("29/02/2023", false));
        assertFalse(DateUtils.isDateValid("15/13/2024", false));
        // Empty text passes only when the second argument is true.
        assertTrue(DateUtils.isDateValid("", true));
        assertFalse(DateUtils.isDateValid("", false));
    }

    @Test
    public void stdFormatToSqliteFormat() {
        assertEquals("2024-03-15", DateUtils.convertFromStdFormatToSqliteFormat("15/03/2024"));
        assertNull(DateUtils.convertFromStdFormatToSqliteFormat(""));
    }

    @Test
    public void formatDateTimeCutsDotZero() {
        assertEquals("2024-03-15 10:20:30", DateUtils.formatDateTime("2024-03-15 10:20:30.0"));
    }

    @Test
    public void formattedStringFillsInSlashes() {
        // Eight digits get slashes after the day and the month. When one slash is already in
        // place, the other is filled in. A slash in neither place gives an empty string, and text
        // that already has both slashes comes back as given.
        assertEquals("01/02/2024", DateUtils.getFormattedString("01022024"));
        assertEquals("15/03/2024", DateUtils.getFormattedString("15/032024"));
        assertEquals("01/02/2024", DateUtils.getFormattedString("0102/2024"));
        assertEquals("", DateUtils.getFormattedString("010/22024"));
        assertEquals("1/2/2024", DateUtils.getFormattedString("1/2/2024"));
    }

    @Test
    public void daysBetweenTruncatesTowardZero() {
        Date start = date("10/01/2024");
        assertEquals(10, DateUtils.daysBetween(start, date("20/01/2024")));
        // DAY + DAY/2 is 129,600,000 ms, well within int range. 1.5 days counts as 1 and -1.5 as
        // -1, so whole days truncate toward zero instead of flooring to -2.
        Date later = DateUtils.addMilliseconds(start, (int) (DAY + DAY / 2));
        assertEquals(1, DateUtils.daysBetween(start, later));
        assertEquals(-1, DateUtils.daysBetween(later, start));
    }

    @Test
    public void isBetweenDatesExcludesBothBounds() {
        Date min = date("01/03/2024");
        Date max = date("31/03/2024");
        assertTrue(DateUtils.isBetweenDates(min, max, date("15/03/2024")));
        // Both bounds are excluded, so the range's own ends fail.
        assertFalse(DateUtils.isBetweenDates(min, max, min));
        assertFalse(DateUtils.isBetweenDates(min, max, max));
        assertFalse(DateUtils.isBetweenDates(min, max, date("01/04/2024")));
    }

    @Test
    public void addMilliseconds() {
        Date d = DateUtils.convertStringToDate("2024-03-15 10:20:30", "yyyy-MM-dd HH:mm:ss");
        assertEquals(d.getTime() + 1500, DateUtils.addMilliseconds(d, 1500).getTime());
        // The three-argument form returns formatted text: 10:20:30 plus 1500 ms reads
        // 10:20:31.500.
        assertEquals("10:20:31.500", DateUtils.addMilliseconds(d, 1500, "HH:mm:ss.SSS"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void addMillisecondsRefusesNull() {
        DateUtils.addMilliseconds(null, 1);
    }
}
