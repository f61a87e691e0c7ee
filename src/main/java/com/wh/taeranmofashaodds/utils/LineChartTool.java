/*
 * Turns a list of points into one hellocharts line. Item i is drawn at x = i with y = value and
 * labelled with the value to at most two decimals. The bottom axis shows each item's label at the
 * same x, and the Y axis is left for the library to scale. Each call replaces the view's chart
 * data.
 */
package com.wh.taeranmofashaodds.utils;

import android.graphics.Color;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 折线图：按顺序画出各点，点上显示其数值（至多两位小数），X 轴显示各点的标签
 */
public class LineChartTool {

    public static void setChartViewData(List<ChartPointDataClass> dataList, LineChartView chartView) {
        List<PointValue> points = new ArrayList<>();
        List<AxisValue> labels = new ArrayList<>();
        // An empty list gives a line with no points and an axis with no labels.
        for (int i = 0; i < dataList.size(); i++) {
            // DecimalFormat "0.##" drops trailing zeros: 65.5 gives "65.5", 70 gives "70", and
            // 1.236 gives "1.24". A new formatter is made per point.
            points.add(new PointValue(i, dataList.get(i).value).setLabel(new DecimalFormat("0.##").format(dataList.get(i).value)));
            // The axis value uses the same index i, so each label sits under its point.
            labels.add(new AxisValue(i).setLabel(dataList.get(i).label));
        }
        Line line = new Line(points).setColor(Color.parseColor("#1E90FF")).setHasLabels(true);
        List<Line> lines = new ArrayList<>();
        lines.add(line);
        LineChartData data = new LineChartData(lines);
        // X labels are tilted and drawn black. The Y axis gets no explicit values, so the library
        // chooses them, and it draws grid lines.
        data.setAxisXBottom(new Axis(labels).setHasTiltedLabels(true).setTextColor(Color.BLACK));
        data.setAxisYLeft(new Axis().setHasLines(true).setTextColor(Color.BLACK));
        chartView.setLineChartData(data);
    }
}
