// Stand-in for Guava's RegularImmutableList.
package a6;

public final class a0_2 extends c0_2 {
}
