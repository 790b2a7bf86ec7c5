// Stand-in for Kotlin's Result.Failure as the shrinker named it: the failed outcome's exception.
package core;

public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
