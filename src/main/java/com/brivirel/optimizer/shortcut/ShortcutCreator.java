/*
 * Builds home-screen shortcuts by sending launcher INSTALL_SHORTCUT broadcasts.
 * createAccelerateShortcut sends one broadcast with a fixed drawable icon. createGameBoostFolder
 * reads the boosted apps, loads up to four of their icons into an inflated layout and captures it
 * as a bitmap. It then broadcasts an uninstall of the old game boost shortcut, schedules the
 * install one second later and logs analytics events. All work uses the application context kept
 * by the constructor.
 */
package com.brivirel.optimizer.shortcut;

import bolts.Continuation;
import bolts.Task;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.analytics.AnalyticsManager;
import com.brivirel.optimizer.activity.AccelerateActivity;
import com.brivirel.optimizer.activity.GameBoostActivity;
import com.brivirel.optimizer.database.CategorizedAppDaoImpl;
import com.brivirel.optimizer.gameboost.CategorizedApp;
import com.brivirel.optimizer.util.ImageUtils;
import com.brivirel.optimizer.util.ViewCapture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ShortcutCreator {
    final Context context;

    public ShortcutCreator(final Context context) {
        // Only the application context is kept, so a creator built from an Activity does not hold
        // on to that Activity.
        this.context = context.getApplicationContext();
    }

    public void createAccelerateShortcut() {
        Intent shortcutIntent = new Intent(context, AccelerateActivity.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        shortcutIntent.putExtra("fromHomeScreen", true);

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.booster_kit));
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_accelerate));
        // Asks launchers that read this extra not to add a second copy of an existing shortcut.
        intent.putExtra("duplicate", false);

        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        context.sendBroadcast(intent);
    }

    public void createGameBoostFolder() {

        final CategorizedAppDaoImpl categorizedAppDaoImpl = new CategorizedAppDaoImpl();

        List<CategorizedApp> gameList;

        gameList = categorizedAppDaoImpl.getBoosted();

        // Keeps the first four boosted apps; subList is a view over the DAO's list, not a copy.
        if (gameList.size() > 4) {
            gameList = gameList.subList(0, 4);
        }

        // Generate folder bitmap from res/layout/panel_game_boost_icon.xml

        final LayoutInflater inflater = LayoutInflater.from(context);

        // A throwaway parent lets the root's layout params be resolved, while attachToRoot false
        // keeps the view detached.
        final View icon = inflater.inflate(R.layout.panel_game_boost_icon, new LinearLayout(context), false);

        final ImageLoader imageLoader = ImageLoader.getInstance();

        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        final int iconSource = activityManager.getLauncherLargeIconSize();

        final int margin = context.getResources().getDimensionPixelSize(R.dimen.game_icon_margin);

        // Each tile is half the launcher icon minus a margin on both sides. With iconSource 192
        // and margin 8, iconSize is 96 - 16 = 80, and two tiles with their margins fill 192.
        final int iconSize = (iconSource / 2) - (2 * margin);

        final ImageSize config = new ImageSize(iconSize, iconSize);

        final List<Bitmap> iconList = new ArrayList<>(gameList.size());

        final int radius = context.getResources().getDimensionPixelSize(R.dimen.app_recomendations_icon_round_radius);

        final Uri.Builder builder = new Uri.Builder();

        for (final CategorizedApp categorizedApp : gameList) {
            // loadImageSync blocks until the icon is ready, so this method holds its caller while
            // up to four icons load.
            final Bitmap icon2 = imageLoader.loadImageSync(
                    builder.scheme("app_icon").authority(categorizedApp.getPackageName()).build().toString(),
                    config
            );

            Bitmap maskedIcon = ImageUtils.roundCorners(icon2, radius, radius);
            iconList.add(maskedIcon);
        }

        // View ids are looked up by name and numbered from 1. With three games, iv_icon_1 to
        // iv_icon_3 get bitmaps and the fourth view keeps its layout content.
        for (int iconId = 1; iconId <= iconList.size(); ++iconId) {
            final String iconName = "iv_icon_" + iconId;
            final int resId = context.getResources().getIdentifier(iconName, "id", context.getPackageName());

            final ImageView imageView = (ImageView) icon.findViewById(resId);
            // The params object is changed in place, and the new size takes effect when the view
            // is next measured.
            final ViewGroup.LayoutParams newLayoutParams = imageView.getLayoutParams();
            newLayoutParams.width = iconSize;
            newLayoutParams.height = iconSize;
            imageView.setImageBitmap(iconList.get(iconId - 1));
        }

        final Bitmap bitmap = ViewCapture.captureView(icon, iconSource, iconSource);

        final Intent shortcutIntent = new Intent(context, GameBoostActivity.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);

        // Remove the old shortcut before installing the new one

        final Intent intent = new Intent();

        // The uninstall names the same target intent and label that the delayed install uses.
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.game_boost));

        intent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
        context.sendBroadcast(intent);

        final Callable<Object> task = new Callable<Object>() {

            @Override
            public Object call() throws Exception {
                final Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.game_boost));
                intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
                intent.putExtra("duplicate", false);
                intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                context.sendBroadcast(intent);

                return null;
            }
        };

        // The install broadcast goes out one second after the uninstall, on a Bolts task; this
        // method returns without waiting for it.
        Task.delay(1000L).continueWith(new Continuation<Void, Object>() {
            @Override
            public Object then(Task<Void> t) throws Exception {
                return task.call();
            }
        });

        // Analytics events are logged right away, before the delayed install has been sent.
        final AnalyticsManager analyticsManager = AnalyticsManager.getInstance();

        FlurryAgent.logEvent("gameBoostFolderCreated");
        analyticsManager.tracker.trackEvent("Game Boost Folder Created");
    }
}
