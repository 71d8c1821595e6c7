/*
 * Shows battery history as a time chart for either the last day or the last week, chosen by a
 * switch. onViewCreated injects the views and calls updatePlots, which hides both cached plot
 * views and shows the one for the current period, building it through createPlotView on first use.
 * createPlotView loads the states for that period and derives the X range from the oldest and
 * newest samples. It then pairs a two-series renderer with a two-series dataset in a TimeChart.
 * The cached day and week views live until onDestroyView, so switching back repaints the existing
 * chart and does not reload data.
 */
package com.brivirel.optimizer.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.battery.BatteryState;
import com.brivirel.optimizer.battery.StatsPeriod;
import com.brivirel.optimizer.database.BatteryStateDao;
import com.brivirel.optimizer.database.BatteryStateDaoImpl;
import com.brivirel.optimizer.util.ColorUtils;
import com.brivirel.optimizer.util.TimeFormats;
import com.brivirel.optimizer.view.SwitchCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.chart.TimeChart;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BatteryStatisticsFragment extends Fragment {

    @InjectView(R.id.period_switch)
    SwitchCompat mPeriodSwitch;
    @InjectView(R.id.plot_container)
    RelativeLayout mPlotContainer;

    /**
     * Created in onCreate and queried once for each plot view built in createPlotView.
     */
    private BatteryStateDao batteryStateSource;
    /**
     * Starts at DAY, which matches an unchecked switch; the listener keeps it in step with the
     * switch, and updatePlots and configureAxes read it.
     */
    private StatsPeriod period = StatsPeriod.DAY;

    /**
     * Time-of-day formatter for DAY axis labels; weekFormat is the date formatter for WEEK labels.
     * Both are built in onCreate.
     */
    private SimpleDateFormat dayFormat;
    private SimpleDateFormat weekFormat;

    /**
     * Cached plot views, one per period, each created lazily and added to mPlotContainer; null
     * means the view has not yet been built for the current view hierarchy.
     */
    private View weekView;
    private View dayView;

    private CompoundButton.OnCheckedChangeListener periodChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            // A checked switch maps to WEEK and an unchecked one to DAY, and the shown plot
            // changes at once.
            period = checked ? StatsPeriod.WEEK : StatsPeriod.DAY;
            updatePlots();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        batteryStateSource = new BatteryStateDaoImpl();
        // getActivity is non-null here because onCreate runs while the fragment is attached.
        Context context = getActivity().getApplicationContext();
        dayFormat = TimeFormats.getTimeFormat(context);
        weekFormat = TimeFormats.getDateFormat(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_battery_statistics, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection has to come before the listener and updatePlots, because both dereference
        // mPeriodSwitch and mPlotContainer.
        ButterKnife.inject(this, view);
        mPeriodSwitch.setOnCheckedChangeListener(periodChangeListener);
        // After a view is recreated, both cached views are null, so this call rebuilds the plot
        // for the current period.
        updatePlots();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Children are removed before ButterKnife.reset nulls mPlotContainer. The cached views are
        // cleared so the next onViewCreated builds and adds fresh views; otherwise updatePlots
        // would only toggle views that are not in the new container.
        mPlotContainer.removeAllViews();
        ButterKnife.reset(this);
        weekView = null;
        dayView = null;
    }

    /**
     * Hides both cached views first and then shows or creates only the view for period, so at most
     * one plot is visible in the container.
     */
    private void updatePlots() {
        if (weekView != null) {
            weekView.setVisibility(View.INVISIBLE);
        }
        if (dayView != null) {
            dayView.setVisibility(View.INVISIBLE);
        }
        if (period == StatsPeriod.WEEK) {
            // On first display of this period the view is built and added. Later displays reuse it
            // with the data loaded when it was created.
            if (weekView == null) {
                weekView = createPlotView(period);
                mPlotContainer.addView(weekView);
            } else {
                weekView.setVisibility(View.VISIBLE);
                // A cached view may be the no-data TextView, which has nothing to repaint, hence
                // the type check.
                if (weekView instanceof GraphicalView) {
                    ((GraphicalView) weekView).repaint();
                }
            }
        } else if (period == StatsPeriod.DAY) {
            if (dayView == null) {
                dayView = createPlotView(period);
                mPlotContainer.addView(dayView);
            } else {
                dayView.setVisibility(View.VISIBLE);
                if (dayView instanceof GraphicalView) {
                    ((GraphicalView) dayView).repaint();
                }
            }
        }
    }

    /**
     * Returns a no-data TextView when fewer than two states exist. Otherwise it returns a
     * GraphicalView wrapping a TimeChart whose X range covers the samples, rounded to whole hours
     * for DAY or whole days for WEEK.
     */
    private View createPlotView(StatsPeriod period) {
        Resources res = getResources();
        List<BatteryState> states = batteryStateSource.getByPeriod(period);
        Calendar startCal = GregorianCalendar.getInstance();
        int max = states.size();
        View result;
        // With 0 or 1 states, the chart is replaced by the no-data text filling the container.
        if (max < 2) {
            TextView tv = new TextView(getActivity());
            result = tv;
            tv.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            tv.setText(R.string.no_data_to_show);
            tv.setGravity(Gravity.CENTER);
        } else {
            // The last element gives the range start and the first gives the end, so the list is
            // treated as newest-first. The start is truncated down to the hour, or to midnight for
            // WEEK.
            startCal.setTime(states.get(max - 1).getDate());
            startCal.set(Calendar.MINUTE, 0);
            startCal.set(Calendar.SECOND, 0);
            startCal.set(Calendar.MILLISECOND, 0);
            if (period == StatsPeriod.WEEK) {
                startCal.set(Calendar.HOUR_OF_DAY, 0);
            }
            long start = startCal.getTimeInMillis();

            startCal.setTime(states.get(0).getDate());
            startCal.set(Calendar.MINUTE, 0);
            startCal.set(Calendar.SECOND, 0);
            startCal.set(Calendar.MILLISECOND, 0);
            // The end is the newest sample's hour plus one, or for WEEK the following midnight.
            // Example for DAY: an oldest sample at 08:40 and a newest at 20:15 give a start of
            // 08:00 and an end of 21:00.
            if (period == StatsPeriod.DAY) {
                startCal.add(Calendar.HOUR_OF_DAY, 1);
            } else {
                startCal.set(Calendar.HOUR_OF_DAY, 0);
                startCal.add(Calendar.DAY_OF_YEAR, 1);
            }
            long end = startCal.getTimeInMillis();
            // Two colors and two point styles, one per series renderer. configureRenderer reads
            // indices 0 and 1, so both arrays need at least two entries.
            int[] colors = new int[] {
                    ColorUtils.getColor(getActivity(), R.color.clean_button_green),
                    ColorUtils.getColor(getActivity(), R.color.clean_button_green) };
            PointStyle[] styles = new PointStyle[] { PointStyle.POINT,
                    PointStyle.POINT };
            XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
            configureRenderer(renderer, colors, styles);
            configureAxes(renderer, start, end);
            // Renderer 0 draws the full charge series with line_width, a solid stroke,
            // left-aligned black annotations and a battery_stats_fill area below the line.
            XYSeriesRenderer serie = (XYSeriesRenderer) renderer.getSeriesRendererAt(0);
            serie.setLineWidth(res
                    .getDimensionPixelOffset(R.dimen.line_width));
            serie.setFillPoints(false);
            ((XYSeriesRenderer) renderer.getSeriesRendererAt(0)).setStroke(BasicStroke.SOLID);
            ((XYSeriesRenderer) renderer.getSeriesRendererAt(0)).setAnnotationsTextSize(24.0f);
            ((XYSeriesRenderer) renderer.getSeriesRendererAt(0)).setAnnotationsTextAlign(Paint.Align.LEFT);
            ((XYSeriesRenderer) renderer.getSeriesRendererAt(0)).setAnnotationsColor(0xff000000);
            XYSeriesRenderer.FillOutsideLine seriesFillStyle = new XYSeriesRenderer.FillOutsideLine(
                    XYSeriesRenderer.FillOutsideLine.Type.BELOW);
            seriesFillStyle
                    .setColor(ColorUtils.getColor(getActivity(),
                    R.color.battery_stats_fill));
            serie.addFillOutsideLine(seriesFillStyle);

            // Renderer 1 draws the charging series with line_width_charge, the same stroke as
            // renderer 0 and a green fill below the line.
            serie = (XYSeriesRenderer) renderer.getSeriesRendererAt(1);
            serie.setLineWidth(res
                    .getDimensionPixelOffset(R.dimen.line_width_charge));
            serie.setFillPoints(false);
            serie.setStroke(((XYSeriesRenderer) renderer.getSeriesRendererAt(0)).getStroke());
            seriesFillStyle = new XYSeriesRenderer.FillOutsideLine(
                    XYSeriesRenderer.FillOutsideLine.Type.BELOW);
            seriesFillStyle
                    .setColor(ColorUtils.getColor(getActivity(),
                    R.color.clean_button_green));
            serie.addFillOutsideLine(seriesFillStyle);

            XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
            // The order matters because series are matched to renderers by index: the full charge
            // series pairs with renderer 0 and the charging series with renderer 1.
            addChargeSeries(states, dataset);
            addDischargeSeries(states, dataset);

            TimeChart chart;
            FragmentActivity context = getActivity();
            // TimeChart pairs series and renderers by index, so a count mismatch is rejected
            // before the chart is constructed; here each side holds two.
            if (dataset.getSeriesCount() != renderer.getSeriesRendererCount()) {
                throw new IllegalArgumentException(
                        "Dataset and renderer should be not null and should have the same number of series");
            }
            chart = new TimeChart(dataset, renderer);

            result = new GraphicalView(context, chart);
        }
        return result;
    }

    /**
     * Adds every state, in list order, as a point of date and charge percent.
     */
    private static void addChargeSeries(List<BatteryState> states,
            XYMultipleSeriesDataset dataset) {
        TimeSeries charge = new TimeSeries("charge");
        Date x;
        double y;

        for (BatteryState state : states) {
            x = state.getDate();
            y = state.getChargePercent();
            charge.add(x, y);
        }
        dataset.addSeries(charge);
    }

    private static void addDischargeSeries(List<BatteryState> states,
            XYMultipleSeriesDataset dataset) {
        // The loop starts at index 1, so the first state in the list never appears in this series.
        // Charging samples keep their percentage, and all others get Double.MAX_VALUE, far above
        // the fixed 0 to 100 Y range, so only charging points lie inside the plot. The series is
        // added even when empty, so the dataset always has two series.
        TimeSeries discharge = new TimeSeries("charge");
        Date x;
        double y;
        BatteryState state;

        if (states.size() > 1) {
            for (int i = 1; i < states.size(); i++) {
                state = states.get(i);
                if (state.getChargeState() == BatteryManager.BATTERY_STATUS_CHARGING) {
                    x = state.getDate();
                    y = state.getChargePercent();
                    discharge.add(x, y);
                } else {
                    x = state.getDate();
                    y = Double.MAX_VALUE;
                    discharge.add(x, y);
                }
            }
        }
        dataset.addSeries(discharge);
    }

    /**
     * Applies the shared look: white background and margins, no titles, legend, tick marks or
     * zoom, and sizes taken from dimension resources. It then adds exactly two series renderers,
     * one for each of the first two entries of colors and styles.
     */
    private void configureRenderer(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] styles) {
        Resources r = getResources();
        renderer.setAxisTitleTextSize(0.0f);
        renderer.setChartTitleTextSize(0.0f);
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setMarginsColor(Color.WHITE);
        renderer.setLabelsTextSize(r.getDimensionPixelSize(R.dimen.labels_text_size));
        renderer.setXAxisColor(ColorUtils.getColor(getActivity(), android.R.color.white));
        renderer.setYAxisColor(ColorUtils.getColor(getActivity(), android.R.color.white));
        renderer.setXLabelsPadding(r.getDimensionPixelSize(R.dimen.x_labels_padding));
        renderer.setZoomEnabled(false);
        renderer.setShowTickMarks(false);
        renderer.setPointSize(r.getDimensionPixelSize(R.dimen.point_size));
        renderer.setShowLegend(false);
        int vpadding = r.getDimensionPixelSize(R.dimen.plot_margin_vertical);
        int hpadding = r.getDimensionPixelSize(R.dimen.plot_margin_horizontal);
        renderer.setMargins(new int[]{vpadding, hpadding, vpadding, hpadding});

        for (int i = 0; i < 2; i++) {
            XYSeriesRenderer r1 = new XYSeriesRenderer();
            r1.setColor(colors[i]);
            r1.setPointStyle(styles[i]);
            renderer.addSeriesRenderer(r1);
        }
    }

    /**
     * Fixes the view to the X range start to end and the Y range 0 to 100, with panning and
     * zooming off. It then replaces automatic labels with explicit text labels.
     */
    private void configureAxes(XYMultipleSeriesRenderer renderer, double start, double end) {
        renderer.setPanLimits(new double[] { start, end, 0.0, 100.0 });
        renderer.setPanEnabled(false);
        renderer.setPanEnabled(false, false);
        renderer.setZoomEnabled(false, false);
        renderer.setXTitle("");
        renderer.setXAxisColor(Color.WHITE);
        renderer.setYAxisColor(Color.WHITE);
        renderer.setLabelsColor(Color.WHITE);
        renderer.setYAxisAlign(Paint.Align.RIGHT, 0);
        renderer.setYAxisMin(0.0, 0);
        renderer.setYAxisMax(100.0, 0);
        renderer.setYLabelsColor(0, ColorUtils.getColor(getActivity(), R.color.charge_state_plot));
        renderer.setYLabelsAlign(Paint.Align.CENTER, 0);
        renderer.setXAxisMin(start, 0);
        renderer.setXAxisMax(end, 0);
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        // Zero automatic labels on both axes, so only the text labels added below are drawn.
        renderer.setXLabels(0);
        renderer.setYLabels(0);
        long step = TimeUnit.HOURS.toMillis(2);
        SimpleDateFormat format = dayFormat;
        switch (period) {
            case DAY:
                // The DAY step is a fifth of the span in whole hours, with a minimum of one hour.
                // Example: 08:00 to 21:00 is 13 h, and 13 / 5 = 2, giving labels at 08:00, 10:00
                // and so on up to 20:00. A 4 h span gives 0, which is raised to 1 h.
                long hours = (long) (end - start);
                hours = TimeUnit.MILLISECONDS.toHours(hours);
                hours = hours / 5;
                if (hours < 1) {
                    hours = 1;
                }
                step = TimeUnit.HOURS.toMillis(hours);
                break;
            case WEEK:
                // WEEK labels fall on each midnight and are formatted as dates.
                step = TimeUnit.HOURS.toMillis(24);
                format = weekFormat;
                break;
        }
        // Labels run from start while t stays below end, so the end instant gets no label. Each
        // label text is prefixed with a space.
        for (long t = (long) start; t < end; t += step) {
            renderer.addXTextLabel(t, " " + format.format(t));
        }

        // set battery levels
        for (int i = 1; i <= 5; i++) {
            // Five Y labels, at 20, 40, 60, 80 and 100 percent; because setYLabels(0) turns off
            // automatic labels, these are the only Y labels.
            renderer.addYTextLabel(i * 20, String.valueOf(i * 20));
        }
    }
}
