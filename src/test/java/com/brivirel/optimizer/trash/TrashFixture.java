package com.brivirel.optimizer.trash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;


import com.brivirel.optimizer.appmanager.AppScanner;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A phone's storage as the tests see it: files under one root, apps installed, APKs registered. */
final class TrashFixture {
    static final int MIB = 1024 * 1024;
    final File root;

    TrashFixture(File root) {
        this.root = root;
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    File file(String path, int size) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /** A file of the given length without writing its bytes. */
    File sparse(String path, long size) throws IOException {
        File f = file(path, 0);
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(size);
        }
        return f;
    }

    File dir(String path) {
        File f = new File(root, path);
        f.mkdirs();
        return f;
    }

    static PackageInfo packageInfo(String pkg, String label, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.versionName = versionCode + ".0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        return info;
    }

    /** The app is on the phone and in the app's own table of apps. */
    static void install(String pkg, String label, int versionCode, boolean system) {
        PackageInfo info = packageInfo(pkg, label, versionCode);
        if (system) {
            info.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        }
        shadowOf(context().getPackageManager()).installPackage(info);
        AppScanner.handlePackageChange(context(), new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
    }

    /** An APK file that the package manager can read. */
    File apk(String path, String pkg, String label, int versionCode) throws IOException {
        return apk(path, pkg, label, versionCode, 3000);
    }

    File apk(String path, String pkg, String label, int versionCode, long size) throws IOException {
        File f = sparse(path, size);
        shadowOf(context().getPackageManager()).setPackageArchiveInfo(f.getAbsolutePath(), packageInfo(pkg, label, versionCode));
        return f;
    }

    /**
     * ButterKnife's debounce is one static flag that a posted runnable turns back on; a test that
     * ends before its looper runs that leaves every later click ignored, so start from a fresh app's state.
     */
    static void click(View view) throws Exception {
        com.brivirel.optimizer.ClickDebounce.reset();
        view.performClick();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
