package veldevia;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Converts the input user menu file to CC2 menu format
 */
public class CC2MenuConvert {

    /** Holds the error count of the currently processing line */
    private int myCurrentLineError = 0;

    /** Holds the max length of a game name. */
    static final int MAX_GAME_NAME_LEN = 40;

    /** Holds the max length of a file name */
    final int MAX_FILE_NAME_LEN = 8;

    /**
     * Main method to convert the menu file
     *
     * @param InputFilename  the user input format menu file
     * @param OutputFilename CC2 output menu file
     * @param errOut         error Stream
     * @param warnOut        warning Stream
     * @return 0 if conversion was successful, 1 if error
     * <p/>
     * Notice: returns 0        if successful
     * returns 1        if unsuccessful
     */
    int convert_menu(String InputFilename, String OutputFilename, PrintStream errOut
            , PrintStream warnOut) {
        // Stays 1 unless the read loop finishes without an IOException.
        int result = 1;
        int lineNum = 0;
        String aLine;
        BufferedReader in = null;
        BufferedWriter outfile = null;


        /** get the Input file as a StringBuffer for file manipulation */
        File inputFile = new File(InputFilename);
        // Output name is the input's base name up to its first dot: "my.menu.txt" becomes
        // "my.CC2".
        StringBuffer outfileName = new StringBuffer(inputFile.getName());
        /** Now make the correct output file name */
        int dotIndex = outfileName.indexOf(".");
        if (dotIndex >= 0) {
            outfileName.delete(dotIndex
                    ,outfileName.length() );
        }
        outfileName.append(".CC2");

        // OutputFilename is treated as a directory and the generated name is joined under it.
        OutputFilename = new StringBuffer().append(OutputFilename).append("/")
                .append(outfileName).toString();

        /** open the input file */
        try {
            in = new BufferedReader(new
                    FileReader(InputFilename));
        } catch (FileNotFoundException ex) {
            errOut.println(new StringBuffer().append("File ").append(InputFilename)
                    .append(" not found.").toString());
            return result;
        }

        /** open the output file */
        try {
            outfile = new
                    BufferedWriter(new FileWriter(OutputFilename));
        } catch (IOException ex) {
            errOut.println(new StringBuffer().append("Unable to created file ")
                    .append(OutputFilename).append(".").toString());
            return result;
        }

        /** do the actual file conversion */
        try {
            while ((aLine = in.readLine()) != null) {
                lineNum++;
                myCurrentLineError = 0;
                // Runs of tabs count as one separator, so an empty field cannot be written as two
                // tabs; "-" marks an empty file name instead.
                String entrys[] = aLine.split("\\t+");
                /** a line without all four fields is an err'ed line */
                if (entrys.length < 4) {
                    errOut.println(new StringBuffer().append("Line number: ")
                            .append(lineNum).append(": ")
                            .append(aLine).toString());
                    continue;
                }
                // Fields are padded or cut to fixed width before validation, so a file name longer
                // than 8 chars is truncated, not rejected.
                String gamename = check_length(entrys[0], MAX_GAME_NAME_LEN);
                String romname = check_length(entrys[1], MAX_FILE_NAME_LEN);
                String bankswitch = check_length(entrys[2], MAX_FILE_NAME_LEN);
                String startname = check_length(entrys[3], MAX_FILE_NAME_LEN);

                romname = check_filename(romname, "rom name"
                        , lineNum, errOut, warnOut);
                bankswitch = check_filename(bankswitch, "bankswitch file name"
                        , lineNum, errOut, warnOut);
                startname = check_filename(startname, "startup file name"
                        , lineNum, errOut, warnOut);

                /** if error, don't write out err'ed line */
                if (myCurrentLineError > 0) {
                    errOut.println(new StringBuffer().append("Line number: ")
                            .append(lineNum).append(": ")
                            .append(aLine).toString());
                    continue;
                }
                // Records are written back to back with no line separator, each 40 + 8 + 8 + 8 =
                // 64 chars.
                outfile.write(gamename);
                outfile.write(romname);
                outfile.write(bankswitch);
                outfile.write(startname);
            }
            result = 0;
        } catch (IOException ex) {
            errOut.println("Error: an IOException");
        } finally {
            /** close the files */
            try {
                in.close();
                outfile.close();
            } catch (IOException ex) {
                errOut.println("Error: an IOException");
            }
        }
        return result;
    }

    /**
     * Checks entry to make sure it is a valid rom name
     */
    private String check_filename(String filename, String fileDisc, int lineNum
            , PrintStream errOut, PrintStream warnOut) {
        /** see if it's a blank or non-valid name */
        if (filename.trim().equals("-")
                || filename.trim().length() < 1) {
            /** name is empty, warn and
            *  write it out as an empty name */
            warnOut.println(new StringBuffer().append("Warning: Line number:")
                    .append(lineNum).append(" has a empty ").append(fileDisc)
                    .append(".").toString());
            // An empty name is written as 8 spaces.
            filename = check_length("", MAX_FILE_NAME_LEN);
        } else if (!isValidFATName(filename)) {
            errOut.println(new StringBuffer().append("Error: invalid ").append(fileDisc)
                    .append(": ").append(filename).toString());
            // Counted per line; reset at the start of each line.
            myCurrentLineError++;
        } else {
            // Uppercasing leaves the padding spaces unchanged.
            filename = filename.toUpperCase();
        }
        return filename;
    }

    /**
     * Pads the string out with spaces and cuts it
     * to exactly maxlen characters
     */
    private String check_length(String aString, int maxlen) {
        StringBuffer rtnStr = new StringBuffer(aString);

        /**  add blanks on */
        rtnStr.append("                                                      ");
        // The pad is 54 spaces, so maxlen may not exceed the input length plus 54.
        return rtnStr.substring(0, maxlen);
    }

    /**
     * Checks to see if a filename only uses valid FAT file name characters
     */
    private boolean isValidFATName(String filename) {
        // Only letters, digits and underscore pass, so a dot, hyphen or inner space fails the
        // name.
        final String FATCHARS =
                "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_";
        // Trimmed first so the padding added by check_length does not fail the check.
        filename = filename.trim();
        int len = filename.length();
        for (int index = 0; index < len; index++) {
            char aChar = filename.charAt(index);
            if (FATCHARS.indexOf(aChar) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Converts the menu file given first into the output directory given second
     */
    public static void main(String[] args) {
        if (args.length < 2) {
            System.err.println("Usage: java veldevia.CC2MenuConvert <menu file> <output directory>");
            System.exit(1);
        }
        // Exit status is convert_menu's result: 0 on success, 1 on failure.
        System.exit(new CC2MenuConvert().convert_menu(args[0], args[1]
                , System.err, System.out));
    }
}
