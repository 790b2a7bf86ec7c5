// Stand-in for Guava's Supplier.
package z5;

public interface g_2 {
    Object get();
}
