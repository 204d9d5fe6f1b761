/*
 * Exercises the graph editor activity and the two series editors on the seeded CPU graph. The
 * edited objects are handed over through static fields: ScreenEditor.selectedGraph for the graph
 * editor and GraphEditor.graphSettings for the series editors. Setup boots the device, starts the
 * wallpaper side on the bound service and runs the main looper for one second. It then draws once
 * so that each series is linked to its sources. Position fields take effect on key-up, while
 * labels and the time spinner are checked only after the activity pauses.
 */
package com.Tordaria.SystemStatsLive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The graph editor and the two series editors it opens, on the seeded CPU graph. */
@RunWith(RobolectricTestRunner.class)
public class GraphEditorTest {
    private GraphView graph;
    private GraphSeries series;

    @Before
    public void start() {
        Device.boot();
        Wallpaper.initialize(Device.service, false);
        // One second on the main looper lets StatsService.cache fill, and the assertions on
        // cpu_total and the source checkboxes read from it.
        Device.run(1000);
        // drawing links each series to its sources, as the wallpaper or editor does
        Wallpaper.currentLayout.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)), false, false, true);
        graph = (GraphView) Wallpaper.currentLayout.graphs.get(0);
        series = (GraphSeries) graph.traces.get(0);
        ScreenEditor.selectedGraph = graph;
    }

    /**
     * The position fields react to a key-up event and not to setText alone, so each setText is
     * followed by a key event.
     */
    static void type(EditText field, String text) {
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0));
    }

    @Test
    public void editsLabelsPositionAndSeriesList() {
        ActivityController<GraphEditor> controller = Robolectric.buildActivity(GraphEditor.class).setup();
        GraphEditor editor = controller.get();
        EditText left = editor.findViewById(R.id.GraphPosLeftEdit);
        EditText width = editor.findViewById(R.id.GraphPosWidthEdit);
        EditText height = editor.findViewById(R.id.GraphPosHeightEdit);
        // Sizes are shown as percentages of the screen: the full width shows as 100.0 and the
        // seeded height of 0.5 as 50.0.
        assertEquals("100.0", width.getText().toString());
        assertEquals("50.0", height.getText().toString());

        // Left 80 gives x 0.8; a width of 40 percent would run past the right edge, so the width
        // becomes 1 - 0.8 = 0.2.
        type(left, "80");
        type(width, "40");
        assertEquals(0.8f, graph.x, 1e-6);
        assertEquals(0.2f, graph.width, 1e-6);
        // An empty field leaves x unchanged, and losing focus rewrites the width field from the
        // stored value, so 0.2 shows as 20.0.
        type(left, "");
        assertEquals(0.8f, graph.x, 1e-6);
        left.getOnFocusChangeListener().onFocusChange(left, false);
        assertEquals("20.0", width.getText().toString());
        // Text that is not a number is ignored, and the height stays at 0.5.
        type(height, "abc");
        assertEquals(0.5f, graph.height, 1e-6);

        ((SeekBar) editor.findViewById(R.id.GraphDataRangeBar)).setProgress(59);
        ((SeekBar) editor.findViewById(R.id.GraphDataLevelBar)).setProgress(2);
        // Range progress 59 becomes span 59 and level progress 2 becomes sampleShift 2; the series
        // is then pointed at slot 2 of its source's history.
        assertEquals(59, graph.span);
        assertEquals(2, graph.sampleShift);
        assertSame(((StatCounter) StatsService.cache.get("cpu_total")).getHistory().getSlot(2), series.points.get(0));

        ((EditText) editor.findViewById(R.id.GraphLabelTitle)).setText("Load");
        ((EditText) editor.findViewById(R.id.GraphLabelUnits)).setText("pct");
        ((Spinner) editor.findViewById(R.id.GraphLabelTimeSpinner)).setSelection(0);
        // Title, units and the time spinner are checked only after pause; spinner position 0 gives
        // showTime 0.
        controller.pause();
        assertEquals("Load", graph.title);
        assertEquals("pct", graph.unit);
        assertEquals(0, graph.showTime);

        TableLayout rows = editor.findViewById(R.id.TableLayout02);
        // Adding a series appends both a series and a table row; removing the second row takes the
        // added series out again, leaving only the original one.
        editor.findViewById(R.id.GraphSubgraphAddButton).performClick();
        assertEquals(2, graph.traces.size());
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(1).findViewById(R.id.SubgraphRemoveImage).performClick();
        assertEquals(Arrays.asList(series), graph.traces);
        assertEquals(1, rows.getChildCount());
        // The data button hands its series over in GraphEditor.graphSettings before it starts the
        // data-source activity.
        rows.getChildAt(0).findViewById(R.id.SubgraphDataButton).performClick();
        assertSame(series, GraphEditor.graphSettings);
        assertEquals(GraphSubgraphDataSources.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appearanceEditorSetsStyleWidthAndColour() {
        // The series editors read the series they edit from this static field, so it has to be set
        // before the activity is built.
        GraphEditor.graphSettings = series;
        ActivityController<GraphSubgraphAppearanceEditor> controller = Robolectric.buildActivity(GraphSubgraphAppearanceEditor.class).setup();
        GraphSubgraphAppearanceEditor editor = controller.get();
        Spinner style = editor.findViewById(R.id.SubgraphAppearanceStyleSpinner);
        Spinner width = editor.findViewById(R.id.SubgraphAppearanceWidthSpinner);
        // Position 0 in both spinners is what the seeded filled series shows with.
        assertEquals(0, style.getSelectedItemPosition());
        assertEquals(0, width.getSelectedItemPosition());

        editor.findViewById(R.id.SubgraphColorButton).performClick();
        // The colour picker is started for a result, with the current colour passed as an extra. A
        // cancelled result keeps that colour, while an OK result applies the returned colour at
        // once, before any pause.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(0xff00b700, pick.getIntExtra("org.openintents.extra.COLOR", 0));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(0xff00b700, series.paint.getColor());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("org.openintents.extra.COLOR", 0xffff8000));
        assertEquals(0xffff8000, series.paint.getColor());

        style.setSelection(1);
        // Style position 1 gives STROKE and width position 2 gives a stroke width of 3; both are
        // checked only after the activity has been torn down.
        width.setSelection(2);
        controller.pause().stop().destroy();
        assertEquals(Paint.Style.STROKE, series.paint.getStyle());
        assertEquals(3f, series.paint.getStrokeWidth(), 0f);
    }

    @Test
    public void dataSourcesListTheGraphsKindSortedAndLinkChecks() {
        GraphEditor.graphSettings = series;
        GraphSubgraphDataSources sources = Robolectric.buildActivity(GraphSubgraphDataSources.class).setup().get();
        // Only the three cpu sources are listed for a cpu series, and the key set is sorted before
        // it is compared.
        assertEquals(Arrays.asList("cpu_system", "cpu_total", "cpu_user"), new ArrayList(new TreeSet(sources.sourceCheckBoxes.keySet())));
        CheckBox user = (CheckBox) sources.sourceCheckBoxes.get("cpu_user");
        assertTrue(((CheckBox) sources.sourceCheckBoxes.get("cpu_total")).isChecked());
        // Each label shows the source name followed by its current value as a whole percentage.
        assertTrue(user.getText().toString().matches("cpu_user - \\d+%"));
        // Checking a box adds the source to the series at once, and a second points entry comes
        // with it.
        user.setChecked(true);
        assertEquals(Arrays.asList("cpu_total", "cpu_user"), series.sources);
        assertEquals(2, series.points.size());
        // After another second on the looper the label still has the same name-and-percent form.
        Device.run(1000);
        assertTrue(((CheckBox) sources.sourceCheckBoxes.get("cpu_user")).getText().toString().matches("cpu_user - \\d+%"));

        // a series with no sources yet has no kind: every source shows, sorted ignoring case
        GraphSeries empty = new GraphSeries(new ArrayList(), Paint.Style.FILL, -1);
        // The graph now holds only the empty series, so the list is not narrowed to any one kind
        // of source.
        graph.traces = new ArrayList(Arrays.asList(empty));
        GraphEditor.graphSettings = empty;
        sources = Robolectric.buildActivity(GraphSubgraphDataSources.class).setup().get();
        ArrayList<String> shown = new ArrayList<String>();
        ViewGroup content = sources.findViewById(android.R.id.content);
        // The checkboxes are reached through the view tree: the content view, then its scroll
        // view, then the table inside it.
        TableLayout list = (TableLayout) ((ScrollView) content.getChildAt(0)).getChildAt(0);
        // The first word of each label is the source name.
        for (int i = 0; i < list.getChildCount(); i++) shown.add(((CheckBox) list.getChildAt(i)).getText().toString().split(" ")[0]);
        assertEquals(StatsService.cache.size(), shown.size());
        // A case-insensitive order puts Cell_in first and cpu_user before MEM_active; a plain
        // String sort would put MEM_active first, because upper case sorts before lower case.
        assertEquals("Cell_in", shown.get(0));
        assertTrue(shown.indexOf("cpu_user") < shown.indexOf("MEM_active"));
    }
}
