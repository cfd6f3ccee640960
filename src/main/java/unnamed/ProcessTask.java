/*
 * Turns a Job into a cold Observable: nothing runs until subscription, and each subscription runs
 * the job again with a callback that forwards to that subscriber. A job that throws reaches the
 * subscriber as onError.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;

/** A video job that runs when subscribed and emits its output path. */
public final class ProcessTask {

    public interface Job {
        void run(VideoTaskCallback callback) throws Exception;
    }

    private final Observable<String> observable;

    private ProcessTask(Observable<String> observable) {
        this.observable = observable;
    }

    public static ProcessTask create(Job job) {
        return new ProcessTask(Observable.create(emitter -> job.run(new VideoTaskCallback() {
            @Override
            public void onSuccess(String outputPath) {
                emitter.onNext(outputPath);
            }

            @Override
            public void onComplete() {
                emitter.onComplete();
            }

            @Override
            public void onError(Throwable error) {
                // tryOnError drops an error that arrives after disposal or termination instead of
                // passing it to RxJava's global error handler.
                emitter.tryOnError(error);
            }
        })));
    }

    public Observable<String> subscribeOn(Scheduler scheduler) {
        return observable.subscribeOn(scheduler);
    }
}
