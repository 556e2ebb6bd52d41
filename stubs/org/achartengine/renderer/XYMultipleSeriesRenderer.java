/*
 * Stand-in for AChartEngine (org.achartengine), not the library itself: a plain stand-in that draws the given
 * series as plain bars. Only the members the app calls.
 */
package org.achartengine.renderer;

import android.graphics.Paint.Align;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
    private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
    private String chartTitle = "";
    private String yTitle = "";
    /**
     * Axis limits that are never set stay 0 in this stub, so draw stops after the axes;
     * AChartEngine instead takes unset limits from the data.
     */
    private double xMin, xMax, yMin, yMax;
    private boolean displayChartValues;
    private double barSpacing;

    public void addSeriesRenderer(SimpleSeriesRenderer r) {
        renderers.add(r);
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        // An index past the added renderers gives a fresh default renderer in this stub, unlike
        // AChartEngine, which throws.
        return index < renderers.size() ? renderers.get(index) : new SimpleSeriesRenderer();
    }

    public void setChartTitle(String title) {
        chartTitle = title;
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public void setXAxisMin(double v) {
        xMin = v;
    }

    public double getXAxisMin() {
        return xMin;
    }

    public void setXAxisMax(double v) {
        xMax = v;
    }

    public double getXAxisMax() {
        return xMax;
    }

    public void setYAxisMin(double v) {
        yMin = v;
    }

    public double getYAxisMin() {
        return yMin;
    }

    public void setYAxisMax(double v) {
        yMax = v;
    }

    public double getYAxisMax() {
        return yMax;
    }

    public void setDisplayChartValues(boolean display) {
        displayChartValues = display;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setBarSpacing(double spacing) {
        barSpacing = spacing;
    }

    public double getBarSpacing() {
        return barSpacing;
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public Map<Double, String> getXTextLabels() {
        return xTextLabels;
    }

    /** Label counts, alignments, angle, panning and zooming: the plain bars take no account of them. */
    public void setYLabels(int count) {
    }

    public void setXLabels(int count) {
    }

    public void setXLabelsAlign(Align align) {
    }

    public void setYLabelsAlign(Align align) {
    }

    public void setXLabelsAngle(float angle) {
    }

    public void setPanEnabled(boolean x, boolean y) {
    }

    public void setZoomEnabled(boolean x, boolean y) {
    }
}
