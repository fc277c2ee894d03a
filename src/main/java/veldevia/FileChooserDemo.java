package veldevia;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Demo panel whose two buttons open a chooser and log the chosen name; no file is read or written.
 */
public class FileChooserDemo extends JPanel
        implements ActionListener {

    private final static String NEW_LINE = "\n";
    JButton myOpnBrowse, myOutBrowse;
    JTextArea log;
    JFileChooser myFileChooser;


    public FileChooserDemo() {
        super(new BorderLayout());

        //Create the log first.
        log = new JTextArea(5, 20);
        log.setMargin(new Insets(5, 5, 5, 5));
        log.setEditable(false);
        JScrollPane logScrollPane = new JScrollPane(log);

        //Create a file chooser
        myFileChooser = new JFileChooser();

        //Create the open button.
        myOpnBrowse = new JButton("Open a File...",
                createImageIcon("images/Open16.gif"));
        myOpnBrowse.addActionListener(this);

        myOutBrowse = new JButton("Save a File...",
                createImageIcon("images/Save16.gif"));
        myOutBrowse.addActionListener(this);

        //For layout purposes, put the buttons in a separate panel
        JPanel buttonPanel = new JPanel(); //use FlowLayout
        buttonPanel.add(myOpnBrowse);
        buttonPanel.add(myOutBrowse);

        //Add the buttons and the log to this panel.
        add(buttonPanel, BorderLayout.PAGE_START);
        add(logScrollPane, BorderLayout.CENTER);
    }

    public void actionPerformed(ActionEvent e) {

        //Handle open button action.
        if (e.getSource() == myOpnBrowse) {
            // Both buttons share one chooser, so the previous button's filters and selection mode
            // are cleared before reconfiguring.
            myFileChooser.resetChoosableFileFilters();
            myFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            // setFileFilter also adds the filter to the choosable list.
            myFileChooser.setFileFilter(new TxtFileFilter());
            int returnVal = myFileChooser.showOpenDialog(FileChooserDemo.this);

            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = myFileChooser.getSelectedFile();
                log.append("Opening: " + file.getName() + "." + NEW_LINE);
            }
            // Moves the caret to the end so the newest log line is scrolled into view.
            log.setCaretPosition(log.getDocument().getLength());

            //Handle save button action.
        } else if (e.getSource() == myOutBrowse) {
            myFileChooser.resetChoosableFileFilters();
            myFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            myFileChooser.setFileFilter(new DirFileFilter());
            int returnVal = myFileChooser.showSaveDialog(FileChooserDemo.this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = myFileChooser.getSelectedFile();
                log.append("Saving: " + file.getName() + "." + NEW_LINE);
            }
            log.setCaretPosition(log.getDocument().getLength());
        }
    }

    /**
     * Returns an ImageIcon, or null if the path was invalid.
     */
    protected static ImageIcon createImageIcon(String path) {
        // No leading slash, so the path resolves relative to this class's package.
        URL imgURL = FileChooserDemo.class.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL);
        } else {
            System.err.println(new StringBuffer().append("Couldn't find file: ")
                    .append(path).toString());
            // A null icon leaves a button showing text only.
            return null;
        }
    }

    /**
     * Create the GUI and show it.  For thread safety,
     * this method should be invoked from the
     * event dispatch thread.
     */
    private static void createAndShowGUI() {
        //Make sure we have nice window decorations.
        JFrame.setDefaultLookAndFeelDecorated(true);

        //Create and set up the window.
        JFrame frame = new JFrame("FileChooserDemo");
        // Closing the window ends the JVM.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        //Create and set up the content pane.
        JComponent newContentPane = new FileChooserDemo();
        newContentPane.setOpaque(true); //content panes must be opaque
        frame.setContentPane(newContentPane);

        //Display the window.
        frame.pack();
        frame.setVisible(true);
    }

    public static void main(String[] args) {
        //Schedule a job for the event dispatch thread:
        //creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                createAndShowGUI();
            }
        });
    }
}
