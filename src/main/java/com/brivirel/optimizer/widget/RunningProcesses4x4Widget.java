/*
 * Builds the 4x4 running-processes widget: a list filled by ProcessesViewService's factory, an
 * empty view whose text reflects whether cleaning is available and how much RAM is to be cleaned,
 * and a boost toolbar. Taps on list items merge each row's fill-in intent into a shared template
 * sent to InfoActionExecuteService. Each update ends by telling the factory its data changed.
 */
package com.brivirel.optimizer.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.content.InfoActionExecuteService;
import com.brivirel.optimizer.database.CleanEventDaoImpl;
import com.brivirel.optimizer.fragment.MemoryRunningFragment;
import com.brivirel.optimizer.settings.AppPreferences;

import java.util.Set;

import timber.log.Timber;

public class RunningProcesses4x4Widget extends BaseWidgetProvider {

    @Override
    public final WidgetType getWidgetType() {
        return WidgetType.WIDGET_PROCESSES_4X4;
    }

	@Override
	public final void updateWidget(Context context, RemoteViews views, int appWidgetId, Bundle newOptions) {
		Intent processesIntent = new Intent(context, ProcessesViewService.class);
        processesIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

		// The result of needsClean(0) gates both the empty-view text and the toolbar below.
		boolean cleanAvailable = new CleanEventDaoImpl().needsClean(0);

		// Per-widget data URI keeps the intents of different widgets apart
        processesIntent.setData(new Uri.Builder().scheme("app_icon")
                .authority("com.brivirel.optimizer")
                .appendQueryParameter(AppWidgetManager.EXTRA_APPWIDGET_ID, String.valueOf(appWidgetId))
                .build());

		views.setRemoteAdapter(R.id.list_processes, processesIntent);
        views.setEmptyView(R.id.list_processes, R.id.tv_empty_view);

		if (!cleanAvailable) {
			views.setTextViewText(R.id.tv_empty_view, context.getString(R.string.no_processes_to_clean_boosted));
		}

        //Boost and sticky intents
		Intent toastIntent = new Intent(context, InfoActionExecuteService.class);
		toastIntent.setAction("com.brivirel.optimizer.ACTION_EXEC");
		// The template must be mutable so the fill-in intents set by list rows can be merged into
		// it; an immutable one would ignore their extras.
		PendingIntent toastPendingIntent = PendingIntent.getService(context, 0, toastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
		views.setPendingIntentTemplate(R.id.list_processes, toastPendingIntent);

		Intent boostIntent = InfoActionExecuteService.createIntent(context, 7);
		boostIntent.setAction("com.brivirel.optimizer.ACTION_EXEC");
		PendingIntent boostPendingIntent = PendingIntent.getService(context, 7, boostIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.iv_boost, boostPendingIntent);

		// The stored amount to clean drives the toolbar and button label; zero or less hides the
		// toolbar.
		long mRamToClean = AppPreferences.getInstance().getWidget4x4RamToClean();

		Timber.tag("Widget4x4");
		// newOptions is read without a null check, so callers must pass a bundle; its keys only
		// feed the debug log, joined as "a;b;".
		Set<String> keys = newOptions.keySet();
		StringBuilder builder = new StringBuilder();
		for (String key : keys)
			builder.append(key).append(";");


		Timber.d("RunningProcesses4x4Widget cleanAvailable %b, ramToCleanSize %d, keySet %s", cleanAvailable, mRamToClean, builder.toString());
		// Empty-view text by case: unavailable shows the boosted message; available with RAM above
		// zero shows the generating text and a button label from formatCleanButtonText; available
		// with zero shows nothing to clean; a negative amount keeps the layout's text.
		views.setViewVisibility(R.id.container_toolbar, cleanAvailable && mRamToClean > 0 ? View.VISIBLE : View.GONE);

		if (cleanAvailable && mRamToClean > 0) {
			views.setTextViewText(R.id.tv_empty_view, context.getString(R.string.generating_proc_list));
			views.setViewVisibility(R.id.container_toolbar, View.VISIBLE);
			views.setTextViewText(R.id.iv_boost, MemoryRunningFragment.formatCleanButtonText(context, mRamToClean));
		}
		else if (cleanAvailable && mRamToClean == 0) {
			views.setTextViewText(R.id.tv_empty_view, context.getString(R.string.nothing_to_clean));
		}

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        // Triggers the factory's onDataSetChanged so the rows reflect the current processes.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_processes);
	}
}
