package veldevia;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A file help class.
 * Does all the common file support (CRCing) etc...
 *
 */
public class FileHelper {
    /** Holds the CRC polynomial to use */
    private static final long CRC32_REV  =  0xEDB88320L;

    /** Holds size of a table */
    private static final int CRC_TABLE_SIZE = 256;

    /** Holds a two's complement of a byte, used to find it's unsigned value */
    private static final int TWOS_COMP_BYTE = 256;

    /** Holds the CRC numbers per CRC values 0 - 0xff */
    private long myCrcTable[] = new long[CRC_TABLE_SIZE];

    /** Holds the buffer size to use for a file */
    private static final int MAX_FILE_SIZE = 512*1024;
    /** Holds the buffer used to handle the file data.
     * This is used so we only new it once and re-use it
     * many times to cut down on garbage collection
     */
    private byte myBuffer[] = new byte[MAX_FILE_SIZE];

    /** Holds the singleton instance */
    private static FileHelper ourInstance = new FileHelper();

    /**
     * Private constructor, creates the lookup table
     */
    private FileHelper() {
        for (int index = 0; index < CRC_TABLE_SIZE; index++) {
            // Entry n is the reflected CRC-32 of byte n with a zero start value.
            myCrcTable[index] = crcrevhware(index,CRC32_REV,0); //MSB REV
        }

    }

    /**
     * Method to obtain static instance method
     * @return ourInstance
     */
    public static FileHelper getInstance() {
        // calcCRC fills the one shared buffer, so it must not run on two threads at once.
        return ourInstance;
    }


   /**
    * Calculates and returns a CRC as a string for a given file
    * @param aFile the file to return the CRC of.
    * @return a String of the CRC in hex format
    * @throws Exception if unable to calculate CRC
    */
    public String calcCRC(File aFile) throws Exception {
        // Start at all ones and xor with all ones at the end, as standard CRC-32; "123456789"
        // gives cbf43926.
        long crc = 0xffffffffL;
        // The cast is only used after the 512K limit check below.
        int fileSize = (int) aFile.length();
        DataInputStream inStream = null;

        /** make sure file is not too large */
        if(fileSize > MAX_FILE_SIZE) {
            throw new Exception(new StringBuffer().append("Error:  File ")
                    .append(aFile.getAbsolutePath()).append(" is too large, skipping.")
                    .toString());
        }

        try {
            inStream = new DataInputStream(new FileInputStream(aFile));
            // The whole file must come back from one read; for an empty file read returns -1, so
            // it is reported the same way.
            if(fileSize != inStream.read(myBuffer)) {
                throw new Exception(new StringBuffer().append("Error:  File ")
                        .append(aFile.getAbsolutePath()).append(" is too large, skipping.")
                        .toString());
            }


            /** iterate over buffer filling with CRC value */
            for (int index = 0; index < fileSize; index++) {
                /** xor data[i] with crc register to pick the table entry,
                 *  and move out the 8 lsb's of the register */
                crc = (crc >> 8) ^ myCrcTable[(int) ((crc ^ myBuffer[index]) & 0xff)];
                crc = 0xffffffff & crc;
            }
        } catch (IOException iex) {
            /** log a error */
            System.err.println(new StringBuffer().append("Error reading file:")
                    .append(aFile.getAbsolutePath()).toString());
            // Read errors give an empty string rather than an exception; callers check for it.
            return "";
        } finally {
            /** make sure to close file */
            if(null != inStream) {
                try{
                    inStream.close();
                } catch(IOException iex) {
                   /** can't close stream */
                }
            }
        }
        // Left-pads to 8 hex digits: "1a2b" becomes "0000001a2b", whose last 8 chars are
        // "00001a2b".
        String rtnString = new StringBuffer().append("000000")
                .append(Long.toHexString(crc ^ 0xffffffffL)).toString();
        return rtnString.substring(rtnString.length() - 8);
    }
    /**
     * Calculates the crc of input data
     * @param data the data to crc
     * @param genpoly the polynomial to use
     * @param accum the initial value to use
     * @return a long number of the CRC value
     */
    private static long crcrevhware(long data, long genpoly, long accum) {
        //     -Generate  8-Bit reversed result for ACCUM, reversed operands

        data <<= 1;
        // Eight rounds, one per bit, lowest bit first; the shift before the loop makes the first
        // round test bit 0.
        for ( int index = 8; index > 0; index-- ) {
            data >>=1;
            if ((((data ^ accum) & 1) != 0))
                accum = (accum >> 1) ^ genpoly;
            else
                accum >>= 1;
        }
        return accum;
    }

    /**
     * Moves a file to a new name.
     *
     * Fails if both files are the same, if the destination exists
     * and may not be overwritten, or if the rename fails.

     * @param orgFile the original file name
     * @param destFile - destination file name may not match case
     * @param overwrite dependent to overwrite a existing file or not
     */
    public void moveFile(File orgFile, File destFile,boolean overwrite)
            throws Exception{
        /** the files can't be the same */
        if(orgFile.equals(destFile)) {
            // File.equals compares paths, not the files they point to.
            throw new Exception(new StringBuffer().append("Can not move file:").append(orgFile)
                    .append(" to ").append(destFile).append(" because files are the same.")
                    .toString());
        }

        /** see if the destination already exists
         *  if it does and we are not overwriting it, exit
         */
        if(destFile.exists()) {
            if(!overwrite){
            throw new Exception(new StringBuffer().append("Can not move file:").append(orgFile)
                    .append(" to ").append(destFile).append(" because destination already exists.")
                    .toString());
            } else {
                // The destination is removed before the rename, so a failing rename leaves nothing
                // at destFile.
                destFile.delete();
            }
        }
       // renameTo is platform dependent and can fail, for example across file systems.
       if(!orgFile.renameTo(destFile)) {
            throw new Exception(new StringBuffer().append("Can not move file:").append(orgFile)
                   .append(" to ").append(destFile)
                   .toString());
       }
    }

    /**
     * Method that creates a file path (mkDirs).
     * This method will create a
     * path, and all parent dirs that do not exist yet.
     *
     * @param directory the path to create.
     * @throws Exception if a file with the same name already exists
     */
    public void createFilePath(File directory) throws Exception{
        if (!directory.exists()) {
            /** let's make the directories. */
            ArrayList dirList = new ArrayList();
            File theDirectory = directory;
            /** find the parents of directory to create. */
            while ( theDirectory != null
                    && !theDirectory.exists() ) {
                // Collected from the deepest missing directory upward: for a/b/c with only a
                // present, the list is a/b/c, a/b.
                dirList.add(theDirectory);
                theDirectory = theDirectory.getParentFile();
            }
            /** create them, starting from the top most one */
            File dir = null;
            // Created in reverse so each parent exists before its child: a/b, then a/b/c.
            for(int dirIndex = dirList.size()-1; dirIndex >= 0; dirIndex-- ){
                dir = (File) dirList.get(dirIndex);
                dir.mkdir();
            }
        } else {
            // An existing directory is a no-op; an existing plain file throws.
            if (!directory.isDirectory()) {
                throw new Exception(new StringBuffer().append("Can not create Directory:")
                        .append(directory.getAbsolutePath()).append(" because there is a file with same name. ")
                        .toString());
            }
        }
    }
    /** Rewrites an 'A78 rom, moving its first 16K behind the following 128K */
    public void fix7800Rom(File romFile) {
        DataInputStream inStream = null;
        DataOutputStream outStream = null;

        File tempfile = null;
        // 144K buffer: the file's first 16K goes to offset 128K and its next 128K to offset 0, so
        // the output is always 147456 bytes.
        byte [] buffer = new byte[128*1024 + 16 * 1024];
        try {
            // The temp file sits in the rom's own directory so the final rename stays within one
            // directory.
            tempfile = File.createTempFile("cc2" ,"tmp", romFile.getAbsoluteFile().getParentFile());
            inStream = new DataInputStream(new FileInputStream(romFile));
            outStream = new DataOutputStream(new FileOutputStream(tempfile));
            inStream.read(buffer, 128*1024, 16 * 1024);
            inStream.read(buffer, 0 , 128*1024);
            outStream.write(buffer);
            inStream.close();
            outStream .close();
            // The original is deleted before the temp file takes its name.
            romFile.delete();
            tempfile.renameTo(romFile);
        } catch (IOException x) {
            System.err.println(new StringBuffer().append("Error reading file:").append(romFile.getAbsolutePath()).toString());
        }

    }



    public static void main(String[] args) {
        // Works on rescue.a78 in the working directory.
        File theFile = new File("rescue.a78");
        if(theFile.exists()) {
            FileHelper.getInstance().fix7800Rom(theFile);
        } else {
            System.err.println(new StringBuffer().append("not exist").append(theFile.getAbsolutePath()).toString());
        }
    }



}
