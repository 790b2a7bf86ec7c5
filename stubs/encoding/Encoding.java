// Stand-in for the data transport library's Encoding: an encoding by name.
package encoding;

public final class Encoding {
    public final String name;

    public Encoding(String name) {
        this.name = name;
    }
}
