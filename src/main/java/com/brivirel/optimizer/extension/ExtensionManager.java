/*
 * Holds a static list of extension modules and passes application and activity callbacks on to
 * them. onApplicationCreate first loads a module by reflection from a fixed factory class name, so
 * it must run before the activity hooks; until then the list is empty and every hook does nothing.
 * Each hook calls the modules in the order they were added.
 */
package com.brivirel.optimizer.extension;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

import java.util.ArrayList;

import timber.log.Timber;

public class ExtensionManager {

    /**
     * Shared by every hook; only loadExtension adds to it and nothing removes entries, so each
     * onApplicationCreate call appends another module.
     */
    private static ArrayList<ExtensionModule> sActiveModules = new ArrayList<>();

    public static void onApplicationCreate(Application application) {
        loadExtension(sActiveModules, "com.brivirel.optimizer.extension.ReleaseExtensionFactory");

        for (ExtensionModule module : sActiveModules) {
            module.onApplicationCreate(application);
        }
    }

    public static void onActivityCreate(Activity activity) {
        for (ExtensionModule module : sActiveModules) {
            module.onActivityCreate(activity);
        }
    }

    public static void onActivityStart(Activity activity) {
        for (ExtensionModule module : sActiveModules) {
            module.onActivityStart(activity);
        }
    }

    public static void onActivityResume(Activity activity) {
        for (ExtensionModule module : sActiveModules) {
            module.onActivityResume(activity);
        }
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        for (ExtensionModule module : sActiveModules) {
            module.onConfigurationChanged(activity, newConfig);
        }
    }

    public static void onActivityPause(Activity activity) {
        for (ExtensionModule module : sActiveModules) {
            module.onActivityPause(activity);
        }
    }

    public static void onActivityStop(Activity activity) {
        for (ExtensionModule module : sActiveModules) {
            module.onActivityStop(activity);
        }
    }

    public static void onActivityDestroy(Activity activity) {
        for (ExtensionModule module : sActiveModules) {
            module.onActivityDestroy(activity);
        }
    }

    private static void loadExtension(ArrayList<ExtensionModule> modules, String factory) {
        ExtensionModule module = null;
        try {
            // The factory class needs a public no-argument constructor; a class that is not an
            // ExtensionModuleFactory throws ClassCastException, which the general handler below
            // logs.
            module = ((ExtensionModuleFactory) Class.forName(factory).newInstance()).factory();
        }
        catch (ClassNotFoundException e) {
            // A missing factory class is only logged, leaving the module list unchanged.
            Timber.e("Factory [%s] not found, not included in version?", factory);
        }
        catch (Exception e) {
            Timber.e(e, e.getMessage());
        }

        if (module != null) {
            modules.add(module);
        }
    }

    public enum ModuleId {
        VIEW_SERVER,
        RELEASE
    }
}
