/*
 * Holds a process-wide singleton of public device fields: screen size, metrics, density,
 * manufacturer and display sizes. None of these fields are set here, so callers must assign them.
 * Static helpers classify screen size, detect low-end devices and measure the display's full pixel
 * size.
 */
package com.brivirel.optimizer.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import com.brivirel.optimizer.device.Manufacturer;
import com.brivirel.optimizer.device.SamsungModel;
import com.brivirel.optimizer.device.ScreenSize;

import java.lang.reflect.Method;

public class DeviceUtils {

    private static DeviceUtils instance;

    public ScreenSize screenSize;
    public DisplayMetrics displayMetrics;
    public Context context;


    public SamsungModel samsungModel;
    public float xDpi;
    public float yDpi;
    public Manufacturer manufacturer;
    public Point displaySize;
    public Point realSize;
    public Point rawSize;

    private DeviceUtils() {
    }

    /**
     * Creates the instance lazily under the class lock; the method is itself synchronized, so the
     * inner check runs with the lock already held.
     */
    public static synchronized DeviceUtils getInstance() {
        if (instance == null) {
            synchronized (DeviceUtils.class) {
                if (instance == null) {
                    instance = new DeviceUtils();
                }
            }
        }
        return instance;
    }

    @SuppressLint("NewApi")
    public static Point getDisplaySize(Display display) {
        Point point = new Point();
        // API 13 to 16 read getRawWidth and getRawHeight by reflection; any failure is rethrown
        // unchecked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Method rawWidth = Display.class.getMethod("getRawWidth");
                Method rawHeight = Display.class.getMethod("getRawHeight");
                point.x = (Integer) rawWidth.invoke(display);
                point.y = (Integer) rawHeight.invoke(display);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // API 17 and up report the real size, including system decorations.
            display.getRealSize(point);
        } else {
            // Below API 13, falls back to the deprecated width and height.
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    public static boolean isSmallOrNormalScreen() {
        // screenSize stays null until assigned, which makes the result false.
        ScreenSize sc = getInstance().screenSize;
        return sc == ScreenSize.SMALL || sc == ScreenSize.NORMAL;
    }

    public static boolean isLowEnd() {
        // Low end means at most two cores and API 16 or lower; e.g. a dual-core API 17 device is
        // not low end.
        int cores = Runtime.getRuntime().availableProcessors();
        // check android 4.1 or less
        if (cores <= 2 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            return true;
        }
        return false;

    }


}
