/*
 * Builds a snapshot of device RAM. Available memory comes from ActivityManager. Total memory comes
 * from the same MemoryInfo on API 16 and later, or from the first line of /proc/meminfo on older
 * releases. The snapshot then derives used bytes, a clamped percentage and human-readable texts
 * from those two numbers.
 */
package com.brivirel.optimizer.taskman;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.brivirel.optimizer.util.SizeFormatter;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads memory usage from the system
 */
public final class MemoryMonitor {


	public static MemorySnapshot getSnapshot(Context context) {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(memoryInfo);
		long availableMemory = memoryInfo.availMem;
		long totalMemory;
		// totalMem exists only from Jelly Bean onward, so older systems need the procfs fallback.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			totalMemory = memoryInfo.totalMem;
		} else {
			totalMemory = readProcMemTotal();
		}

		// A zero total, which is what a failed procfs read returns, yields null instead of a
		// snapshot, so callers must handle null.
		if (totalMemory > 0) {
			return new MemorySnapshot(context, availableMemory, totalMemory);
		} else {
			return null;
		}
	}

	private static long readProcMemTotal() {
		RandomAccessFile reader = null;
		try {
			reader = new RandomAccessFile("/proc/meminfo", "r");
			// Only the first line is read, and its last run of digits is taken as the value;
			// /proc/meminfo reports that figure in kB, hence the multiply by 1024 below.
			String line = reader.readLine();
			Pattern pattern = Pattern.compile("(\\d+)");
			Matcher matcher = pattern.matcher(line);
			String value = "";
			while (matcher.find()) {
				value = matcher.group(1);
			}
			reader.close();

			return (long)(Double.parseDouble(value) * 1024);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}

	public static int calculatePercent(long used, long total) {
		// Example with used 3 and total 4: (4 - 3) / (4 / 2) = 0.5, giving 50; the result is then
		// clamped to 0..100.
		int percent = (int) (((float) (total - used) / (total / 2)) * 100);
		if (percent < 0) {
			percent = 0;
		} else if (percent > 100) {
			percent = 100;
		}
		return percent;
	}

	public static final class MemorySnapshot {
		public long availMemory;
		public long totalMemory;
		public long usedMemory;
		public int usedPercent;
		public String availText;
		public String totalText;
		public String usedText;

		public MemorySnapshot(Context context, long availMemory, long totalMemory) {
			this.availMemory = availMemory;
			this.totalMemory = totalMemory;
			// Used memory is total minus available, and each of the three byte counts is also
			// formatted as "number unit" text through SizeFormatter.
			this.usedMemory = this.totalMemory - this.availMemory;
			this.usedPercent = calculatePercent(usedMemory, this.totalMemory);

			SizeFormatter.FormattedSize formattedSize = SizeFormatter.toFormattedSize(context, this.availMemory);
			availText = formattedSize.text + " " + formattedSize.unitName;
			formattedSize = SizeFormatter.toFormattedSize(context, this.totalMemory);
			totalText = formattedSize.text + " " + formattedSize.unitName;
			formattedSize = SizeFormatter.toFormattedSize(context, this.usedMemory);
			usedText = formattedSize.text + " " + formattedSize.unitName;
		}
	}
}
