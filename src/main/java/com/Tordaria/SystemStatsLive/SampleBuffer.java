/*
 * Fixed ring of 512 ints holding one smoothed value per window of raw samples; sampleAt(0) is the
 * newest. addSample sums input until window samples arrive, then blends their average
 * half-and-half into the running average and writes it at head. count keeps rising past 512, so
 * readers can detect a new value.
 */
package com.Tordaria.SystemStatsLive;

final class SampleBuffer {
    private SlotSet source;
    private final double smoothing;
    int count;
    private int filled;
    private int head;
    private double average;
    private final int[] samples;
    private final int capacity;
    private final int window;
    private int accum;
    private int accumCount;
    final int kind;

    public SampleBuffer(final SlotSet source, final int window, final int kind) {
        this.source = source;
        this.smoothing = 0.5D;
        this.count = 0;
        this.filled = 0;
        this.head = 0;
        this.average = 0.0D;
        this.samples = new int[512];
        this.capacity = 512;
        this.window = window;
        this.accum = 0;
        this.accumCount = 0;
        this.kind = kind;
    }

    public final void addSample(final int newsample) {
        this.accum += newsample;
        ++this.accumCount;
        if (this.accumCount >= this.window) {
            // accum / window is integer division; e.g. window 2 with samples 40 and 61 averages to
            // 50, and from a running average of 0 stores 25.
            this.average = this.average * (1.0D - this.smoothing) + this.smoothing * (this.accum / this.window);
            if (this.filled < this.capacity) {
                this.samples[this.head] = (int) this.average;
                ++this.filled;
            } else {
                this.samples[this.head] = (int) this.average;
            }

            ++this.head;
            this.head %= this.capacity;
            this.accum = 0;
            this.accumCount = 0;
            ++this.count;
        }
    }

    public final int size() {
        return this.filled;
    }

    public final int sampleAt(final int i) {
        if (this.filled == 0) {
            return 0;
        } else if (i > this.head - 1) {
            // Ages past the newest slot wrap from the array end: head 3 and i 5 read samples[512 -
            // 3], that is samples[509].
            return this.samples[this.capacity - (i - (this.head - 1))];
        } else {
            return this.samples[this.head - 1 - i];
        }
    }
}
