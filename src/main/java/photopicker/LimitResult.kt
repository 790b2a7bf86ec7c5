package photopicker

/** What happens when more items are picked than the limit. */
enum class LimitResult {
    TRUNCATE,
    ERROR,
}
