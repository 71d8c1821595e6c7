/*
 * Feeds a collection widget. onDataSetChanged rebuilds the shared process list and stores the sum
 * of the kept entries' timestamp values in AppPreferences. getCount and getViewAt then read that
 * list. Each row shows the label and icon of the first package, or falls back to the process name
 * with no icon. Each row also carries a fill-in intent with the boost action code, which is merged
 * into the collection's click template.
 */
package com.brivirel.optimizer.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.content.InfoActionExecuteService;
import com.brivirel.optimizer.model.ProcessInfo;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.taskman.ProcessLister;
import com.brivirel.optimizer.util.SizeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the 4x4 widget: the running apps that a boost would close, with icon, name and size.
 */
public class ProcessesRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private final Context context;
    private final List<ProcessInfo> processes = new ArrayList<>();

    public ProcessesRemoteViewsFactory(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        // Clearing first means entries from an earlier load never carry over.
        processes.clear();
        long ramToClean = 0;
        for (ProcessInfo info : new ProcessLister(context).getRunningApps(true)) {
            // Entries whose flags equal 1 are left out of both the rows and the total.
            if (info.flags != 1) {
                processes.add(info);
                ramToClean += info.timestamp;
            }
        }
        // The total is written after the loop, so it covers exactly the rows that getCount
        // reports.
        AppPreferences.getInstance().setWidget4x4RamToClean(ramToClean);
    }

    @Override
    public void onDestroy() {
        processes.clear();
    }

    @Override
    public int getCount() {
        return processes.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        ProcessInfo info = processes.get(position);
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.item_widget_process);
        PackageManager pm = context.getPackageManager();
        String name = info.name;
        Bitmap icon = null;
        // Only the first package is looked up. A process with a null or empty package list keeps
        // its own name and gets no icon.
        if (info.packages != null && !info.packages.isEmpty()) {
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(info.packages.get(0), 0);
                name = String.valueOf(pm.getApplicationLabel(appInfo));
                icon = toBitmap(pm.getApplicationIcon(appInfo));
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        row.setTextViewText(R.id.tv_title, name);
        row.setTextViewText(R.id.tv_desc, SizeFormatter.formatShort(context, info.timestamp));
        // With no icon, the row's image view keeps whatever the layout gives it.
        if (icon != null) {
            row.setImageViewBitmap(R.id.iv_app_icon, icon);
        }
        Intent fillIn = new Intent();
        fillIn.putExtra(InfoActionExecuteService.EXTRA_ACTION_CODE, InfoActionExecuteService.ACTION_BOOST);
        // Every row carries the same action code, so a tap on any row requests the same boost.
        row.setOnClickFillInIntent(R.id.container, fillIn);
        return row;
    }

    /**
     * BitmapDrawables are returned as they are. Any other drawable is drawn onto a new ARGB_8888
     * bitmap of its intrinsic size.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1. The size is therefore clamped to at least
        // 1 pixel, because createBitmap rejects sizes of zero or less.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null makes the widget host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, which matches hasStableIds returning false: a row's position
        // can change each time the list is rebuilt.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
