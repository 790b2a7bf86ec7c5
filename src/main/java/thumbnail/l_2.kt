package thumbnail

/** A reader's release (j) and its error check (t). */
interface l_2 {
    fun j()

    fun t()
}
