// Stand-in for Guava's Function.
package z5;

public interface c_2 {
    Object apply(Object input);
}
