// Stand-in for the data transport library's client-metrics SourceReport.
package model;

public final class SourceReport {
}
