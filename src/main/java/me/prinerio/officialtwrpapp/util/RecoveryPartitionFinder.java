/*
 * Locates the recovery and boot partitions of a rooted device and saves each one's block device
 * and flash type through TwrpPartition.writePrefs. findPartitions first reads the hardware's fstab
 * file as root; if recovery is still missing, it lists device directories recursively with ls -l,
 * going from /dev/block/bootdevice/by-name/ out to /dev/. The context and both partition objects
 * are instance state set by findPartitions, so the helpers work only after it starts. It returns
 * an empty string on success, otherwise a localized error message.
 */
package me.prinerio.officialtwrpapp.util;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.util.List;

import eu.chainfire.libsuperuser.Shell;

import me.prinerio.officialtwrpapp.util.TwrpPartition.FlashType;
import me.prinerio.twrpapp.R;

public class RecoveryPartitionFinder {
    private Context context;
    private boolean recoveryFound = false;
    private TwrpPartition recoveryPartition;
    private boolean rooted = false;
    private TwrpPartition bootPartition;

    /**
     * Marks the partition found and scans the whitespace-split fstab line: a token containing
     * /dev/ becomes the block device, and one containing emmc or mtd sets the flash type; when
     * several match, the last one wins.
     */
    private void processFstabEntry(String partitionName, String entry, TwrpPartition part) {
        String[] parts = entry.split("\\s+");
        part.found = true;
        part.name = partitionName;
        for (String token : parts) {
            if (token.contains("/dev/")) {
                Log.i(ContentValues.TAG, partitionName + " block device (processFstabEntry): [" + token + "]");
                part.blockDevice = token;
            } else if (token.contains("emmc")) {
                part.flashType = FlashType.EMMC;
            } else if (token.contains("mtd")) {
                part.flashType = FlashType.MTD;
            }
        }
        part.writePrefs(this.context);
    }

    /**
     * The ls line is checked only for mtd; anything else is recorded as EMMC.
     */
    private void processLsEntry(String name, String entry, String blockDevice, TwrpPartition part) {
        part.found = true;
        part.name = name;
        part.blockDevice = blockDevice;
        if (entry.contains("mtd")) {
            part.flashType = FlashType.MTD;
        } else {
            part.flashType = FlashType.EMMC;
        }
        Log.i(ContentValues.TAG, name + " block device (processLSEntry): [" + part.blockDevice + "]");
        part.writePrefs(this.context);
    }

    /**
     * Returns true as soon as a directory listing names a recovery partition. Only after the whole
     * listing is checked does it descend into lines starting with dr, taking the last field as the
     * name, and it stops descending at level 10.
     */
    private boolean searchDirectory(int directoryLevel, String inDirectory) {
        List<String> output = Shell.SU.run("ls -l " + inDirectory);
        boolean submountFound = false;
        for (String line : output) {
            // |= keeps going through every line, so boot entries in the same listing are still
            // recorded after recovery turns up.
            submountFound |= checkLsLine(line, inDirectory);
        }
        if (submountFound) {
            return true;
        }
        if (directoryLevel == 10) {
            return false;
        }
        for (String line : output) {
            if (line.startsWith("dr")) {
                String[] parts = line.split("\\s+");
                if (searchDirectory(directoryLevel + 1, inDirectory + "/" + parts[parts.length - 1] + "/")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches whole fields against recovery and boot name variants and records the directory plus
     * the field as the device path; only a recovery match returns true, so boot matches alone
     * never end the search.
     */
    private boolean checkLsLine(String line, String inDirectory) {
        boolean retval = false;
        for (String part : line.split("\\s+")) {
            if (part.equals("recovery") ||
                    part.equals("RECOVERY") ||
                    part.equals("SOS") ||
                    part.equals("FOTAKernel")) {
                processLsEntry("recovery", line, inDirectory + part, recoveryPartition);
                retval = true;
            } else if (part.equals("boot") ||
                    part.equals("BOOT") ||
                    part.equals("LNX") ||
                    part.equals("KERNEL")) {
                processLsEntry("boot", line, inDirectory + part, bootPartition);
            }
        }
        return retval;
    }

    public String findPartitions(Context myctx) {
        if (myctx == null) {
            Log.e(ContentValues.TAG, "FindPartitions ctx is null");
            return "Error";
        }
        this.context = myctx;
        // Both partitions are reset before the root check; without root, nothing is scanned or
        // written.
        this.rooted = Shell.SU.available();
        this.recoveryPartition = new TwrpPartition();
        this.recoveryPartition.name = "recovery";
        this.bootPartition = new TwrpPartition();
        this.bootPartition.name = "boot";
        if (!this.rooted) {
            return this.context.getString(R.string.err_device_not_rooted);
        }
        List<String> hardware = Shell.SH.run("getprop ro.hardware");
        List<String> slotSuffix = Shell.SH.run("getprop ro.boot.slot_suffix");
        this.recoveryFound = false;
        // A first line of error skips the fstab scan and falls through to the directory search.
        if (hardware.get(0).equals("error")) {
            Log.e(ContentValues.TAG, "Unable to get ro.hardware value: " + hardware);
        } else {
            // A slot suffix of _a, _b, a or b marks a slot device, which gets its own message
            // before any partition is looked up.
            if (slotSuffix != null &&
                    slotSuffix.size() > 0 &&
                    !slotSuffix.get(0).isEmpty() &&
                    (slotSuffix.get(0).equals("_a") ||
                    slotSuffix.get(0).equals("_b") ||
                    slotSuffix.get(0).equals("a") ||
                    slotSuffix.get(0).equals("b"))) {
                return this.context.getString(R.string.err_slotselect_device);
            }
            Log.i(ContentValues.TAG, "Scanning fstab [/fstab." + hardware.get(0) + "]");
            List<String> fstab = Shell.SU.run("cat /fstab." + hardware.get(0));
            if (fstab.size() == 0) {
                Log.i(ContentValues.TAG, "Unable to read from fstab");
            }
            for (String line : fstab) {
                String[] parts = line.split("\\s+");
                if (parts.length > 0) {
                    // Only the first field is matched, by its last path segment; e.g.
                    // /dev/block/by-name/recovery counts as recovery and /dev/block/by-name/boot
                    // as boot.
                    if (parts[0].endsWith("/recovery") ||
                            parts[0].endsWith("/RECOVERY") ||
                            parts[0].endsWith("/SOS") ||
                            parts[0].endsWith("/FOTAKernel")) {
                        processFstabEntry("recovery", line, this.recoveryPartition);
                        this.recoveryFound = true;
                    } else if (parts[0].endsWith("/boot") ||
                            parts[0].endsWith("/BOOT") ||
                            parts[0].endsWith("/LNX") ||
                            parts[0].endsWith("/KERNEL")) {
                        processFstabEntry("boot", line, this.bootPartition);
                    }
                }
            }
            // A boot match alone does not end the search; only a recovery match returns success
            // here.
            if (this.recoveryFound) {
                return "";
            }
        }
        Log.i(ContentValues.TAG, "Trying to find recovery in [" + "/dev/block/bootdevice/by-name/" + "]");
        this.recoveryFound = searchDirectory(0, "/dev/block/bootdevice/by-name/");
        if (this.recoveryFound) {
            return "";
        }
        Log.i(ContentValues.TAG, "Trying to find recovery in [" + "/dev/block/platform/" + "]");
        this.recoveryFound = searchDirectory(0, "/dev/block/platform/");
        if (this.recoveryFound) {
            return "";
        }
        Log.i(ContentValues.TAG, "Trying to find recovery in [" + "/dev/block/" + "]");
        this.recoveryFound = searchDirectory(0, "/dev/block/");
        if (this.recoveryFound) {
            return "";
        }
        Log.i(ContentValues.TAG, "Trying to find recovery in [" + "/dev/" + "]");
        this.recoveryFound = searchDirectory(0, "/dev/");
        if (this.recoveryFound) {
            return "";
        }
        // Reached only when no listing in any of the four directories named a recovery partition.
        return this.context.getString(R.string.err_locate_recovery_partition);
    }

    public String getVersion() {
        return "1";
    }
}
