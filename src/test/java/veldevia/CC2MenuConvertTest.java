/*
 * Drives CC2MenuConvert.convert_menu on a tab-separated MENU.TXT in a temporary folder and reads
 * back the MENU.CC2 it writes beside it. Errors and warnings go to byte buffers, so their text can
 * be checked along with the 0 or 1 return code.
 */
package veldevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CC2MenuConvertTest {

    @Rule
    public TemporaryFolder myFolder = new TemporaryFolder();

    private ByteArrayOutputStream myErrors = new ByteArrayOutputStream();
    private ByteArrayOutputStream myWarnings = new ByteArrayOutputStream();

    /**
     * Each test calls this at most once, since newFile fails if MENU.TXT already exists; the
     * folder root is both input location and output folder.
     */
    private int convert(String menuText) throws Exception {
        File menu = myFolder.newFile("MENU.TXT");
        Files.writeString(menu.toPath(), menuText);
        return new CC2MenuConvert().convert_menu(menu.getPath(), myFolder.getRoot().getPath()
                , new PrintStream(myErrors), new PrintStream(myWarnings));
    }

    private String readMenu() throws Exception {
        return Files.readString(new File(myFolder.getRoot(), "MENU.CC2").toPath());
    }

    @Test
    public void convertsMenuToSixtyFourCharacterEntries() throws Exception {
        // Two good lines give 128 characters, 64 per entry; the lower-case "pacman" reads back as
        // PACMAN.BIN, and Asteroids, with "-" as type and startup, reads back unlisted and draws
        // the line-2 warning.
        assertEquals(0, convert("Pac Man\tpacman\tf8\tStart\nAsteroids\tASTER\t-\t-\n"));

        String cc2 = readMenu();
        assertEquals(128, cc2.length());
        RomEntry pacMan = new RomEntry(cc2.substring(0, 64).toCharArray());
        assertEquals("Pac Man", pacMan.getName().trim());
        assertEquals("PACMAN.BIN", pacMan.getRomFileName());
        RomEntry asteroids = new RomEntry(cc2.substring(64).toCharArray());
        assertEquals("Asteroids", asteroids.getName().trim());
        assertEquals("ASTER.BIN", asteroids.getRomFileName());
        assertFalse(asteroids.isListed());
        assertTrue(myWarnings.toString().contains(
                "Warning: Line number:2 has a empty startup file name."));
    }

    @Test
    public void leavesOutInvalidLinesAndFailsOnMissingFile() throws Exception {
        assertEquals(0, convert("Bad\tpac-man\tF8\tX\n\nGood\tGOOD\tF8\tX\n"));
        assertTrue(myErrors.toString().contains("Error: invalid rom name: pac-man"));
        assertTrue(myErrors.toString().contains("Line number: 1: Bad\tpac-man"));
        assertTrue(myErrors.toString().contains("Line number: 2: "));
        String cc2 = readMenu();
        assertTrue(cc2.startsWith("Good "));
        assertEquals(64, cc2.length());

        // A missing input file returns 1 and is reported by the name it was given.
        assertEquals(1, new CC2MenuConvert().convert_menu("NO.TXT", myFolder.getRoot().getPath()
                , new PrintStream(myErrors), new PrintStream(myWarnings)));
        assertTrue(myErrors.toString().contains("File NO.TXT not found."));
    }
}
