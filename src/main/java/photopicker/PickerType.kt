package photopicker

/** What the picker picks. */
enum class PickerType {
    IMAGE,
    VIDEO,
}
