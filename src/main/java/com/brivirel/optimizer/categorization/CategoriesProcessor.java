/*
 * Runs on a background thread and stores the categorized apps returned by the server. It first
 * marks games as boosted if the user's preference asks for that, and drops this app's own package
 * from the list. A single remaining entry is treated as a newly installed app: it is saved only if
 * unknown, and a notification is shown when it is a game. Several entries are merged with stored
 * rows, keeping their ids and boost flags, then saved together. The call result is always null.
 */
package com.brivirel.optimizer.categorization;

import android.content.Context;
import android.content.pm.PackageManager;

import com.brivirel.optimizer.database.CategorizedAppDao;
import com.brivirel.optimizer.database.CategorizedAppDaoImpl;
import com.brivirel.optimizer.gameboost.CategorizedApp;
import com.brivirel.optimizer.notification.NotificationPresenter;
import com.brivirel.optimizer.settings.AppPreferences;

import java.util.List;
import java.util.concurrent.Callable;

import timber.log.Timber;

final class CategoriesProcessor implements Callable {

    private final List list;
    private final Context context;

    CategoriesProcessor(List list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public final Object call() {
        // The Callable result is always null, so the task that runs it carries no data back.
        return processCategories();
    }

    private String processCategories() {
        // A null or empty list leaves the database untouched.
        if (list != null && !list.isEmpty()) {
            // The preference is read once and reused, both for flagging games here and for
            // choosing the notification type below.
            boolean addGames = AppPreferences.getInstance().isAddGamesToBoostAutomatically();

            if (addGames) {
                for (Object aList2 : list) {
                    CategorizedApp app = (CategorizedApp) aList2;
                    if (AppCategory.GAMES.equals(app.getCategory())) {
                        app.setBoosted(true);
                    }
                }
            }
            Timber.d("add categorized %s", list.toString());
            CategorizedApp it = new CategorizedApp("com.brivirel.optimizer", AppCategory.PRODUCTIVITY);
            // Only the first entry equal to the probe is removed; indexOf and remove rely on
            // CategorizedApp.equals.
            int index = list.indexOf(it);
            if (index != -1) {
                list.remove(index);
            }

            CategorizedAppDao categorizedAppDao = new CategorizedAppDaoImpl();

            // The list can be empty here if its only entry was this app itself.
            if (list.size() > 0) {
                // With exactly one entry, nothing is written when a row for that package already
                // exists, so a repeated delivery gives no second save or notification.
                if (list.size() == 1) {
                    CategorizedApp app = (CategorizedApp) list.get(0);
                    String packageName = app.getPackageName();
                    boolean exists = categorizedAppDao.existsByPackageName(packageName);

                    if (!exists) {
                        categorizedAppDao.saveAll(list);
                        if (AppCategory.GAMES.equals(app.getCategory())) {
                            NotificationPresenter notificationPresenter = new NotificationPresenter(context);

                            // appName stays null if the package cannot be found, and the
                            // notification is still shown with that null name.
                            String appName = null;
                            PackageManager pm = context.getPackageManager();
                            try {
                                appName = pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }


                            // When addGames is true the game was already flagged boosted in the
                            // loop above, so the notification type matches the stored flag.
                            if (addGames) {
                                notificationPresenter.show(NotificationPresenter.NotificationType.NEW_GAME_INSTALLED_BOOSTED, NotificationPresenter.createExtras(appName));
                            } else {
                                notificationPresenter.show(NotificationPresenter.NotificationType.NEW_GAME_INSTALLED, NotificationPresenter.createExtras(appName));
                            }


                        }
                    }
                } else {
                    // One probe object is reused for every lookup, with only its package name
                    // overwritten each pass, so matching against cachedApp depends on how
                    // CategorizedApp.equals treats that field.
                    CategorizedApp tmpCategorizedApp = new CategorizedApp();
                    List<CategorizedApp> cachedApp = categorizedAppDao.getAll();
                    for (Object aList1 : list) {
                        CategorizedApp app = (CategorizedApp) aList1;
                        tmpCategorizedApp.setPackageName(app.getPackageName());
                        index = cachedApp.indexOf(tmpCategorizedApp);
                        if (index != -1) {
                            CategorizedApp savedApp = cachedApp.get(index);
                            // Copying the stored id ties the incoming entry to its existing row.
                            app.setId(savedApp.getId());
                            // A true flag, whether from the server or from the games preference
                            // above, wins; only a false flag falls back to the stored one. So an
                            // app once boosted stays boosted.
                            if (!app.isBoosted()) {
                                // keep the boost flag already stored for this package
                                app.setBoosted(savedApp.isBoosted());
                            }
                        }
                    }
                    // Entries with no stored match keep their own id and boost flag.
                    categorizedAppDao.saveAll(list);
                }
            }
        }
        return null;
    }
}
