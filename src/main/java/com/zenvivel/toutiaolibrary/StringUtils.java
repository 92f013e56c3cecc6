/*
 * Formats a byte count for display using 1024-based units from B to TB. It picks the largest unit
 * the size reaches and rounds to at most two decimals.
 */
package com.zenvivel.toutiaolibrary;

import java.text.DecimalFormat;

public class StringUtils {
    private static final long K = 1024;
    private static final long M = K * K;
    private static final long G = M * K;
    private static final long T = G * K;

    /**
     * Example: 1536 fails T, G and M, matches K, and gives 1.5, so "1.5 KB". 500 falls through to
     * divider 1 and gives "500 B". Zero or negative input gives "0 B".
     */
    public static String bytesToHuman(long size) {
        long[] dividers = {T, G, M, K, 1};
        String[] units = {"TB", "GB", "MB", "KB", "B"};

        if(size < 1){
            return "0 " + units[units.length-1];
        }

        String result = null;
        int i = 0;
        for(long divider : dividers) {
            if(size >= divider){
                result = format(size,divider,units[i]);
                break;
            }
            i++;
        }

        return result;
    }

    private static String format(long value,long divide,String unit) {
        double result = divide > 1 ? (double) value / (double) divide : (double) value;

        // "#.##" drops trailing zeros, so 1048576 prints "1 MB".
        return new DecimalFormat("#.##").format(result) + " " + unit;
    }
}
