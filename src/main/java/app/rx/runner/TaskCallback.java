/*
 * Background work producing T, with handlers for its result or failure.
 */
package app.rx.runner;

public interface TaskCallback<T> {
    T call();
    void onSuccess(T t);
    void onError();
}
