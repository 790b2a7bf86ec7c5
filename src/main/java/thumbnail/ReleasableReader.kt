package thumbnail

/** A reader's release and its error check. */
interface ReleasableReader {
    fun release()

    fun maybeThrowError()
}
