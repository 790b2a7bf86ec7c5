// Stand-in for ExoPlayer's DefaultTsPayloadReaderFactory: its flags and closed-caption formats.
package w2;

import java.util.List;

public final class f_2 {
    public final int flags;
    public final List<?> closedCaptionFormats;

    public f_2(int flags, List<?> closedCaptionFormats) {
        this.flags = flags;
        this.closedCaptionFormats = closedCaptionFormats;
    }
}
