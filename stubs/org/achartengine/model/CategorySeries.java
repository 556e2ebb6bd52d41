/*
 * Stand-in for AChartEngine (org.achartengine), not the library itself: a plain stand-in that draws the given
 * series as plain bars. Only the members the app calls.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {
    private final String title;
    private final List<Double> values = new ArrayList<Double>();

    public CategorySeries(String title) {
        this.title = title;
    }

    public void add(double value) {
        values.add(value);
    }

    /** The values as points at x = 1, 2, 3, … */
    public XYSeries toXYSeries() {
        XYSeries xy = new XYSeries(title);
        for (int i = 0; i < values.size(); i++) xy.add(i + 1, values.get(i));
        return xy;
    }
}
