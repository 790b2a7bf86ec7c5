package app.reflect

import java.lang.reflect.Method

/**
 * Looks up `Throwable.addSuppressed(Throwable)` reflectively; null where the runtime lacks it.
 */
internal abstract class ThrowableReflect {
    companion object {
        @JvmField
        val addSuppressedMethod: Method?

        init {
            // This includes public and inherited methods only.
            val methods = Throwable::class.java.methods
            addSuppressedMethod =
                methods.firstOrNull {
                    // Matching both name and the single Throwable parameter picks exactly
                    // addSuppressed(Throwable).
                    it.name == "addSuppressed" &&
                        it.parameterTypes.size == 1 &&
                        it.parameterTypes[0] == Throwable::class.java
                }
            // getSuppressed is looked up as well; the result is not kept.
            methods.firstOrNull { it.name == "getSuppressed" }
        }
    }
}
