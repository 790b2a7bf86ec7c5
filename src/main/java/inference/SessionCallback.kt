package inference

import io.flutter.plugin.common.BasicMessageChannel

/** Holds Dart's reply for a call on the open session. */
class SessionCallback(@JvmField val reply: BasicMessageChannel.Reply<Any?>)
