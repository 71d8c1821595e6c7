/*
 * Callback contract for a pluggable module: ExtensionManager passes the application create event
 * and each activity lifecycle and configuration event to every registered module, in registration
 * order. getModuleId returns a ModuleId, and doAction takes a free-form action name and parameter.
 */
package com.brivirel.optimizer.extension;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

public interface ExtensionModule {

    ExtensionManager.ModuleId getModuleId();

    void    onApplicationCreate(Application app);

    void    onActivityCreate(Activity activity);

    void    onActivityResume(Activity activity);

    void    onActivityPause(Activity activity);

    void    onActivityDestroy(Activity activity);

    void    onConfigurationChanged(Activity activity, Configuration newConfig);

    void    onActivityStart(Activity activity);

    void    onActivityStop(Activity activity);

    void    doAction(String action, Object param);
}
