/*
 * Drives FileChooserDemo through its real Swing dialogs. A click on a browse button opens the
 * shared file chooser and doesn't return until it closes, so a timer on the event thread polls
 * until the chooser is showing, records the filter then in force, and approves a given file or
 * cancels. One test checks each button's filter and the log written for approved choices; the
 * other tests both filters directly.
 */
package veldevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.filechooser.FileFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs under the README's xvfb-run command: it opens the demo's real dialogs. */
public class FileChooserDemoTest {

    @Rule
    public TemporaryFolder myFolder = new TemporaryFolder();

    private FileChooserDemo myDemo;

    /** Clicks the button and, once its dialog is up, approves the choice or cancels on null. */
    private FileFilter choose(final JButton button, final File choice) throws Exception {
        // A one-element array lets the anonymous listener hand the filter back to this method.
        final FileFilter[] inForce = new FileFilter[1];
        // Polls every 50 ms; started before the click so its events can fire while the dialog
        // holds the click open.
        final Timer timer = new Timer(50, null);
        timer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Stopping at once keeps a later tick from acting on the dialog a second time.
                if (myDemo.myFileChooser.isShowing()) {
                    timer.stop();
                    inForce[0] = myDemo.myFileChooser.getFileFilter();
                    if (choice == null) {
                        myDemo.myFileChooser.cancelSelection();
                    } else {
                        myDemo.myFileChooser.setSelectedFile(choice);
                        myDemo.myFileChooser.approveSelection();
                    }
                }
            }
        });
        // Returns only after the dialog has closed, by which time the listener has filled
        // inForce[0].
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                timer.start();
                button.doClick();
            }
        });
        return inForce[0];
    }

    /**
     * The timeout ends a run where the dialog never shows and the timer polls forever.
     */
    @Test(timeout = 60000)
    public void opensTextFileAndChoosesOutFolder() throws Exception {
        // The demo is built on the event thread, where Swing components belong.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                myDemo = new FileChooserDemo();
            }
        });
        assertNotNull(myDemo.myOpnBrowse.getIcon());
        assertNotNull(myDemo.myOutBrowse.getIcon());
        File menu = myFolder.newFile("menu.txt");
        File out = myFolder.newFolder("out");

        assertTrue(choose(myDemo.myOpnBrowse, menu) instanceof TxtFileFilter);
        assertTrue(choose(myDemo.myOutBrowse, out) instanceof DirFileFilter);
        assertTrue(myDemo.myFileChooser.isDirectorySelectionEnabled());
        // Cancelling still shows the text filter but adds nothing to the log, which ends with just
        // the two approved choices.
        assertTrue(choose(myDemo.myOpnBrowse, null) instanceof TxtFileFilter);

        assertEquals("Opening: menu.txt.\nSaving: out.\n", myDemo.log.getText());
    }

    @Test
    public void filtersAcceptTheirKind() throws Exception {
        TxtFileFilter txtFilter = new TxtFileFilter();
        assertTrue(txtFilter.accept(new File("A.TXT")));
        assertTrue(txtFilter.accept(myFolder.getRoot()));
        // Refused are another extension, a bare "txt" with no dot, a name with nothing before
        // ".txt", and one with nothing after the dot; a folder is accepted and null is not.
        String[] refused = {"menu.cc2", "txt", ".txt", "a."};
        for (int index = 0; index < refused.length; index++) {
            assertFalse(refused[index], txtFilter.accept(new File(refused[index])));
        }
        assertFalse(txtFilter.accept(null));

        DirFileFilter dirFilter = new DirFileFilter();
        assertTrue(dirFilter.accept(myFolder.getRoot()));
        assertFalse(dirFilter.accept(myFolder.newFile("a.txt")));
    }
}
