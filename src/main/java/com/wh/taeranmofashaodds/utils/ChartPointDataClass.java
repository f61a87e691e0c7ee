/*
 * An unchangeable pair of a chart value and its X-axis label; LineChartTool reads both fields
 * directly.
 */
package com.wh.taeranmofashaodds.utils;

/**
 * 折线图上的一个点：数值和 X 轴标签
 */
public class ChartPointDataClass {
    public final float value;
    public final String label;

    public ChartPointDataClass(float value, String label) {
        this.value = value;
        this.label = label;
    }
}
