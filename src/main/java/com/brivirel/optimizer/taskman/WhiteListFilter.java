/*
 * Decides which packages the task manager must leave alone. A lazily created singleton loads
 * several resources before marking itself initialized: process, system, boot and notification
 * lists from assets, a permission map from JSON, the default home package, installed input
 * methods, and ignored apps and stored app items from the database. Most query methods throw if
 * called before that point. System status comes from the stored app items when they contain the
 * package, otherwise from PackageManager flags. The stored items are reloaded whenever a
 * PackageChangedEvent arrives on the bus.
 */
package com.brivirel.optimizer.taskman;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.brivirel.optimizer.appmanager.AppItem;
import com.brivirel.optimizer.database.AppItemDaoImpl;
import com.brivirel.optimizer.database.IgnoreAppDaoImpl;
import com.brivirel.optimizer.eventbus.PackageChangedEvent;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class WhiteListFilter {
	/**
	 * Matched with startsWith, so "system" covers that name and any package name beginning with
	 * it.
	 */
	private static final String[] systemPrefixes = new String[]{
			"com.android.providers.", "system", "com.android.phone",
			"android", "com.android.systemui", "com.brivirel."};

	private static volatile WhiteListFilter instance;

	private List<String> processWhiteList;
	private List<String> systemWhiteList;
	private List<String> bootWhiteList;
	private List<String> notificationWhiteList;
	/**
	 * Filled from notification list entries ending in "*", stored without the star.
	 */
	private List<String> notificationPrefixes = new ArrayList<>();
	private Map<String, Integer> permissionMap;
	private List<String> homePackages = new ArrayList<>();
	private List<String> inputMethodPackages = new ArrayList<>();
	private final PackageManager packageManager;
	/**
	 * Guard checks throw RuntimeException while this is false.
	 */
	private volatile boolean initialized;

	private List<AppItem> runningApps;
	private List<IgnoreApp> ignoreApps;

	private WhiteListFilter(Context context) {
		// Registering makes onEventMainThread receive PackageChangedEvent posts, and the check
		// avoids registering twice.
		if(!EventBusHolder.getInstance().isRegistered(this)) {
			EventBusHolder.getInstance().register(this);
		}

		packageManager = context.getPackageManager();
		try {
			processWhiteList = readLines(context.getAssets().open("taskman/process_white_list.txt"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A failed asset read leaves the list null, so each list falls back to empty and lookups
		// simply miss.
		if (processWhiteList == null)
			processWhiteList = new ArrayList<>();

		try {
			systemWhiteList = readLines(context.getAssets().open("taskman/system_white_list.txt"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (systemWhiteList == null)
			systemWhiteList = new ArrayList<>();

		try {
			bootWhiteList = readLines(context.getAssets().open("taskman/boot_white_list.txt"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bootWhiteList == null)
			bootWhiteList = new ArrayList<>();

		try {
			notificationWhiteList = readLines(context.getAssets().open("notification_white_list.txt"));
			// Entries ending with "*" are package prefixes
			Iterator<String> iterator = notificationWhiteList.iterator();
			while (iterator.hasNext()) {
				String appItem = iterator.next();
				// Example: "foo.bar.*" becomes the prefix "foo.bar." and is removed from the
				// exact-match list.
				if (appItem.endsWith("*")) {
					notificationPrefixes.add(appItem.substring(0, appItem.length() - 1));
					iterator.remove();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (notificationWhiteList == null)
			notificationWhiteList = new ArrayList<>();

		try {
			// readAll joins lines without separators, which is harmless for JSON whose line breaks
			// fall between tokens.
			String s = readAll(context.getAssets().open("permissions.json"));
			Type type = new TypeToken<Map<String, Integer>>() {
			}.getType();
			permissionMap = new GsonBuilder().create().fromJson(s, type);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bootWhiteList == null)
			bootWhiteList = new ArrayList<>();

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// Only the launcher that resolves for HOME is recorded, so at most one home package is
		// added.
		ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (resolveInfo != null) {
			ActivityInfo activityInfo = resolveInfo.activityInfo;
			if (activityInfo != null) {
				String packageName = activityInfo.packageName;
				if (!TextUtils.isEmpty(packageName)) {
					homePackages.add(packageName);
				}
			}
		}

		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Each installed input method package is recorded, so keyboards count as protected.
		for (InputMethodInfo info : manager.getInputMethodList()) {
			inputMethodPackages.add(info.getPackageName());
		}


		loadIgnoreApps();

		// initialized becomes true before runningApps is loaded, and isSystemApp copes with a null
		// list by asking PackageManager.
		initialized = true;
		runningApps = new AppItemDaoImpl().getAll();
	}

	public static WhiteListFilter getInstance(Context context) {
		WhiteListFilter localInstance = instance;
		if (localInstance == null) {
			// Double-checked locking, combining a volatile field with a second read inside the
			// lock, ensures only one instance is built; the application context is stored rather
			// than the caller's.
			synchronized (WhiteListFilter.class) {
				localInstance = instance;
				if (localInstance == null) {
					instance = localInstance = new WhiteListFilter(context.getApplicationContext());
				}
			}
		}
		return localInstance;
	}

	/**
	 * Called by the event bus on the main thread, since the constructor registers this object, and
	 * replaces the cached app items with a fresh database read.
	 */
	public void onEventMainThread(PackageChangedEvent event) {
		Timber.d("onEventMainThread PackageChangedEvent %s", event);
		runningApps = new AppItemDaoImpl().getAll();
	}


	/**
	 * Replaces the ignored-app list with a fresh database read; the constructor calls it once, and
	 * calling it again refreshes the list.
	 */
	public final void loadIgnoreApps() {
		new IgnoreAppDaoImpl();
		ignoreApps = IgnoreAppDaoImpl.getAll();
	}

	// Only the first package is checked
	public final boolean isProtectedPackage(String[] pkgs) {
		// pkgs must be non-null and non-empty. The check order is the system list, then the home
		// package, then input methods, returning true on the first hit.
		if (!initialized)
			throw new RuntimeException("init before use!");
		String pkg = pkgs[0];
		boolean contains = systemWhiteList.contains(pkg);

		if (!contains) {
			contains = homePackages.contains(pkg);
		} else {
			return contains;
		}

		if (!contains) {
			contains = inputMethodPackages.contains(pkg);
		} else {
			return contains;
		}
		return contains;
	}

	public final boolean isNotificationWhiteListed(String pkg) {
		// Exact match is tried first, then each "*" prefix; unlike the other queries, this one
		// does not check initialization.
		if (!notificationWhiteList.contains(pkg)) {
			for (String prefix : notificationPrefixes) {
				if (pkg.startsWith(prefix)) {
					return true;
				}
			}
		} else {
			return true;
		}
		return false;
	}


	public final boolean isInProcessWhiteList(String[] pkgs) {
		if (!initialized)
			throw new RuntimeException("init before use!");
		// True if any package is listed; null or empty input gives false.
		boolean contains = false;
		if (pkgs != null && pkgs.length > 0) {
			for (String pkg : pkgs) {
				contains |= processWhiteList.contains(pkg);
			}
		}
		return contains;
	}

	// Only the first package is checked
	public final boolean isInBootWhiteList(String[] pkgs) {
		if (!initialized)
			throw new RuntimeException("init before use!");
		// pkgs must be non-null and non-empty.
		String pkg = pkgs[0];
		boolean contains = bootWhiteList.contains(pkg);
		return contains;
	}

	final boolean isIgnoredPackage(String[] pkgs) {
		if (!initialized)
			throw new RuntimeException("init before use!");
		boolean contains = false;
		// One probe object is reused for every package name, so a hit depends on IgnoreApp
		// equality against the loaded list.
		IgnoreApp ignoreApp = new IgnoreApp("");

		if (pkgs != null && pkgs.length > 0) {
			for (String pkg : pkgs) {
				ignoreApp.setPackageName(pkg);
				contains |= ignoreApps.contains(ignoreApp);
			}
		}
		return contains;
	}

	final boolean anySystemApp(String[] pkgs) {
		if (!initialized)
			throw new RuntimeException("init before use!");
		boolean anySystem = false;
		if (pkgs != null && pkgs.length > 0) {
			for (String pkg : pkgs) {
				// Each element goes through isSystemApp, so stored database flags take precedence
				// over PackageManager.
				anySystem |= isSystemApp(pkg);
			}
		}
		return anySystem;
	}

	public final boolean startsWithSystemPrefix(String[] pkgs) {
		if (!initialized)
			throw new RuntimeException("init before use!");
		boolean result = false;
		if (pkgs != null && pkgs.length > 0) {
			for (String pkg : pkgs) {
				for (String prefix : systemPrefixes) {
					// The break leaves only the prefix loop, and result stays true for the
					// remaining packages. Example: {"android.process.media"} is true through
					// "android".
					result |= pkg.startsWith(prefix);
					if (result)
						break;
				}
			}
		}
		return result;
	}

	public final boolean isExcluded(String pkg) {
		// The prefix test runs first, so a prefix hit skips the database and PackageManager
		// lookups.
		return startsWithSystemPrefix(new String[]{pkg}) || isSystemApp(pkg);
	}

	public final boolean isSystemApp(String pkg) {
		if (!initialized)
			throw new RuntimeException("init before use!");
		if (runningApps == null || runningApps.isEmpty()) {
			return isSystemPackage(pkg);
		} else {
			// indexOf relies on AppItem equality to locate the stored item for pkg.
			AppItem appItem = new AppItem(pkg, "", false);
			int i = runningApps.indexOf(appItem);
			if (i != -1) {
				return runningApps.get(i).isSystem();
			} else {
				return isSystemPackage(pkg);
			}
		}
	}

	public final boolean isSystemPackage(String pkg) {
		try {
			// An unknown package throws NameNotFoundException, which is caught here, so missing
			// packages count as non-system.
			PackageInfo packageInfo = packageManager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
			return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}

		return false;
	}

	private static List<String> readLines(InputStream inputStream) {
		List<String> lines = new ArrayList<>();
		BufferedReader bufferedReader = null;
		try {
			// Uses the platform default charset; a read error returns the lines read so far, and
			// the stream is closed in finally.
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			String line = bufferedReader.readLine();
			while (line != null) {
				lines.add(line);
				line = bufferedReader.readLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return lines;
	}

	private static String readAll(InputStream inputStream) {
		StringBuilder sb = new StringBuilder();
		BufferedReader bufferedReader = null;
		try {
			// Line breaks are dropped and lines are concatenated directly.
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			String line = bufferedReader.readLine();
			while (line != null) {
				sb.append(line);
				line = bufferedReader.readLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return sb.toString();
	}
}
