/*
 * Keeps the stored list of ignored apps in step with package install and removal broadcasts.
 * Removals delete the matching entry. Installs and replacements add an entry for packages that
 * WhiteListFilter reports as protected and that are not stored yet.
 */
package com.brivirel.optimizer.taskman;

import android.content.Context;
import android.content.Intent;

import com.brivirel.optimizer.database.IgnoreAppDao;
import com.brivirel.optimizer.database.IgnoreAppDaoImpl;

public final class IgnoreAppManager
{

    /**
     * DAO for IgnoreApp rows, created once per manager.
     */
    public IgnoreAppDao ignoreStore;
    public final Context appContext;

    /**
     * Only the application context is kept, so a short-lived caller context is not held.
     */
    public IgnoreAppManager(Context context)
    {
        appContext = context.getApplicationContext();
        ignoreStore = new IgnoreAppDaoImpl();
    }

    public void handlePackageChange(Intent intentAction)
    {
        String action = intentAction.getAction();
        // The intent must carry a data URI; its scheme-specific part is the package name.
        String packageName = intentAction.getData().getSchemeSpecificPart();

        // Entries are kept on the removal step of an update, so the user's choice survives it.
        if((Intent.ACTION_PACKAGE_REMOVED.equals(action) && !intentAction.getBooleanExtra(Intent.EXTRA_REPLACING, false))
                || Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(action))
        {
            // Deletion is skipped when no entry exists, so repeated removal broadcasts are
            // harmless.
            IgnoreApp ignoreApp = ignoreStore.findByPackageName(packageName);
            if(ignoreApp != null)
                ignoreStore.delete(ignoreApp);
        }
        else if(Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action))
        {
            IgnoreApp ignoreApp = ignoreStore.findByPackageName(packageName);
            // The lookup keeps an install and the following replace broadcast from saving two
            // entries for one package.
            if(ignoreApp == null)
            {
                String[] pkgList =  new String[]{packageName};
                WhiteListFilter filter = WhiteListFilter.getInstance(appContext);

                // The filter takes an array of packages, so the single name is wrapped in a
                // one-element array.
                if(filter.isProtectedPackage(pkgList))
                    ignoreStore.save(new IgnoreApp(packageName));
            }
        }
    }
}
