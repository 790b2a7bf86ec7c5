package app.crypto.tink;

public final class PrimitiveEntry {

    public final m6.b_2 primitive;

    /**
     * The prefixType argument is not kept. Only the primitive is stored.
     */
    public PrimitiveEntry(m6.b_2 primitive, int prefixType) {
        this.primitive = primitive;
    }
}
