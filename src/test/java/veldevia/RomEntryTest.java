/*
 * Tests RomEntry's parsing and formatting: tab-separated DB lines with and without the extra
 * company, rarity and controller fields, the fixed 64-character CC2 menu form, the tab-padded text
 * menu form, and the needsCC2Fix and isListed checks.
 */
package veldevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class RomEntryTest {

    private static final String MENU_FIELDS = "Pac Man\tPACMAN\tF8\t-\t00b059a9";

    @Test
    public void readsDbLinesOfFiveSevenAndEightFields() {
        RomEntry five = new RomEntry(MENU_FIELDS);
        // The CC2 form is 40+8+8+8 = 64 characters, with the "-" startup field written as an empty
        // last column.
        assertEquals(String.format("%-40s%-8s%-8s%-8s", "Pac Man", "PACMAN", "F8", ""),
                five.getCC2MenuEntry());
        assertEquals("00b059a9", five.getCRC());
        assertNull(five.getCompany());

        // With an empty field after the CRC, Atari and Common still land in company and rarity and
        // no controller is set.
        RomEntry seven = new RomEntry(MENU_FIELDS + "\t\tAtari\tCommon");
        assertEquals("Atari", seven.getCompany());
        assertEquals("Common", seven.getRarity());
        assertNull(seven.getController());

        RomEntry eight = new RomEntry(MENU_FIELDS + "\tAtari\tCommon\tJoystick");
        assertEquals("Joystick", eight.getController());
    }

    @Test
    public void readsCC2EntryOfSixtyFourCharacters() throws Exception {
        String cc2 = new RomEntry(MENU_FIELDS).getCC2MenuEntry();
        // A 64-character entry round-trips unchanged, while one of 63 characters is refused.
        assertEquals(cc2, new RomEntry(cc2.toCharArray()).getCC2MenuEntry());
        try {
            new RomEntry(cc2.substring(1).toCharArray());
            fail("a short CC2 entry was read");
        } catch (Exception expected) {
        }
    }

    @Test
    public void txtMenuEntryPadsFieldsWithTabs() {
        // Tabs pad to 8-column stops: "Pac Man" (7 chars) needs six tabs to reach column 48, the
        // 40-character name just one; rom and type columns end at 16, the startup at 8, and empty
        // type and startup print as "-".
        assertEquals("Pac Man\t\t\t\t\t\tPACMAN\t\tF8\t\t-\t",
                new RomEntry(MENU_FIELDS).getTxtMenuEntry());
        assertEquals("Forty Character Name Exactly Forty Chars\tROMNAME8\t-\t\t-\t",
                new RomEntry("Forty Character Name Exactly Forty Chars", "ROMNAME8", "", "", "").getTxtMenuEntry());
    }

    @Test
    public void needsCC2FixAndIsListed() {
        // True for the two CRCs given, one written in upper case, and false for another.
        assertTrue(new RomEntry("A", "A", "F8", "S", "7369e9f6").needsCC2Fix());
        assertTrue(new RomEntry("A", "A", "F8", "S", "14DE7304").needsCC2Fix());
        assertFalse(new RomEntry("A", "A", "F8", "S", "00b059a9").needsCC2Fix());

        // A "-" type makes an entry unlisted, and so does the MENU_FIELDS entry.
        assertTrue(new RomEntry("A", "A", "F8", "S", "-").isListed());
        assertFalse(new RomEntry("A", "A", "-", "S", "-").isListed());
        assertFalse(new RomEntry(MENU_FIELDS).isListed());
    }
}
