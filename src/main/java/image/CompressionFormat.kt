package image

/** The format a thumbnail is compressed to. */
enum class CompressionFormat {
    JPEG,
    PNG,
    WEBP_LOSSLESS,
}
