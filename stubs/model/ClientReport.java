// Stand-in for the data transport library's client-metrics ClientReport.
package model;

public final class ClientReport {
}
