/*
 * Runs GetDb's main in a child JVM from a temporary card folder holding MENU.CC2 and a GAMES
 * folder of .BIN files, then checks the printed report and the outDB.txt it writes.
 */
package veldevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GetDbTest {

    @Rule
    public TemporaryFolder myFolder = new TemporaryFolder();

    /**
     * Builds the 64-character CC2 menu form, so MENU.CC2 is four such entries back to back.
     */
    private static String entry(String name, String romName) {
        return new RomEntry(name, romName, "F8", "-", "-").getCC2MenuEntry();
    }

    @Test
    public void writesNewRomsToOutDb() throws Exception {
        File card = myFolder.getRoot();
        // Pac Man and Pac Copy have identical contents and so the same CRC; Lost names a file that
        // isn't in GAMES.
        Files.writeString(new File(card, "MENU.CC2").toPath(),
                entry("Pac Man", "PACMAN") + entry("Pac Man (Hack)", "PACHACK")
                + entry("Pac Copy", "PACCOPY") + entry("Lost", "NOFILE"));
        File games = myFolder.newFolder("GAMES");
        Files.writeString(new File(games, "PACMAN.BIN").toPath(), "123456789");
        Files.writeString(new File(games, "PACHACK.BIN").toPath(), "hacked");
        Files.writeString(new File(games, "PACCOPY.BIN").toPath(), "123456789");

        // The child runs in the card folder, so MENU.CC2, GAMES and outDB.txt are found there.
        String output = JavaRunner.run(card, "veldevia.GetDb");

        assertTrue(output, output.contains("new: Pac Man\t"));
        assertTrue(output, output.contains("new: Pac Man (Hack)"));
        // Pac Copy repeats Pac Man's CRC, so it is counted as already in the db, not printed as
        // new: one repeat, two added.
        assertFalse(output, output.contains("Pac Copy"));
        assertTrue(output, output.contains("already in db:1 added:2"));
        List lines = Files.readAllLines(new File(card, "outDB.txt").toPath());
        assertEquals(2, lines.size());
        // Written lines parse back through the tab-separated constructor; cbf43926 is the CRC-32
        // of "123456789".
        RomEntry pacMan = new RomEntry((String) lines.get(0));
        assertEquals("Pac Man", pacMan.getName().trim());
        assertEquals("cbf43926", pacMan.getCRC());
        // The hack's CRC is matched only as eight hex digits, with a Hack field after it for the
        // name ending "(Hack)".
        assertTrue((String) lines.get(1), ((String) lines.get(1)).matches(
                "Pac Man \\(Hack\\)\t+PACHACK\t+F8\t+-\t+[0-9a-f]{8}\tHack\t\t"));
    }

    @Test
    public void reportsMissingMenu() throws Exception {
        // With no MENU.CC2 an error is printed and no outDB.txt is written.
        String output = JavaRunner.run(myFolder.getRoot(), "veldevia.GetDb");

        assertTrue(output, output.contains("Error in processing:File "));
        assertTrue(output, output.contains("MENU.CC2 not found."));
        assertFalse(new File(myFolder.getRoot(), "outDB.txt").exists());
    }
}
