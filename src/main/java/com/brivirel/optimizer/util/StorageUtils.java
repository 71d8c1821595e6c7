/*
 * Lists storage volumes by scanning /proc/mounts, with primary external storage first. Lines
 * mentioning vfat or /mnt are split into device, mount point, file system and options. The primary
 * path gets index -1; other vold block devices outside secure, asec, obb, mapper and tmpfs mounts
 * get indexes from 1 upward. If the scan missed the primary path but Environment reports it
 * mounted, it is still added first. A read failure returns whatever was gathered.
 */
package com.brivirel.optimizer.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public final class StorageUtils {

    /**
     * One volume: its path, whether removable, whether mounted read-only, and its index, -1 for
     * primary.
     */
    public static final class MountInfo {
        public final String path;
        public final boolean removable;
        public final boolean readOnly;
        public final int index;

        MountInfo(String path, boolean removable, boolean readOnly, int index) {
            this.path = path;
            this.removable = removable;
            this.readOnly = readOnly;
            this.index = index;
        }
    }

    public static List<MountInfo> listVolumes() {
        List<MountInfo> volumes = new ArrayList<>();

        String primaryExternalStorage = Environment.getExternalStorageDirectory().getPath();
        boolean primaryRemovable = Environment.isExternalStorageRemovable();

        final String state = Environment.getExternalStorageState();
        final boolean primaryMounted = state.equals(Environment.MEDIA_MOUNTED) || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        final boolean primaryReadOnly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);

        BufferedReader reader = null;
        // Mount points already added, so a path listed twice in /proc/mounts yields one entry.
        Set<String> known = new HashSet<>();
        try {
            int volumeIndex = 1;

            reader = new BufferedReader(new FileReader("/proc/mounts"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("vfat") || line.contains("/mnt")) {
                    StringTokenizer tokens = new StringTokenizer(line, " ");
                    tokens.nextToken(); //device
                    String mountPoint = tokens.nextToken(); //mount point
                    if (!known.contains(mountPoint)) {
                        tokens.nextToken(); //file system
                        // Options field, e.g. rw,nosuid,nodev splits into three flags; ro among
                        // them marks the volume read-only.
                        Set<String> flags = new HashSet<String>(Arrays.asList(tokens.nextToken().split(","))); //flags
                        boolean readonly = flags.contains("ro");
                        if (mountPoint.equals(primaryExternalStorage)) {
                            known.add(mountPoint);
                            // Primary goes to the front and takes its removable flag from
                            // Environment.
                            volumes.add(0, new MountInfo(mountPoint, primaryRemovable, readonly, -1));
                        } else {
                            if (line.contains("/dev/block/vold") &&
                                    !line.contains("/mnt/secure") &&
                                    !line.contains("/mnt/asec") &&
                                    !line.contains("/mnt/obb") &&
                                    !line.contains("/dev/mapper") &&
                                    !line.contains("tmpfs")) {
                                known.add(mountPoint);
                                // Secondary volumes are reported non-removable; two such lines get
                                // indexes 1 and 2 in read order.
                                volumes.add(new MountInfo(mountPoint, false, readonly, volumeIndex++));
                            }
                        }
                    }
                }
            }
            // Falls back to Environment's mount state when the scan never added the primary path.
            if (!known.contains(primaryExternalStorage)) {
                if (primaryMounted) {
                    volumes.add(0, new MountInfo(primaryExternalStorage, primaryRemovable, primaryReadOnly, -1));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return volumes;
    }
}
