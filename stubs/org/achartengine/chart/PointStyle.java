// Stand-in for the chart engine's PointStyle (not served here): how a series marks its points.
package org.achartengine.chart;

public enum PointStyle {
	POINT, CIRCLE
}
