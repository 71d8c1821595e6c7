/*
 * Adds up the capacity and free space of the system partition and of each volume holding one of
 * the app's external cache directories, then wraps the totals with formatted text and a used
 * percentage. statsFor reads block counts from StatFs and multiplies them by the block size, using
 * the long getters on API 18 and later. A volume that fails to stat is skipped silently, so the
 * totals hold only what the other volumes contributed.
 */
package com.brivirel.optimizer.clean;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;

import com.brivirel.optimizer.util.SizeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class StorageUtils {

    public static StorageSummary summarize(Context context) {
        long totalAvailableBytes = 0;
        long totalStorageBytes = 0;

        try {
            // getRootDirectory is the system partition. If stat fails here, both totals start from
            // 0.
            String rootDirPath = Environment.getRootDirectory().getAbsolutePath();
            StorageBlockStats stats = statsFor(rootDirPath);
            totalAvailableBytes = stats.availableBytes;
            totalStorageBytes = stats.totalBytes;
        } catch (Exception e) {
        }

        // Null entries, for volumes that are not available, are skipped.
        File[] appExtCacheDirs = ContextCompat.getExternalCacheDirs(context);
        List<StorageBlockStats> cacheStorageStats = new ArrayList<StorageBlockStats>();

        for(File file : appExtCacheDirs) {
            if (file != null) {
                try {
                    StorageBlockStats cacheStats = statsFor(file.getAbsolutePath());
                    cacheStorageStats.add(cacheStats);
                } catch (Exception e) {
                }
            }
        }

        for(StorageBlockStats stats : cacheStorageStats) {
            if (stats != null) {
                totalAvailableBytes += stats.availableBytes;
                totalStorageBytes += stats.totalBytes;
            }
        }

        return new StorageSummary(context, totalAvailableBytes, totalStorageBytes);
    }

    /**
     * Despite their names, the *Blocks locals hold byte counts after the multiplication. For
     * example, 1000 blocks of 4096 bytes gives 4096000.
     */
    private static StorageBlockStats statsFor(String dirName) {
        StatFs stat = new StatFs(dirName);
        long blockSize;
        long totalBlocks;
        long availableBlocks;
        long freeBlocks;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong() * blockSize;
            availableBlocks = stat.getAvailableBlocksLong() * blockSize;
            freeBlocks = stat.getFreeBlocksLong() * blockSize;
        } else {
            // Each value is cast to long before multiplying, so a large volume such as 1000000
            // blocks of 4096 bytes (4096000000) does not overflow int.
            blockSize = (long)stat.getBlockSize();
            totalBlocks = (long)stat.getBlockCount() * blockSize;
            availableBlocks = (long)stat.getAvailableBlocks() * blockSize;
            freeBlocks = (long)stat.getFreeBlocks() * blockSize;
        }

        return new StorageBlockStats(blockSize, totalBlocks, availableBlocks, freeBlocks);
    }

    /**
     * Example: 25 bytes available of 100 gives 1 - 0.25 = 0.75, which is 75. A zero total gives 0
     * after clamping, since the float division yields NaN or negative infinity.
     */
    public static int percentUsed(long availableBytes, long totalBytes) {
        float percentFree = 1.0F - (float)availableBytes / (float)totalBytes;
        int percentUsed = (int)(100.0F * percentFree);
        if(percentUsed < 0) {
            percentUsed = 0;
        } else if(percentUsed > 100) {
            percentUsed = 100;
        }

        return percentUsed;
    }

    public static final class StorageSummary {

        public final long freeBytes;
        public final long totalBytes;

        public final long usedBytes;
        public final String freeText;
        public final String totalText;
        public final String usedText;
        public final int usedPercent;

        public StorageSummary(Context context, long availableBytes, long totalBytes) {
            this.freeBytes = availableBytes;
            this.totalBytes = totalBytes;

            this.usedBytes = this.totalBytes - this.freeBytes;
            // This percentage is not clamped. Example: a 64 GB total with 16 GB free gives 75.
            this.usedPercent = (int)(100 * usedBytes / (float)totalBytes);

            SizeFormatter.FormattedSize formattedFree = SizeFormatter.toFormattedSize(context, this.freeBytes);
            // Number and unit name are joined by a single space, for example a number, a space,
            // then the unit.
            this.freeText = formattedFree.text + " " + formattedFree.unitName;

            SizeFormatter.FormattedSize formattedTotal = SizeFormatter.toFormattedSize(context, this.totalBytes);
            this.totalText = formattedTotal.text + " " + formattedTotal.unitName;

            SizeFormatter.FormattedSize formattedUsed = SizeFormatter.toFormattedSize(context, this.usedBytes);
            this.usedText = formattedUsed.text + " " + formattedUsed.unitName;
        }
    }

    /**
     * summarize reads only totalBytes and availableBytes.
     */
    private static final class StorageBlockStats {

        private final long blockSize;
        final long totalBytes;
        final long availableBytes;
        private final long freeBytes;

        public StorageBlockStats(long blockSize, long totalBytes, long availableBytes, long freeBytes) {
            this.blockSize = blockSize;
            this.totalBytes = totalBytes;
            this.availableBytes = availableBytes;
            this.freeBytes = freeBytes;
        }
    }
}
