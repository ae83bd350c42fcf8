// Stand-in for the task library's continuation: the step run on a finished task.
package a;

public interface h<TIn, TOut> {
    TOut a(j<TIn> task) throws Exception;
}
