/*
 * Tests ServiceMessage, PatternScrambler and Formatter directly, without the bank, as requests and
 * replies are built and checked. Requests are built from the scrambling key in setting 1, the last
 * message id in setting 6 and the terminal id in Session, then taken apart again with the same
 * key. Replies are parsed from hand-made frames, and each fault's error code is read back through
 * code. The scrambler is checked against fixed vectors and random round trips, and Formatter
 * against bill check digits, padding and service bits.
 */
import static org.junit.Assert.*;

import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the bank services rest on: ServiceMessage frames and reply checks, PatternScrambler, Formatter. */
public class RulesTest {
    /**
     * The scrambling key placed in setting 1's extra by requestFrames and replyChecks.
     */
    static final String KEY = "74EDE48D2690A406";

    @BeforeClass
    public static void settings() throws Exception {
        Phone.home(); // settings in RMS need the emulator device
    }

    @Test
    public void requestFrames() {
        // Setting 1 holds the key and setting 6 the last id used, so the next message gets 9999.
        Session.getSetting(1).setExtra(KEY);
        Session.getSetting(6).setValue("9998");
        ServiceMessage m = new ServiceMessage("01", 0, "0101234567", "12345", null, null);
        assertEquals("9999", m.getMessageId());
        String sms = m.serializeShort();
        // An SMS frame is a four-digit length of the rest, a flag that is '1' when the body is
        // scrambled, then the body.
        assertEquals(sms.length() - 4, Integer.parseInt(sms.substring(0, 4)));
        assertEquals('1', sms.charAt(4));
        String body = PatternScrambler.decodePattern(sms.substring(5), KEY);
        // Unscrambled, the body starts with its own three-digit length, then id, version '0',
        // status, command, channel and the '#'-separated params.
        assertEquals(body.length() - 3, Integer.parseInt(body.substring(0, 3)));
        assertTrue(body, body.substring(3).matches("9999" + "0" + "00" + "01" + "0" + "2\\.0#[0-9]+#00#0101234567#12345"));

        Session.setTerminalId("109120000000");
        m = new ServiceMessage("11", 0, "01020304050607", "4321", "2", "00#0209876543#5# #0");
        // After 9999 the id goes to 0001, not 0000.
        assertEquals("the id wraps after 9999", "0001", m.getMessageId());
        assertEquals("and is saved before sending", "1", Phone.setting(6).getValue());
        String socket = m.serialize();
        // A socket frame puts the flag and the 12-character terminal id at characters 4 to 16,
        // before the scrambled body.
        assertEquals("1109120000000", socket.substring(4, 17));
        body = PatternScrambler.decodePattern(socket.substring(17), KEY);
        assertTrue(body, body.substring(3).matches("0001" + "0" + "00" + "11" + "2" + "2\\.0#[0-9]+#06#01020304050607#4321#00#0209876543#5# #0"));

        assertTrue("21 is never scrambled", new ServiceMessage("21", 0, "0209876543", null, null, null).serializeShort()
                .matches("[0-9]{4}0" + "0002" + "0" + "00" + "21" + "0" + "2\\.0#[0-9]+#00#0209876543#0"));
        // The field after the timestamp follows the second argument but not alone: 0 gives 00 for
        // a ten-digit account and 06 for the 14-digit number, 1 gives 01, 2 gives 09.
        assertTrue(new ServiceMessage("58", 1, "6274001234567890", null, null, "").serializeShort().endsWith("#01#6274001234567890#0"));
        assertTrue(new ServiceMessage("59", 2, "1001", null, null, "5001#0").serializeShort().endsWith("#09#1001#0#5001#0"));
        // With no account, password, channel or params, the frame ends in "#0#0#0".
        assertTrue(new ServiceMessage("59", 0, null, null, null, null).serializeShort().endsWith("#0#0#0"));
        Session.getSetting(1).setExtra("0000000000000000");
    }

    @Test
    public void replyChecks() throws Exception {
        // The key is set in each test, as JUnit does not fix their order here.
        Session.getSetting(1).setExtra(KEY);
        // A reply is a scramble flag, then id, version '1', status, command, channel and payload;
        // the id comes back without its leading zeros.
        ServiceMessage r = new ServiceMessage("0" + "0007" + "1" + "00" + "01" + "0" + "15000000");
        assertEquals("7", r.getMessageId());
        assertEquals("00", r.getStatus());
        assertEquals("01", r.getCommand());
        assertEquals("15000000", r.getPayload());
        // The section is 16 characters, 4+1+2+2+1+6, hence the "016" prefix; "099" below makes the
        // lengths disagree.
        String section = "0012" + "1" + "32" + "14" + "2" + "1001#x";
        r = new ServiceMessage("1" + PatternScrambler.encodePattern("016" + section, KEY));
        assertEquals("32", r.getStatus());
        assertEquals("1001#x", r.getPayload());

        assertEquals("length mismatch after unscrambling", "42", code("1" + PatternScrambler.encodePattern("099" + section, KEY)));
        assertEquals("not unscramblable", "42", code("1x"));
        assertEquals("id 0000", "31", code("0" + "0000" + "1" + "00010"));
        assertEquals("version not 1", "24", code("0" + "0007" + "0" + "00010"));
        assertEquals("too short", "30", code("000071"));
        Session.getSetting(1).setExtra("0000000000000000");
    }

    /**
     * Returns "accepted", or the error code a ResponseException carries, so each fault is asserted
     * by its code.
     */
    static String code(String reply) {
        try {
            new ServiceMessage(reply);
            return "accepted";
        } catch (ResponseException e) {
            return e.getMessage();
        }
    }

    @Test
    public void scramblerRoundTripAndSpecVectors() {
        // Produced by a separate port of the scrambling algorithm, not by PatternScrambler.
        assertEquals("04700070000102.0#1700000000000#00#0101234567#12345", PatternScrambler.decodePattern(
                "0532#77067010081001025.00910000080300016000206#001#3400110864409567#1123135910", KEY));
        assertEquals("019000710001015000000", PatternScrambler.decodePattern("01900071000101500000044", "0000000000000000"));
        assertEquals("hello world, scrambled text", PatternScrambler.decodePattern(
                "hlll6oto3,w08rr2ed46d 29c81xe90b48a 2e 19sl9mt3520", "1F2A"));

        // A fixed seed gives the same strings each run; characters range from '#' to '#' + 89.
        Random random = new Random(1);
        String[] keys = {KEY, "0000000000000000", "1F2A", "258BCDE0", "7"};
        for (int n = 1; n < 80; n++) {
            StringBuffer s = new StringBuffer();
            for (int i = 0; i < n; i++) {
                s.append((char) ('#' + random.nextInt(90)));
            }
            // Lengths 1 to 79 and keys of 1 to 16 characters must all decode to what was encoded.
            for (int k = 0; k < keys.length; k++) {
                String encoded = PatternScrambler.encodePattern(s.toString(), keys[k]);
                assertEquals(keys[k], s.toString(), PatternScrambler.decodePattern(encoded, keys[k]));
            }
            String plain = PatternScrambler.encodePattern(s.toString(), "0000000000000000");
            assertTrue("a zero key only appends the index and tag", plain.startsWith(s.toString()) && plain.length() - n == ((n - 1) % 16 < 10 ? 2 : 3));
        }
    }

    @Test
    public void formatterBillCheckDigitsPaddingAndBits() {
        assertTrue(Formatter.isValidBill("1234567890125", "25003103"));
        // Each valid pair is a bill id and payment id whose check digits hold together.
        assertTrue(Formatter.isValidBill("5550001112226", "120004219"));
        assertTrue(Formatter.isValidBill("9876500012345", "8501363"));
        assertFalse("bill id check digit", Formatter.isValidBill("1234567890126", "25003103"));
        assertFalse("payment id check digit", Formatter.isValidBill("1234567890125", "25003113"));
        assertFalse("bill and payment check digit", Formatter.isValidBill("1234567890125", "25003104"));
        // Valid on its own, this bill fails with a payment id that belongs to another bill.
        assertFalse("bill of another payment", Formatter.isValidBill("5550001112226", "25003103"));

        // padLeft fills with zeros on the left, gives all zeros for null and keeps the rightmost
        // characters of a longer string.
        assertEquals("0007", Formatter.padLeft("7", 4));
        assertEquals("00", Formatter.padLeft(null, 2));
        assertEquals("345", Formatter.padLeft("12345", 3));
        assertEquals("abc", Formatter.padLeft("abc", 3));

        // The two digits read as a bit index: 153840 is 2^17 + 2^14 + 2^12 + 2^11 + 2^7 + 2^6 +
        // 2^5 + 2^4, so 11, 06 and 17 are set and 01 is not.
        assertTrue(Formatter.isBitSet("11", 153840));
        assertTrue(Formatter.isBitSet("06", 153840));
        assertTrue(Formatter.isBitSet("17", 153840));
        // 149744 is that mask minus 2^12, so bit 12 is clear.
        assertFalse(Formatter.isBitSet("12", 149744));
        assertFalse(Formatter.isBitSet("01", 153840));
        assertTrue(Formatter.isBitSet("0", 1));
    }
}
