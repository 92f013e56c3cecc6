/*
 * Lets statistics code walk entries by index and read each one's package name.
 */
package com.dt.idobox.analysis;

// 为展示统计提供条目数量与各条目的包名
public interface AnalysisDataProvider {
    int getDataCount();

    String getPackageNameByPosition(int position);
}
