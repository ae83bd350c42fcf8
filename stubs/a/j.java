// Stand-in for the task library's task: here every task is already finished, with a result or an error.
package a;

import java.util.Collection;

public final class j<T> {
    private final T result;
    private final Exception error;

    private j(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    /** A task finished with the result. */
    public static <R> j<R> a(R result) {
        return new j<>(result, null);
    }

    /** A task that finishes when all do: faulted with the first error among them. */
    public static j<Void> a(Collection<? extends j<?>> tasks) {
        for (j<?> task : tasks) {
            if (task.e()) {
                return new j<>(null, task.g());
            }
        }
        return new j<>(null, null);
    }

    /** Runs the step on this task, faulted or not; its value or thrown error is the new task. */
    public <R> j<R> a(h<T, R> step) {
        try {
            return new j<>(step.a(this), null);
        } catch (Exception e) {
            return new j<>(null, e);
        }
    }

    /** Runs the step only on success; a faulted task passes its error on. */
    public <R> j<R> b(h<T, j<R>> step) {
        return e() ? new j<>(null, error) : d(step);
    }

    /** Runs the step on this task, faulted or not, and answers the task the step gives. */
    public <R> j<R> d(h<T, j<R>> step) {
        try {
            return step.a(this);
        } catch (Exception e) {
            return new j<>(null, e);
        }
    }

    public boolean e() {
        return error != null;
    }

    public T f() {
        return result;
    }

    public Exception g() {
        return error;
    }

    /** The same task under another result type (used on tasks whose result is null). */
    @SuppressWarnings("unchecked")
    public <R> j<R> j() {
        return (j<R>) this;
    }
}
