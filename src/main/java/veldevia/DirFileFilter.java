package veldevia;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Custom file filter for jfilechooser to display only dirs
 */
public class DirFileFilter extends FileFilter{

    /**
     * Only directories pass, so plain files are hidden in the chooser.
     */
    public boolean accept(File aFile) {
		return aFile.isDirectory();
    }

    public String getDescription() {
		return "Directories";
    }
}
