/*
 * Tests FileHelper against real files in a temporary folder: the CRC of a small file and refusal
 * of one over 512K, moveFile's rules on same files and overwriting, and createFilePath on nested
 * folders and over a file. The class's main is run in a child JVM from the folder, to check that
 * it rewrites a 144K .a78 file in place.
 */
package veldevia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileHelperTest {

    @Rule
    public TemporaryFolder myFolder = new TemporaryFolder();

    private FileHelper myHelper = FileHelper.getInstance();

    private File write(String name, String text) throws Exception {
        File aFile = new File(myFolder.getRoot(), name);
        Files.writeString(aFile.toPath(), text);
        return aFile;
    }

    @Test
    public void mainMovesFirst16KBehindNext128K() throws Exception {
        // The first 16K are all 1s and the rest take the low byte of their index, so the two parts
        // can be told apart after the move.
        byte[] rom = new byte[144 * 1024];
        for (int index = 0; index < rom.length; index++) {
            rom[index] = (byte) (index < 16 * 1024 ? 1 : index);
        }
        File romFile = new File(myFolder.getRoot(), "rescue.a78");
        Files.write(romFile.toPath(), rom);

        // java.io.tmpdir names a folder that doesn't exist, so the rewrite passes only if it
        // doesn't depend on the system temp folder.
        JavaRunner.run(myFolder.getRoot(), "veldevia.FileHelper",
                "-Djava.io.tmpdir=" + new File(myFolder.getRoot(), "no such folder"));

        byte[] fixed = Files.readAllBytes(romFile.toPath());
        // Bytes 16K to 144K must now come first, followed by the original first 16K starting at
        // offset 128K.
        assertArrayEquals(Arrays.copyOfRange(rom, 16 * 1024, rom.length),
                Arrays.copyOfRange(fixed, 0, 128 * 1024));
        assertArrayEquals(Arrays.copyOfRange(rom, 0, 16 * 1024),
                Arrays.copyOfRange(fixed, 128 * 1024, fixed.length));
        // Only rescue.a78 may remain: nothing extra is left in the folder.
        assertEquals(1, myFolder.getRoot().list().length);
    }

    @Test
    public void calcCRCOfSmallFileAndRefusesLargeOne() throws Exception {
        // cbf43926 is the well-known CRC-32 check value of "123456789", returned as eight
        // lower-case hex digits.
        assertEquals("cbf43926", myHelper.calcCRC(write("small.bin", "123456789")));

        File large = myFolder.newFile("large.bin");
        // 512K plus one byte, the smallest size that must be refused.
        Files.write(large.toPath(), new byte[512 * 1024 + 1]);
        try {
            myHelper.calcCRC(large);
            fail("a file over 512K was CRCed");
        } catch (Exception expected) {
            assertTrue(expected.getMessage().contains("is too large"));
        }
    }

    @Test
    public void moveFileRules() throws Exception {
        File orgFile = write("org.bin", "org");
        File destFile = write("dest.bin", "dest");
        try {
            // Moving a file onto itself throws even when overwriting is allowed.
            myHelper.moveFile(orgFile, orgFile, true);
            fail("moved a file onto itself");
        } catch (Exception expected) {
            assertTrue(expected.getMessage().contains("files are the same"));
        }
        try {
            // Without overwrite an existing destination makes the move throw, and its contents
            // stay "dest".
            myHelper.moveFile(orgFile, destFile, false);
            fail("overwrote the destination");
        } catch (Exception expected) {
            assertEquals("dest", Files.readString(destFile.toPath()));
        }

        myHelper.moveFile(orgFile, destFile, true);
        assertEquals("org", Files.readString(destFile.toPath()));
        assertFalse(orgFile.exists());

        File movedFile = new File(myFolder.getRoot(), "moved.bin");
        // A destination that doesn't exist needs no overwrite permission.
        myHelper.moveFile(destFile, movedFile, false);
        assertEquals("org", Files.readString(movedFile.toPath()));
        assertFalse(destFile.exists());
    }

    @Test
    public void createFilePathMakesNestedFoldersAndRefusesFile() throws Exception {
        File nested = new File(myFolder.getRoot(), "GAMES/A/B");
        myHelper.createFilePath(nested);
        assertTrue(nested.isDirectory());

        try {
            // An existing file where a folder should go makes createFilePath throw.
            myHelper.createFilePath(write("GAMES.TXT", "a file"));
            fail("made a folder over a file");
        } catch (Exception expected) {
            assertTrue(expected.getMessage().contains("a file with same name"));
        }
    }
}
