/*
 * Runs RecoveryPartitionFinder.findPartitions on a device prepared by StandIns.device, then reads
 * back what it stored for recovery and boot. findPartitions returns an empty string on success and
 * an error message otherwise. Each test shapes the device through options and deleted files, so
 * which source the scan reads, the fstab or the /dev/block listing, depends on which files exist.
 */
package me.prinerio.officialtwrpapp.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;

import me.prinerio.officialtwrpapp.StandIns;
import me.prinerio.officialtwrpapp.util.TwrpPartition.FlashType;
import me.prinerio.twrpapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The partition scan on the rooted-phone stand-in: its fstab, else `ls -l` of /dev/block, and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class RecoveryPartitionFinderTest {
    /**
     * The finder and readPrefs get the same context, so what the scan stores is what saved()
     * reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A new partition carries only its name, so every other field asserted on comes from
     * readPrefs, that is, from what was stored.
     */
    private TwrpPartition saved(String name) {
        TwrpPartition partition = new TwrpPartition();
        partition.name = name;
        partition.readPrefs(context);
        return partition;
    }

    private void assertSaved(String name, FlashType type, String blockDevice) {
        TwrpPartition partition = saved(name);
        assertEquals(name + " found", true, partition.found);
        assertEquals(type, partition.flashType);
        assertEquals(blockDevice, partition.blockDevice);
    }

    @Test
    public void findsRecoveryAndBootInTheFstab() throws Exception {
        Path device = StandIns.device();
        // Only the fstab names recovery: the scan ends with it and searches no folder.
        Files.delete(device.resolve("dev/block/bootdevice/by-name/recovery"));
        assertEquals("", new RecoveryPartitionFinder().findPartitions(context));
        assertSaved("recovery", FlashType.EMMC, "/dev/block/bootdevice/by-name/recovery");
        assertSaved("boot", FlashType.EMMC, "/dev/block/bootdevice/by-name/boot");
    }

    @Test
    public void withoutAnFstabFindsThemInTheLsLinesOfDevBlock() throws Exception {
        Path device = StandIns.device("--mtd");
        // With no fstab the scan must use the /dev/block listing, and the --mtd device makes both
        // partitions MTD, where the fstab test gives EMMC.
        Files.delete(device.resolve("fstab.standin"));
        assertEquals("", new RecoveryPartitionFinder().findPartitions(context));
        assertSaved("recovery", FlashType.MTD, "/dev/block/bootdevice/by-name/recovery");
        assertSaved("boot", FlashType.MTD, "/dev/block/bootdevice/by-name/boot");
    }

    @Test
    public void notRootedOrSlotDevicesAreRefusedAndNothingIsSaved() throws Exception {
        StandIns.device("--not-rooted");
        assertEquals(context.getString(R.string.err_device_not_rooted), new RecoveryPartitionFinder().findPartitions(context));
        // StandIns.device prepares the device again, this time with --ab, which the finder refuses
        // with the slot-select message.
        StandIns.device("--ab");
        assertEquals(context.getString(R.string.err_slotselect_device), new RecoveryPartitionFinder().findPartitions(context));
        // Checked after both refusals: neither one may leave recovery or boot stored as found.
        assertFalse(saved("recovery").found);
        assertFalse(saved("boot").found);
    }
}
