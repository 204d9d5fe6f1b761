/*
 * Draws one or more GraphSeries as lines or filled areas inside a rectangle given as fractions of
 * the canvas, with axes, three ticks per axis, a peak label, an optional time-span label and a
 * title. rebuildTraces binds each series to the history slots of the StatCounter entries named in
 * its sources, looked up in StatsService.cache. drawGraph rebuilds a series' Path only when the
 * first buffer's sample count has moved or the canvas size changed. The path is built in data
 * units, with the newest sample at x = span and values as negative y, then scaled and offset into
 * pixels. Other frames redraw the cached paths.
 */
package com.Tordaria.SystemStatsLive;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;

import java.util.ArrayList;

public final class GraphView extends GridOverlay {
    /**
     * Vertical full-scale value used by toScreenY and the peak label; reset from maxCached and the
     * tallest sample on each path rebuild.
     */
    private float peak = 1.0F;
    private final int gridLines = 3;
    String title = "";
    private Matrix scaleMatrix = new Matrix();
    String unit = "";
    /**
     * Series to draw; a stroked paint gives a line, any other style a filled area closed down to
     * the baseline.
     */
    ArrayList traces = new ArrayList();
    /**
     * Sample count of the first series' first buffer at the last path rebuild; -1 forces the first
     * rebuild.
     */
    private int lastValue = -1;

    /**
     * Set when the canvas size changes so the pixel-space paths are rebuilt and rescaled.
     */
    private boolean dirty = true;

    int showTime = 0; // 1 = draw the time span

    /**
     * Selects which history slot rebuildTraces binds, and left-shifts the time label.
     */
    int sampleShift = 0;
    /**
     * Samples across the graph width; 0 makes toScreenX and the x scale treat data x as a plain
     * fraction.
     */
    int span = 255;
    /**
     * Samples skipped at the newest end before plotting.
     */
    int offset = 0;

    private final TextPaint titlePaint = newTextPaint();
    private final TextPaint gridPaint = newTextPaint();
    private final TextPaint valuePaint = newTextPaint();

    public GraphView(final float width, final float height, final float screenX, final float screenY) {
        this.width = width;
        this.height = height;
        this.x = screenX;
        this.y = screenY;

        this.rebuildTraces();
    }

    public final void drawGraph(final Canvas canvas) {
        // Paths hold pixel coordinates, so a canvas of a new size marks them for rebuilding.
        if (this.canvasWidth != canvas.getWidth() || this.canvasHeight != canvas.getHeight()) {
            this.canvasWidth = canvas.getWidth();
            this.canvasHeight = canvas.getHeight();
            this.dirty = true;
        }

        // Example: x 0.1 and width 0.5 on a 1000-pixel-wide canvas span pixels 100 to 600.
        this.bounds.set((int) (this.x * this.canvasWidth), (int) (this.y * this.canvasHeight), (int) ((this.x + this.width) * this.canvasWidth), (int) ((this.y + this.height) * this.canvasHeight));

        this.valuePaint.setTypeface(Screen.labelTypeface);
        this.valuePaint.setTextSize(Screen.labelFontSize);
        this.titlePaint.setTypeface(Screen.labelTypeface);
        this.titlePaint.setTextSize(Screen.labelFontSize);

        // Draw Grid
        canvas.drawLine(this.bounds.left, this.bounds.top, this.bounds.left, this.bounds.bottom, this.gridPaint);
        canvas.drawLine(this.bounds.left, this.bounds.bottom, this.bounds.right, this.bounds.bottom, this.gridPaint);
        // span / gridLines is integer division before the float conversion, so span 100 gives
        // ticks at 33, 66 and 99 samples; hStep splits peak into thirds.
        float vStep = this.span / this.gridLines;
        float hStep = this.peak / this.gridLines;
        for (int i = 1; i <= this.gridLines; ++i) {
            // Ticks are 2% of the canvas size long, rising from the x axis and reaching right from
            // the y axis.
            canvas.drawLine(this.toScreenX(i * vStep), this.toScreenY(0.0F), this.toScreenX(i * vStep), this.toScreenY(0.0F) - 0.02F * this.canvasHeight, this.gridPaint);
            canvas.drawLine(this.toScreenX(0.0F), this.toScreenY(i * hStep), 0.02F * this.canvasWidth + this.toScreenX(0.0F), this.toScreenY(i * hStep), this.gridPaint);
        }

        if (StatsService.cache != null) {
            // maxCached stays 0 until a source counter is found, so binding is retried each frame
            // while the cache lacks them.
            if (this.maxCached == 0) {
                this.rebuildTraces();
            }
            if (traces.size() > 0 && ((GraphSeries) traces.get(0)).points.size() > 0) {
                if (this.traces.size() > 0) {
                    int counter = ((SampleBuffer) ((GraphSeries) this.traces.get(0)).points.get(0)).count;
                    // Rebuild only when a new sample was stored or the canvas changed; otherwise
                    // the cached pixel paths are drawn again below.
                    if (this.lastValue != counter || this.dirty) {
                        this.lastValue = counter;
                        // The scale starts at maxCached, at least 100 once any counter is bound,
                        // and grows to the tallest plotted sample.
                        int peak = this.maxCached;
                        for (int t = 0; t < traces.size(); ++t) {
                            GraphSeries trace = (GraphSeries) traces.get(t);
                            int dx = this.span;
                            int offset = this.offset;
                            int dataLength = 512;
                            int i = 0;
                            int highest = 0;
                            boolean stroked;

                            if (trace.path == null) trace.path = new Path();
                            Path path = trace.path;
                            // rewind drops the previous frame's transformed points so the path is
                            // rebuilt from data units.
                            path.rewind();
                            ArrayList points = trace.points;

                            if (trace.paint.getStyle() == Paint.Style.STROKE) {
                                stroked = true;
                            } else {
                                stroked = false;
                            }

                            // A line starts at the newest value; a filled shape starts on the
                            // baseline so its outline closes along the x axis.
                            if (stroked) path.moveTo(dx, -trace.valueAt(0));
                            else path.moveTo(dx, 0.0F);
                            // dataLength ends as the smallest of 512, each buffer's filled size
                            // minus offset, and span; e.g. buffers of 300 and 120 samples with
                            // offset 20 and span 255 give 100.
                            for (int i2 = 0; i2 < points.size(); ++i2) {
                                int dc = ((SampleBuffer) points.get(i2)).size() - offset;
                                if (dataLength >= dc) dataLength = dc;
                            }
                            if (dataLength > dx) dataLength = dx;
                            // Sample i + offset is plotted at x = span - i, so newer samples sit
                            // to the right, covering dataLength + 1 points; y is negated because
                            // screen y grows downward.
                            for (i = 0; i <= dataLength; ++i) {
                                int v = trace.valueAt(i + offset);
                                path.lineTo(dx - i, -v);
                                if (highest < v) {
                                    highest = v;
                                }
                            }
                            // With span 0 only one sample is plotted, so a second point at x = 1,
                            // the full width after scaling, is added and a filled path drops to
                            // the baseline there; otherwise a filled path closes down at the
                            // oldest plotted x.
                            if (dx == 0) {
                                path.lineTo(1.0F, -trace.valueAt(offset));
                                if (!stroked) path.lineTo(1.0F, 0.0F);
                            } else {
                                if (!stroked) path.lineTo(dx - dataLength, 0.0F);
                            }


                            if (highest > peak) {
                                peak = highest;
                            }
                        }
                        Matrix matrix = this.scaleMatrix;
                        this.peak = peak;
                        // Example: canvasHeight 800, height 0.25 and peak 100 give a y scale of 2,
                        // so a sample of 50, stored as -50, ends 100 pixels above the x axis after
                        // the offset below.
                        float graphScaleY = this.canvasHeight * this.height / peak;
                        // x maps span data units onto the graph's pixel width; with span 0 data x
                        // is already a fraction of that width.
                        matrix.setScale((this.span == 0 ? this.canvasWidth * this.width : this.canvasWidth * this.width / this.span), graphScaleY, 0.0F, 0.0F);

                        this.dirty = false;
                        for (GraphSeries series : (ArrayList<GraphSeries>) traces) {
                            // Transforming in place leaves each path in pixels until its next
                            // rewind; the offset moves data origin (0,0) onto the axis corner
                            // toScreenX(0), toScreenY(0).
                            series.path.transform(matrix);
                            series.path.offset(this.toScreenX(0.0F), this.toScreenY(0.0F));
                        }
                    }
                    for (int i = 0; i < traces.size(); ++i) {
                        GraphSeries series = (GraphSeries) traces.get(i);
                        canvas.drawPath(series.path, series.paint);
                    }
                }
            }
        }

        if (!this.unit.equals("")) {
            // Peak label: the rounded full-scale value followed by the unit, drawn near the
            // graph's top edge.
            canvas.drawText(Integer.toString(Math.round(this.peak)) + this.unit, this.toScreenX(this.x) + 0.02F, this.y * this.canvasHeight + this.valuePaint.getFontSpacing() * 0.6F, this.valuePaint);
        }
        if (this.showTime == 1) {
            // span in eighths of a second, shown as d:h:m:s
            int time = StatsService.refreshRate * this.span << this.sampleShift;
            // Because << binds looser than *, the product refreshRate * span is what gets shifted.
            // Seconds are the part below one minute (480 eighths); minute, hour and day fields are
            // prefixed only once time reaches 480, 28800 and 691200, unpadded. Example: time 4000
            // gives 4000 % 480 / 8 = 20 seconds and 4000 / 480 = 8 minutes, shown as 8:20.
            String strTime = "" + time % 480 / 8;
            if (time >= 480) {
                strTime = (time % 28800 / 480) + ":" + strTime;
                if (time >= 28800) {
                    strTime = (time % 691200 / 28800) + ":" + strTime;
                    if (time >= 691200) {
                        strTime = (time / 691200) + ":" + strTime;
                    }
                }
            }
            canvas.drawText(strTime, this.toScreenX(this.x) + 0.02F, (this.y + this.height) * this.canvasHeight, this.valuePaint);

        }
        // The title starts at the graph's horizontal midpoint, on the same line as the peak label.
        canvas.drawText(this.title, this.toScreenX(this.span * 0.5F), this.y * this.canvasHeight + this.valuePaint.getFontSpacing() * 0.6F, this.titlePaint);
    }

    /**
     * White anti-aliased stroked paint used for the grid, title and value text; the last two get
     * their typeface and size from Screen every frame.
     */
    private static TextPaint newTextPaint() {
        TextPaint newPaint = new TextPaint();
        newPaint.setColor(Color.WHITE);
        newPaint.setAntiAlias(true);
        newPaint.setStyle(Paint.Style.STROKE);
        return newPaint;
    }

    /**
     * Full-scale floor from the last bound counter's multiplier, raised to at least 100; 0 means
     * nothing has been bound yet.
     */
    private int maxCached = 0;

    /**
     * Rebinds every series from scratch: its points list is cleared, then refilled with the
     * sampleShift slot of each named source found in StatsService.cache, skipping null names and
     * missing counters. maxCached ends with the value from the last counter found.
     * StatsService.cache must be set whenever a series has a non-null source. In the constructor
     * traces is still empty, so that call binds nothing.
     */
    public final synchronized void rebuildTraces() {
        if (this.traces != null) {
            for (GraphSeries series : (ArrayList<GraphSeries>) this.traces) {
                ArrayList key = series.sources;
                series.points.clear();

                for (String source : (ArrayList<String>) key) {
                    if (source != null) {
                        StatCounter counter = (StatCounter) StatsService.cache.get(source);
                        if (counter != null) {
                            this.maxCached = counter.multiplier;
                            if (this.maxCached < 100) {
                                this.maxCached = 100;
                            }
                            series.points.add(counter.getHistory().getSlot(this.sampleShift));
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps data x in 0..span across the graph; e.g. span 200, width 0.5, x 0.1 and canvasWidth
     * 1000 put data 100 at 0.5 * 100 / 200 * 1000 + 100 = 350.
     */
    private float toScreenX(final float xval) {
        return this.span == 0
                ? this.width * xval * this.canvasWidth + this.x * this.canvasWidth
                : this.width * xval / this.span * this.canvasWidth + this.x * this.canvasWidth;
    }

    /**
     * Maps 0..peak to the graph's bottom..top edge; e.g. height 0.25, y 0.5 and canvasHeight 800
     * put peak / 2 at (0.25 - 0.125 + 0.5) * 800 = 500.
     */
    private float toScreenY(final float yval) {
        return ((this.height - this.height * yval / this.peak) + this.y) * this.canvasHeight;
    }
}
