package thumbnail

/** The subtitle parser factory that supports no format: `n2.j_2.j`. */
class UnsupportedSubtitleParserFactory : n2.j_2 by ThumbnailProvider()
