/*
 * Stand-in for AChartEngine (org.achartengine), not the library itself: a plain stand-in that draws the given
 * series as plain bars. Only the members the app calls.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class BarChart {
    /**
     * Only DEFAULT exists in this stub; AChartEngine's enum also has STACKED, which draws the
     * series' bars on top of each other.
     */
    public enum Type {
        DEFAULT
    }

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;

    /**
     * The type is ignored in this stub, unlike AChartEngine, where it chooses between side-by-side
     * and stacked bars.
     */
    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    /** Title at the top, then for each x a group of bars, one per series, scaled to the renderer's axis ranges. */
    public void draw(Canvas canvas, int width, int height) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(24);
        paint.setColor(Color.BLACK);
        int top = 40, bottom = height - 40, left = 40, right = width - 10;
        canvas.drawText(renderer.getChartTitle(), left, 28, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);
        double xMin = renderer.getXAxisMin(), xMax = renderer.getXAxisMax();
        double yMin = renderer.getYAxisMin(), yMax = renderer.getYAxisMax();
        if (xMax <= xMin || yMax <= yMin) return;
        int n = dataset.getSeriesCount();
        double slot = (right - left) / (xMax - xMin);
        double bar = slot / (n + renderer.getBarSpacing());
        for (int s = 0; s < n; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            paint.setColor(renderer.getSeriesRendererAt(s).getColor());
            for (int i = 0; i < series.getItemCount(); i++) {
                double x = left + (series.getX(i) - xMin) * slot - n * bar / 2 + s * bar;
                double y = bottom - (Math.min(series.getY(i), yMax) - yMin) / (yMax - yMin) * (bottom - top);
                canvas.drawRect((float) x, (float) y, (float) (x + bar), bottom, paint);
                if (renderer.isDisplayChartValues()) canvas.drawText(String.valueOf(series.getY(i)), (float) x, (float) y - 4, paint);
            }
        }
        paint.setColor(Color.BLACK);
        for (java.util.Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet())
            canvas.drawText(label.getValue(), (float) (left + (label.getKey() - xMin) * slot), height - 10, paint);
    }
}
