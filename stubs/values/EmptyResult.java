// Stand-in for Play services' empty task result.
package values;

public final class EmptyResult {
}
