package veldevia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Test helper: starts a program's main in a child JVM, as its user would. */
class JavaRunner {

    /** Runs the class in the folder and returns what it printed, out and err together. */
    static String run(File folder, String mainClass, String... jvmArgs) throws Exception {
        List command = new ArrayList();
        // Uses the same JVM that runs the tests.
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        // JVM options must come before the class path and main class, or they would be passed to
        // the program.
        command.addAll(Arrays.asList(jvmArgs));
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(mainClass);
        // Merged streams let one read drain both. That read finishes before waitFor, so a full
        // pipe can't stall the child.
        Process process = new ProcessBuilder(command).directory(folder)
                .redirectErrorStream(true).start();
        InputStream in = process.getInputStream();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        in.transferTo(output);
        process.waitFor();
        return output.toString();
    }
}
