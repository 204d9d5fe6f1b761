package com.Tordaria.SystemStatsLive;

import java.text.DecimalFormat;

/**
 * Turns a cumulative counter reading into per-interval deltas and pushes them into a history of
 * slots.
 */
public final class StatCounter {
    private long baseline;
    private long last;
    final String unit;
    private final SlotSet history;    
    private String lastReading;
    int multiplier=1;
    private final long thousand=1000;
    private final long million=thousand*thousand;
    private final long billion=million*thousand;
    private final DecimalFormat format = new DecimalFormat("###,###.0");

    
    StatCounter(String unit, int kind) {
        this.unit=unit;
        baseline=0;
        last=0;
        history=new SlotSet(kind);
        lastReading=null;
    }
    
    public final SlotSet getHistory() {
        return history;
    }

    public final void resetBaseline() {
        baseline=last;
    }
    
    /**
     * Update the counter with a new reading
     * @return true if the reading changed from the previous one
     */
    public final boolean update(String reading, int mult) {
        boolean status;
        // An equal string read again counts as unchanged.
        if (reading.equals(lastReading)) {
            history.updateAll(0);
            status=false; //reading didn't change
        } else {
            long current = Long.parseLong(reading);
            // The first reading, or one below the last, only sets last, so no delta is
            // recorded for it.
            if (current<last || lastReading==null)
                //counter rolled over or reset
                baseline=0;
            
            else {
                //update counter history
                int value=(int)(current-baseline-(last-baseline))/mult*64;
                
                history.updateAll(value);
            }
            
            last=current;
            lastReading=reading;
            status = true;
        }
        return status;
    }    

    
}
