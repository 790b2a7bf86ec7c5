package events

/** What a stream to Dart reports on; its name is the code of the stream's errors. */
enum class EventAction { FILE, DIRECTORY }
