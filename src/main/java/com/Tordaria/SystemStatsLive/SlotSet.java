package com.Tordaria.SystemStatsLive;

/**
 * This is a set of sample buffers that are updated at
 * different frequencies
 *
 */
public final class SlotSet {
    /**
     * Underlying buffers
     */
    private final SampleBuffer[] slots = new SampleBuffer[16];

    /**
     * Constructor
     */
    public SlotSet(final int kind) {
        // initialize underlying buffers
        for (int i = 0; i < slots.length; i++) {
            // Slot i uses frequency 1 << i, so slot 0 uses 1 and slot 15 uses 32768.
            slots[i] = new SampleBuffer(this, 1 << i, kind);
        }
    }

    /**
     * This method updates all the samples
     */
    public final void updateAll(final int value) {
        for (int i = 0; i < slots.length; i++) {
            slots[i].addSample(value);
        }
    }

    /**
     * @return A sample buffer
     */
    public final SampleBuffer getSlot(final int index) {
        return slots[index];
    }

    /**
     * Calls updateAll() with a value of 0 some number of times.
     */
    public final void skip(final int count) {
        // A count of zero or less adds nothing.
        for (int i = 0; i < count; i++) {
            updateAll(0);
        }
    }
}
