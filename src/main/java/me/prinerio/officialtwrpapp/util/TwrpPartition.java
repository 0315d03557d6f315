/*
 * Holds one partition's name, block device, flash type and found flag, builds root shell commands
 * that back it up or write an image to it, and saves or loads these fields as preference entries
 * keyed by name. Each command builder returns an empty string and shows a message when a file is
 * missing, the partition is not found or the flash type is unknown; otherwise its command echoes
 * success or fail.
 */
package me.prinerio.officialtwrpapp.util;

import android.content.Context;
import android.util.Log;
import android.view.View;

import me.prinerio.twrpapp.R;

public class TwrpPartition {
    public String blockDevice;
    public FlashType flashType;
    public boolean found = false;
    public String name;

    public enum FlashType {
        EMMC,
        MTD
    }

    // Escapes single quotes so the value stays one argument inside '...' in a shell command
    private static String quoteForShell(String value) {
        // For example it's becomes it'\''s: close the quote, add an escaped quote, reopen.
        return value.replace("'", "'\\''");
    }

    /**
     * Copies the partition into path/filename, using dd from the block device for EMMC or
     * dump_image with the partition name for MTD. An empty path or filename is reported before the
     * found flag is checked.
     */
    public String buildDumpCommand(Context myctx, View popupView, String path, String filename) {
        int errorHintId;
        if (path.isEmpty() || filename.isEmpty()) {
            errorHintId = R.string.err_select_file;
        } else if (this.found ) {
            String command = "";
            if (flashType == FlashType.EMMC) {
                command = "dd if='" + this.blockDevice + "' of='" + quoteForShell(path) + "/" + quoteForShell(filename) + "'";
            } else if (flashType == FlashType.MTD) {
                // dump_image takes the partition's name instead of its block device.
                command = "dump_image " + this.name + " '" + quoteForShell(path) + "/" + quoteForShell(filename) + "'";
            } else {
                MessageUtils.showMessage(popupView, myctx.getString(R.string.err_unknown_flash_type));
                return "";
            }
            // With the leading if added below, the result is a shell if that prints success when
            // the copy exits with status 0.
            command += "; then echo success; else echo fail; fi";
            return "if " + command;
        } else {
            errorHintId = R.string.err_locate_target_partition;
        }
        MessageUtils.showMessage(popupView, myctx.getString(errorHintId));
        return "";
    }

    /**
     * Writes the image file onto the partition, with dd for EMMC or flash_image for MTD, wrapped
     * in the same success/fail shell if.
     */
    public String buildFlashCommand(Context myctx, View popupView, String filename) {
        int errorHintId;
        if (filename.isEmpty()) {
            errorHintId = R.string.err_select_file;
        } else if (this.found) {
            String command = "";
            if (flashType == FlashType.EMMC) {
                command = "dd if='" + quoteForShell(filename) + "' of='" + this.blockDevice + "'";
            } else if (flashType == FlashType.MTD) {
                command = "flash_image " + this.name + " '" + quoteForShell(filename) + "'";
            } else {
                MessageUtils.showMessage(popupView, myctx.getString(R.string.err_unknown_flash_type));
                return "";
            }
            return  "if " + command  + "; then echo success; else echo fail; fi";
        } else {
            errorHintId = R.string.err_locate_target_partition;
        }
        MessageUtils.showMessage(popupView, myctx.getString(errorHintId));
        return "";
    }

    /**
     * Loads what writePrefs saved under the name plus found, flashtype and blockdevice; when found
     * is not 1 the other fields stay untouched, and an unrecognized flash type leaves flashType as
     * it was.
     */
    public void readPrefs(Context myCtx) {
        if (this.name.isEmpty()) {
            Log.e("TWRPPartition", "Cannot write preference file because name is empty");
            return;
        }
        PrefsFileStore prefs = new PrefsFileStore();
        this.found = prefs.readPrefsFile(myCtx, this.name + "found").equals("1");
        if (!this.found) {
            return;
        }
        String flashTypeStr = prefs.readPrefsFile(myCtx, this.name + "flashtype");
        switch (flashTypeStr) {
            case "mtd":
                this.flashType = FlashType.MTD;
                break;
            case "emmc":
                this.flashType = FlashType.EMMC;
                break;
            default:
                Log.e("TWRPPartition", "readPrefs unknown flash type: " + flashTypeStr);
        }
        this.blockDevice = prefs.readPrefsFile(myCtx, this.name + "blockdevice");
    }

    /**
     * Writes found as 1 or 0 and, for a found partition, its flash type and block device; an
     * unknown flash type or empty block device is logged and skipped while the other keys are
     * still written.
     */
    public void writePrefs(Context myCtx) {
        if (this.name.isEmpty()) {
            Log.e("TWRPPartition", "Cannot write preference file because name is empty");
            return;
        }
        PrefsFileStore prefs = new PrefsFileStore();
        if (this.found) {
            prefs.writePrefsFile(myCtx, this.name + "found", "1");
            if (this.flashType == FlashType.EMMC) {
                prefs.writePrefsFile(myCtx, this.name + "flashtype", "emmc");
            } else if (this.flashType == FlashType.MTD) {
                prefs.writePrefsFile(myCtx, this.name + "flashtype", "mtd");
            } else {
                Log.e("TWRPPartition", "writePrefs unknown flash type for " + this.name + ": " + this.flashType);
            }
            if (this.blockDevice.isEmpty()) {
                Log.e("TWRPPartition", "writePrefs empty BlockDevice for " + this.name);
            } else {
                prefs.writePrefsFile(myCtx, this.name + "blockdevice", this.blockDevice);
            }
        } else {
            prefs.writePrefsFile(myCtx, this.name + "found", "0");
        }
    }
}
