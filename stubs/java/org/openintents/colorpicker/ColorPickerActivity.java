package org.openintents.colorpicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Stand-in for the outside colour picker: starts from the colour in the extra
 * "org.openintents.extra.COLOR", lets the user change its alpha, red, green and blue while the
 * swatch shows it, and returns it in the same extra with RESULT_OK. Back returns nothing.
 */
public class ColorPickerActivity extends Activity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    public static final String EXTRA_COLOR = "org.openintents.extra.COLOR";

    /** Alpha, red, green and blue, in the bit order of an ARGB int. */
    final SeekBar[] channels = new SeekBar[4];
    TextView swatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Pick a colour");
        int color = getIntent().getIntExtra(EXTRA_COLOR, Color.WHITE);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        swatch = new TextView(this);
        swatch.setHeight(120);
        layout.addView(swatch);
        String[] names = {"Alpha", "Red", "Green", "Blue"};
        for (int i = 0; i < 4; i++) {
            TextView label = new TextView(this);
            label.setText(names[i]);
            layout.addView(label);
            channels[i] = new SeekBar(this);
            channels[i].setMax(255);
            channels[i].setProgress((color >>> (24 - 8 * i)) & 0xff);
            channels[i].setOnSeekBarChangeListener(this);
            layout.addView(channels[i]);
        }
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(this);
        layout.addView(ok);
        setContentView(layout);
        showColor();
    }

    int getColor() {
        return Color.argb(channels[0].getProgress(), channels[1].getProgress(),
                channels[2].getProgress(), channels[3].getProgress());
    }

    private void showColor() {
        int color = getColor();
        swatch.setBackgroundColor(color);
        swatch.setText(String.format("#%08X", color));
        // keeps the hex text readable on light and dark colours
        swatch.setTextColor(Color.red(color) + Color.green(color) + Color.blue(color) > 384 ? Color.BLACK : Color.WHITE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        showColor();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /** The OK button returns the shown colour. */
    @Override
    public void onClick(View v) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_COLOR, getColor()));
        finish();
    }
}
