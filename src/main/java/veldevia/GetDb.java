package veldevia;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/** Program to process a CC2 menu and
 * it's associated roms and create a new db
 *
 * This is used when making a new menu to figure out what roms
 * were added.
 *
 */
public class GetDb {

    /** Holds the output directory that created image files will
     *  reside under
     */
    private static final String OUTPUT_ROMS_DIR = "GAMES";

    /** Holds the name of the formated text file's menu */
    private static final String OUTPUT_TXT_MENU = "MENU.TXT";

    /** Holds the name of the cc2 file's menu */
    private static final String CC2_MENU = "MENU.CC2";



    /** Reads in and builds new entrys for the DB, then saves it
     *
     *
     */
    public void getNewEntrys() {
        // outDB.txt is written only if the whole menu is read without an exception escaping.
        try {
            CC2Database newDB = new CC2Database();
            readMenuFile(newDB);
            /** save new db */
            newDB.writeToFile(new File("outDB.txt"));

        } catch (Exception ex) {
            System.out.println(new StringBuffer().append("Error in processing:")
                    .append(ex.getMessage()).append("\n")
                    .append("Exiting").toString());
            System.err.print(ex);
            ex.printStackTrace(System.err);
        }
    }

    /** Method that reads a menu file and adds all new entrys
     *
     */
    private void readMenuFile(CC2Database cc2Db) throws Exception {
        BufferedReader inBuffer = null;
        File menuFile = new File(CC2_MENU);
        // Rom files are looked up under GAMES in the working directory.
        File romDir = new File("./" + OUTPUT_ROMS_DIR);
        try {
            inBuffer = new BufferedReader(new
                    FileReader(menuFile));
        } catch (FileNotFoundException ex) {
            throw new Exception(new StringBuffer().append("File ")
                    .append(menuFile.getAbsolutePath()).append(" not found.").toString());
        }

        /** read each entry */
        char entryBuf[] = new char[RomEntry.MENU_CHAR_LEN];
        FileHelper fileHelper = FileHelper.getInstance();
        int oldNum = 0;
        int newNum = 0;

        try{
            RomEntry aRomEntry;
            // The menu is read as back-to-back records of RomEntry.MENU_CHAR_LEN chars with no
            // line breaks.
            while(inBuffer.read(entryBuf) != -1) {
                try{
                    aRomEntry = new RomEntry(entryBuf);
                } catch(Exception ex) {
                    // Records RomEntry cannot parse are skipped silently.
                    continue;
                }

                String romFileName = aRomEntry.getRomFileName().trim();
                // Blank and one-character rom names are skipped.
                if (romFileName.length() > 1) {
                    File romFile = new File(romDir, aRomEntry.getRomFileName());
                    /** see if file exists */
                        if(romFile.exists()) {
                            // A file over the size limit throws out of the whole run, so no
                            // database is written.
                            String newCRC = fileHelper.calcCRC(romFile);
                            // An empty CRC means the file could not be read; such entries are
                            // skipped.
                            if(null != newCRC
                                    && newCRC.trim().length() > 0 ) {
                                aRomEntry.setCRC(newCRC);
                                  /** if file is not in db, add it */
                                if(!cc2Db.containsKey(aRomEntry.getCRC() )) {
                                    /** see if this is a hack, is so, change company to hack */
                                    if(aRomEntry.getName().indexOf('(') > -1) {
                                        aRomEntry.setCompany("Hack");
                                    }
                                    cc2Db.addEntry(aRomEntry);
                                    System.out.println(new StringBuffer().append("new: ")
                                    .append(aRomEntry.getTxtMenuEntry()).toString());
                                    newNum++;
                                } else {
                                    oldNum++;
                                }
                            }
                        }
                    }

            }
        } catch(IOException ex) {
            System.err.println("Error: an IOException");
        } finally {
            /** close the files */
            try{
                inBuffer.close();
            } catch(IOException ex ) {
                System.err.println("Error: an IOException");
            }
        }
        System.out.println(new StringBuffer().append("already in db:")
                .append(oldNum).append(" added:")
                .append(newNum).toString());
    }


    /** Main method to call get new entrys method
     *
     * @param args
     */
    public static void main(String[] args) {
        GetDb getDb = new GetDb();
        getDb.getNewEntrys();
    }

}
