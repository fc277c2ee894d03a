/*
 * Holds one game ROM record: game name, ROM, bankswitch and startup file names, CRC, and optional
 * company, rarity and controller. A record is built from separate values, from a tab-separated
 * database line, or from one fixed-width CC2 menu entry given as characters. The first two paths
 * run checkValid, which pads or cuts the four names and the CRC to fixed widths and reads "-" as
 * empty. The record is then written back as a raw CC2 menu entry, a tab-aligned text line or a
 * database line, and it sorts by its padded name.
 */
package veldevia;

public class RomEntry implements Comparable {
    /**
     * Written for a blank field in text output, and read back as empty by check_length, so blank
     * fields keep their place in a tab-split line.
     */
    private static final String EMTY_VALUE = "-";

    // this entry to mark the CC2 menu ROM name list part.
    public static final RomEntry LINE_ENTRY = new RomEntry("----------------------------------------",
                                                           EMTY_VALUE,
                                                           EMTY_VALUE,
                                                           EMTY_VALUE,
                                                           EMTY_VALUE);

    /**
     * Used by getRomFileName: a padded ROM name "PACMAN  " becomes "PACMAN.BIN".
     */
    private static final String CC2_ROM_EXT = ".BIN";

    // chars that allow in FAT format
    private static String FATCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";

    /**
     * CRC strings that needsCC2Fix compares without regard to case.
     */
    private static final String[] NEED_FIX_ROMS = {"7369E9F6", "14DE7304"};

    /**
     * After checkValid or the char[] constructor, name, ROM, bankswitch and startup are
     * space-padded to 40, 8, 8 and 8 characters, so getCC2MenuEntry can join them with no
     * separators.
     */
    private String myName;
    private String myRomName;
    private String myBankswitch;
    private String myStartup;
    private String myCRC;
    /**
     * Company, rarity and controller are stored as given and may stay null; getDBEntry writes an
     * empty field for each null one.
     */
    private String myCompany;
    private String myRarity;
    private String myController;
    // user select this rom.
    private boolean myIncluded = false;

    // fields' name
    private static final int DB_GAMENAME = 0;
    private static final int DB_ROMNAME = 1;
    private static final int DB_BANKSWITCH = 2;
    private static final int DB_STARTUP = 3;
    private static final int DB_CRC = 4;
    private static final int DB_COMPANY = 5;
    private static final int DB_RARITY = 6;
    private static final int DB_CONTROLLER = 7;

    /**
     * Field labels, in the same order as the DB_ index constants.
     */
    private static final String[] DB_FIELD_DISC = { "Game Name",
                                                   "ROM Name",
                                                   "Bankswitch file name",
                                                   "Startup file name",
                                                   "CRC number",
                                                   "Company",
                                                   "Rarity",
                                                   "Controller" };

    // design maximum length
    static final int MAX_GAME_NAME_LEN = 40;
    static final int MAX_FILE_NAME_LEN = 8;
    /**
     * 40 + 8 * 3 = 64 characters for one CC2 menu entry.
     */
    public static final int MENU_CHAR_LEN = MAX_GAME_NAME_LEN + MAX_FILE_NAME_LEN * 3;

    /**
     * pretty_print_field assumes tab stops every 8 columns.
     */
    static final int TAB_WIDTH = 8;

    // field sperator in txt format
    static final char TXT_SEP = '\t';

    // constructors
    public RomEntry(String name, String romName, String bankswitch,
                    String startup, String crc, String company, String rarity) {

        // checkValid runs inside this call, so company and rarity, set afterwards, are never
        // padded.
        this(name, romName, bankswitch, startup, crc);

        myCompany = company;
        myRarity = rarity;
    }

    public RomEntry(String name, String romName, String bankswitch,
                    String startup, String crc) {
        myName = name;
        myRomName = romName;
        myBankswitch = bankswitch;
        myStartup = startup;
        myCRC = crc;

        checkValid();
    }

    public RomEntry(String aDBLine) {
        // Runs of tabs count as one separator, so tab padding in a field does not shift the index
        // of the next field.
        String[] entries = aDBLine.split("\\t+");

        // Only lines with 5, 7 or 8 fields are read; with any other count every field stays null.
        if (entries.length == 5) {
            myName = entries[DB_GAMENAME];
            myRomName = entries[DB_ROMNAME];
            myBankswitch = entries[DB_BANKSWITCH];
            myStartup = entries[DB_STARTUP];
            myCRC = entries[DB_CRC];
        }
        else if (entries.length == 7) {
            myName = entries[DB_GAMENAME];
            myRomName = entries[DB_ROMNAME];
            myBankswitch = entries[DB_BANKSWITCH];
            myStartup = entries[DB_STARTUP];
            myCRC = entries[DB_CRC];
            myCompany = entries[DB_COMPANY];
            myRarity = entries[DB_RARITY];
        }
        else if (entries.length == 8) {
            myName = entries[DB_GAMENAME];
            myRomName = entries[DB_ROMNAME];
            myBankswitch = entries[DB_BANKSWITCH];
            myStartup = entries[DB_STARTUP];
            myCRC = entries[DB_CRC];
            myCompany = entries[DB_COMPANY];
            myRarity = entries[DB_RARITY];
            myController = entries[DB_CONTROLLER];
        }

        // A null field is printed as an error and becomes blanks, so a line with an unhandled
        // field count gives an all-blank record.
        checkValid();
    }

    /**
     * Reads a CC2 menu entry: name, romname, bankswitch and startup
     * in fixed-width fields.
     */
    public RomEntry(char[] aCC2MenuEntry) throws Exception {
        // Arrays longer than 64 characters are accepted; characters past 64 are ignored.
        if (aCC2MenuEntry.length < MENU_CHAR_LEN)
            throw new Exception("Incorrect number of bytes in CC2 Menu entry.");

        String entryStr = String.valueOf(aCC2MenuEntry);
        int currentPos = 0;

        // Slices are [0,40), [40,48), [48,56) and [56,64). checkValid is not called, so a "-"
        // stays as is, and myCRC, company, rarity and controller stay null.
        myName = entryStr.substring(currentPos,
            currentPos + MAX_GAME_NAME_LEN);
        currentPos += MAX_GAME_NAME_LEN;

        myRomName = entryStr.substring(currentPos,
            currentPos + MAX_FILE_NAME_LEN);
        currentPos += MAX_FILE_NAME_LEN;

        myBankswitch = entryStr.substring(currentPos,
            currentPos + MAX_FILE_NAME_LEN);
        currentPos += MAX_FILE_NAME_LEN;

        myStartup = entryStr.substring(currentPos,
            currentPos + MAX_FILE_NAME_LEN);
    }

    /** Whether this ROM's CRC is one of the ROMs that need a CC2 fix. */
    public boolean needsCC2Fix() {
        boolean rtnVal = false;

        // Every listed CRC is checked and any match gives true. A CRC padded by check_length only
        // matches an 8-character entry, e.g. "7369e9f6".
        for (int index = 0; index < NEED_FIX_ROMS.length; index++) {
            rtnVal = rtnVal || myCRC.equalsIgnoreCase(NEED_FIX_ROMS[index]);
        }

        return rtnVal;
    }

    public String getRomFileName() {
        return (new StringBuffer()).append(myRomName.trim())
                                   .append(CC2_ROM_EXT)
                                   .toString();
    }

    public String getName() {
        return myName;
    }

    public void setName(String newName) {
        // Padded or cut to 40 characters, like the constructors do.
        myName = check_length(newName, MAX_GAME_NAME_LEN);
    }

    public void setCompany(String company) {
        myCompany = company;
    }

    public String getCompany() {
        return myCompany;
    }

    public void setRarity(String rarity) {
        myRarity = rarity;
    }

    public String getRarity() {
        return myRarity;
    }

    /**
     * Stored as given, without the 8-character padding checkValid applies.
     */
    public void setCRC(String newCRC) {
        myCRC = newCRC;
    }

    public String getCRC() {
        return myCRC;
    }

    public void setController(String controller) {
        myController = controller;
    }

    public String getController() {
        return myController;
    }

    /**
     * Get menu entry format.
     */
    public String getCC2MenuEntry() {
        // CC2 menu entry: name romname bankswitch startup
        StringBuffer rtnVal = new StringBuffer(myName);
        // With normalized fields this is 64 characters. For LINE_ENTRY it is 40 dashes and 24
        // spaces, since each "-" field became blanks.
        rtnVal.append(myRomName);
        rtnVal.append(myBankswitch);
        rtnVal.append(myStartup);

        return (rtnVal.toString());
    }

    public String getTxtMenuEntry() {
        // txt format entry: name \t romname \t bankswitch \t startup
        StringBuffer rtnVal = new StringBuffer();

        // Fields are trimmed and then tab-padded, so columns line up at tab stops instead of by
        // spaces.
        rtnVal.append(pretty_print_field(myName.trim(), MAX_GAME_NAME_LEN));
        rtnVal.append(TXT_SEP);

        rtnVal.append(pretty_print_field(myRomName.trim(), MAX_FILE_NAME_LEN));
        rtnVal.append(TXT_SEP);

        rtnVal.append(pretty_print_field(myBankswitch.trim(), MAX_FILE_NAME_LEN));
        rtnVal.append(TXT_SEP);

        rtnVal.append(pretty_print_field(myStartup.trim(), MAX_FILE_NAME_LEN));

        return (rtnVal.toString());
    }

    public String getDBEntry() {
        // data format entry: name \t romname \t bankswitch \t startup
        // \t crc \t company \t rarity \t controller
        StringBuffer rtnVal = new StringBuffer();

        rtnVal.append(pretty_print_field(myName.trim(), MAX_GAME_NAME_LEN));
        rtnVal.append(TXT_SEP);

        rtnVal.append(pretty_print_field(myRomName.trim(), MAX_FILE_NAME_LEN));
        rtnVal.append(TXT_SEP);

        rtnVal.append(pretty_print_field(myBankswitch.trim(), MAX_FILE_NAME_LEN));
        rtnVal.append(TXT_SEP);

        rtnVal.append(pretty_print_field(myStartup.trim(), MAX_FILE_NAME_LEN));
        rtnVal.append(TXT_SEP);

        // Unlike the name fields, the CRC and the last three fields are written trimmed and
        // without tab padding.
        rtnVal.append(myCRC.trim());
        rtnVal.append(TXT_SEP);

        if (null != myCompany)
            rtnVal.append(myCompany.trim());
        rtnVal.append(TXT_SEP);


        if (null != myRarity)
            rtnVal.append(myRarity.trim());
        rtnVal.append(TXT_SEP);

        if (null != myController)
            rtnVal.append(myController.trim());

        return (rtnVal.toString());
    }

    private String pretty_print_field(String s, int field_width) {
        StringBuffer rtnStr = new StringBuffer();

        // null string or empty filed.
        if ((null == s) || (s.trim().length() <= 0)) {
            // print EMTY_VALUE for entry, and add tab to the same width
            // for other normal fields.
            rtnStr.append(EMTY_VALUE);
            rtnStr.append(TXT_SEP);
        }
        else {
            // The loop moves len to the next multiple of 8. For "PACMAN" (6) in width 8: 6 becomes
            // 8, so one tab. For "Pac-Man" (7) in width 40: 7, 8, 16, 24, 32 becomes 40, so five
            // tabs. A value already at the width gets none.
            rtnStr.append(s);
            // pad with tabs up to the field width.
            for (int len = s.length(); len < field_width;
                 len = len - len % TAB_WIDTH + TAB_WIDTH) {
                rtnStr.append(TXT_SEP);
            }
        }

        return (rtnStr.toString());
    }

    private void checkValid() {
        // Only these five fields are normalized; company, rarity and controller are left
        // unchanged.
        myName = check_length(myName, MAX_GAME_NAME_LEN);

        myRomName = check_length(myRomName, MAX_FILE_NAME_LEN);
        myBankswitch = check_length(myBankswitch, MAX_FILE_NAME_LEN);
        myStartup = check_length(myStartup, MAX_FILE_NAME_LEN);

        myCRC = check_length(myCRC, MAX_FILE_NAME_LEN);
    }

    // pad the string with spaces and cut it to exactly maxlen chars.
    private String check_length(String aString, int maxlen) {
        // Null does not throw; it is reported on stderr and treated as empty.
        if (null == aString) {
            System.err.println("error: input string is null.");
            aString = "";
        }
        // "-" means ""
        else if (aString.trim().equals("-"))
            aString = "";

        StringBuffer rtnStr = new StringBuffer(aString);
        // 54 spaces are appended, then the result is cut to maxlen. This pads short values and
        // cuts long ones, e.g. a 45-character name keeps its first 40 characters. It holds for any
        // maxlen up to 54.
        rtnStr.append("                                                      ");
        return (rtnStr.substring(0, maxlen));
    }

    // FAT format doesn't allow char like \ | / + " - : etc. Yes, reversed
    // ascii chars 0-31 are also not allowed, I'll skip them for simplicity
    private boolean isValidFATName(String filename) {
        // Trimmed first. Only upper-case letters, digits and underscore pass, so "pacman" fails
        // and an empty name passes.
        filename = filename.trim();
        int len = filename.length();

        for (int index = 0; index < len; index++) {
            char aChar = filename.charAt(index);

            if (FATCHARS.indexOf(aChar) < 0)
                return false;
        }

        return true;
    }

    public void setIncluded() {
        // Only sets the flag; nothing here sets it back to false.
        myIncluded = true;
    }

    public boolean isIncluded() {
       return myIncluded;
    }

    public boolean isListed() {
        // Fields read as "-" were turned into blanks by check_length, so they count as missing
        // here.
        return ((myRomName.trim().length() > 0) &&
                (myBankswitch.trim().length() > 0) &&
                (myStartup.trim().length() > 0));
    }

    public int compareTo(Object obj) {
        // A non-RomEntry argument throws ClassCastException. Names of equal padded width compare
        // case-sensitively, and "Pac" sorts before "Pacman" because a space is lower than a
        // letter.
        RomEntry rightRow = (RomEntry) obj;

        return myName.compareTo(rightRow.myName);
    }

    public Object clone() {
        // Goes through the seven-argument constructor, so padding runs again, with no effect on
        // values already padded. The copy has a null controller and myIncluded false.
        return (new RomEntry(myName, myRomName,
                             myBankswitch, myStartup,
                             myCRC, myCompany, myRarity));
    }
}
