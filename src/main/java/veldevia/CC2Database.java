package veldevia;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The ROM database: RomEntry objects stored in buckets keyed by their CRC.
 */
public class CC2Database extends BucketHash {

    /**
     * Adds an entry to the bucket of its CRC
     *
     * @param aRomEntry the entry to add
     */
    public void addEntry(RomEntry aRomEntry) {
        // Entries that share a CRC go into one bucket together rather than replacing each other.
        put(aRomEntry.getCRC(), aRomEntry);
    }

    /**
     * Writes every entry in DB format, one a line, sorted by name
     *
     * @param aFile the file to write
     * @throws IOException if the file can't be written
     */
    public void writeToFile(File aFile) throws IOException {
        // The buckets are merged into one list so the sort spans every CRC. It uses RomEntry's own
        // ordering.
        List allEntries = new ArrayList();
        Iterator iKeys = keySet().iterator();
        while (iKeys.hasNext()) {
            allEntries.addAll(get(iKeys.next()));
        }
        Collections.sort(allEntries);

        BufferedWriter outfile = new BufferedWriter(new FileWriter(aFile));
        try {
            Iterator iEntries = allEntries.iterator();
            while (iEntries.hasNext()) {
                outfile.write(((RomEntry) iEntries.next()).getDBEntry());
                outfile.newLine();
            }
        } finally {
            // Closing in finally releases the file even when a write throws.
            outfile.close();
        }
    }
}
