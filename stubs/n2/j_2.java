// Stand-in for ExoPlayer's SubtitleParser.Factory: j the one that supports no format.
package n2;

public interface j_2 {
    thumbnail.UnsupportedSubtitleParserFactory j = new thumbnail.UnsupportedSubtitleParserFactory();

    boolean supportsFormat(p0.p_2 format);

    /** The cue replacement behavior for the format. */
    int b(p0.p_2 format);

    l_2 d(p0.p_2 format);
}
