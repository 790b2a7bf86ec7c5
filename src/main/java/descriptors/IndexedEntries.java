package descriptors;

/** Indexed entries, each with a name and an enum entry. */
public interface IndexedEntries {
    String nameAt(int index);

    Enum<?> entryAt(int index);
}
