// Stand-in for the data transport library's client-metrics GlobalReport.
package model;

public final class GlobalReport {
}
