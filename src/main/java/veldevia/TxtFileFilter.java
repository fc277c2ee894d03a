/*
 * Limits a Swing file chooser to folders and to files with a ".txt" extension, matched without
 * regard to case.
 */
package veldevia;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class TxtFileFilter extends FileFilter {
    public boolean accept(File aFile) {
        if (null != aFile) {
            /** show folders, so the chooser can move into them */
            if (aFile.isDirectory()) {
                return true;
            }
            String filename = aFile.getName();
            int dotIndex = filename.lastIndexOf('.');
            // A dot at index 0 (".txt") or at the end ("notes.") is not taken as an extension, so
            // the file is rejected.
            if ((dotIndex > 0) && (dotIndex < filename.length() - 1)) {
                String ext = filename.substring(dotIndex + 1);
                return ext.equalsIgnoreCase("txt");
            }
        }

        return false;
    }

    public String getDescription() {
        return "Text (.txt)";
    }
}
