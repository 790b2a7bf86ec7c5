// Stand-in for Kotlin's Result checks as the shrinker named them: a coroutine's failed resume value is thrown.
package results;

public final class ResultChecks {
    public static void throwIfFailure(Object value) {
        kotlin.ResultKt.throwOnFailure(value);
    }
}
