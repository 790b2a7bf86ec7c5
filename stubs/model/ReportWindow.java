// Stand-in for the data transport library's client-metrics ReportWindow.
package model;

public final class ReportWindow {
}
