/*
 * Holds shared static settings: the app store choice, timing constants in milliseconds, and lists
 * of file name extensions grouped as image, audio, video, book and archive.
 */
package com.brivirel.optimizer.util;

import com.brivirel.optimizer.device.AppStore;

import java.util.concurrent.TimeUnit;

public final class FileExtensions {

    /**
     * brand and cachePath are never set here and start out null.
     */
    public static String brand;
    public static AppStore appStore;
    public static String cachePath;

    static {
        // Tests a fixed literal, so the GOOGLE branch is always taken and appStore is always
        // GOOGLE.
        if ("google".startsWith("amazon")) {
            appStore = AppStore.AMAZON;
        } else if ("google".startsWith("google")) {
            appStore = AppStore.GOOGLE;
        } else if ("google".startsWith("samsung")) {
            appStore = AppStore.SAMSUNG;
        } else {
            appStore = AppStore.GOOGLE;
        }
    }

    public static final long fiveMinutesMillis = TimeUnit.MINUTES.toMillis(5);
    public static final long twoMinutesMillis = TimeUnit.MINUTES.toMillis(2);
    public static final long oneMinuteMillis = TimeUnit.MINUTES.toMillis(1);
    public static final long BOOT_DELAY = TimeUnit.SECONDS.toMillis(30);
    public static final long WAKE_UP_DELAY = TimeUnit.SECONDS.toMillis(10);
    /**
     * HOURS.toHours(12) is 12, a count of hours, unlike the millisecond constants above.
     */
    public static final long twelveHours = TimeUnit.HOURS.toHours(12);

    /**
     * Each entry is lowercase and starts with a dot.
     */
    public static final String[] IMAGE_EXTENSIONS =  {".bmp", ".jpg", ".jpeg", ".gif", ".tif", ".tiff", ".eps", ".pdf", ".png", ".raw"};
    public static final String[] AUDIO_EXTENSIONS =  {".mp3", ".aa",  ".aac", ".amr", ".ape", ".cda", ".flac", ".lav", ".mt9", ".ogg", ".opus", ".voc", ".wav", ".wma", ".imy", ".mid"};
    public static final String[] VIDEO_EXTENSIONS =  {".vob", ".mpeg", ".mov", ".avi", ".webm", ".mkv", ".mp4", ".m4a", ".3gp", ".asf", ".qt", ".vob", ".wmv", ".asf"};
    public static final String[] BOOK_EXTENSIONS =  {".fb2", ".fb3", ".djv", ".mobi", ".epub"};
    public static final String[]  ARCHIVE_EXTENSIONS =  {".7z", ".zip", ".rar", ".jar", ".cab", ".deb", ".iso", ".arj", ".gz", ".bz2"};
    /**
     * One hour expressed in minutes, i.e. 60.
     */
    public static final long oneHourMinutes = TimeUnit.HOURS.toMinutes(1);

}
