/*
 * Stand-in for libsuperuser's eu.chainfire.libsuperuser.Shell (eu.chainfire:libsuperuser, not
 * served here). It keeps only the members the app calls: Shell.SU.available(), Shell.SU.run(String)
 * and Shell.SH.run(String). The commands really run, but only through the `su` and `sh` scripts of
 * the rooted-device stand-in (stubs/device/), never through this machine's own su. The device
 * folder is named by the system property "device.root"; without it there is no rooted device:
 * SU.available() is false and run returns null.
 */
package eu.chainfire.libsuperuser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Shell {

    /**
     * Runs the command through the device folder's shell script and returns its output lines
     * (stdout only, as libsuperuser does by default), or null when the shell cannot be run.
     */
    private static List<String> run(String shell, String command) {
        String root = System.getProperty("device.root");
        if (root == null || root.isEmpty()) {
            return null;
        }
        File script = new File(root, shell);
        if (!script.isAbsolute() || !script.canExecute()) {
            return null;
        }
        try {
            // The command reaches the script as a -c argument, whereas libsuperuser writes each
            // command to the shell's standard input, followed by exit.
            Process process = new ProcessBuilder(script.getPath(), "-c", command)
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            process.getOutputStream().close();
            List<String> lines = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            }
            process.waitFor();
            return lines;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public static class SH {
        public static List<String> run(String command) {
            return Shell.run("sh", command);
        }
    }

    public static class SU {
        /**
         * Like libsuperuser, asks su for `id` and looks for uid 0 in the answer.
         */
        public static boolean available() {
            List<String> ret = Shell.run("su", "id");
            if (ret == null) {
                return false;
            }
            for (String line : ret) {
                if (line.contains("uid=0")) {
                    return true;
                }
            }
            return false;
        }

        public static List<String> run(String command) {
            return Shell.run("su", command);
        }
    }
}
