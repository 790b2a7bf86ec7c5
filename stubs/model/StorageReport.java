// Stand-in for the data transport library's client-metrics StorageReport.
package model;

public final class StorageReport {
}
