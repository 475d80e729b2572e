/*
 * Moves caller work off the main thread with RxJava and hands the outcome back for UI-side
 * handling. runAsync sends the value of call() to onSuccess, or any failure to onError. runTask
 * feeds a plain BackgroundTask through the same path and ignores the outcome.
 */
package app.rx.runner;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class Task {
    /**
     * 异步执行线程
     */
    public static <T> void runAsync(final TaskCallback<T> taskCallback) {
        // call() runs on the io scheduler; the result is delivered on the main thread
        Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> observableEmitter) throws Exception {
                // Exceptions thrown by call() reach onError through Observable.create, and in
                // RxJava 2 a null result also ends in onError.
                observableEmitter.onNext(taskCallback.call());
                observableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(T t) {
                taskCallback.onSuccess(t);
            }

            @Override
            public void onError(Throwable throwable) {
                // The throwable is dropped, so the callback only learns that the work failed.
                taskCallback.onError();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public static void runTask(final BackgroundTask task) {
        Task.runAsync(new TaskCallback<Integer>() {
            @Override
            public Integer call() {
                task.run();
                // A non-null value is required because RxJava rejects null items.
                return 0;
            }

            @Override
            public void onSuccess(Integer o) {

            }

            @Override
            public void onError() {

            }
        });
    }

}
