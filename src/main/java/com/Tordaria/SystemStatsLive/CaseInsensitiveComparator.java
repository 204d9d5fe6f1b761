/*
 * Compares two objects as Strings with compareToIgnoreCase, so a sort using it orders names
 * alphabetically regardless of letter case.
 */
package com.Tordaria.SystemStatsLive;

import java.util.Comparator;

/**
 * sorts source names ignoring case
 */
final class CaseInsensitiveComparator implements Comparator
{
    private GraphSubgraphDataSources sources;
    
    CaseInsensitiveComparator(GraphSubgraphDataSources sources) {
        this.sources = sources;
    }
    
    /**
     * Both arguments must be Strings or the cast throws; for example "cpu" and "CPU" compare as
     * equal (0).
     */
    public final int compare(Object a, Object b) {
        return  ((String)a).compareToIgnoreCase((String)b);
    }
}
