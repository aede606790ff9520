/*
 * Runs one processing step on an IO thread and hands its result to the Android main thread. run
 * wraps the input in a single-item Observable, calls process on Schedulers.io(), then calls
 * onResult after observeOn(mainThread).
 */
package com.lantania.bdt.callback2;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AsyncRunner<In, Out> {

    private Processor<In, Out> processor;

    public void run(final In param) {
        Observable.just(param).map(new Func1<In, Out>() {
            @Override
            public Out call(In in) {
                // The field is read when the IO thread runs, not when run is called. A processor
                // cleared before then makes the step emit null, and onResult is then skipped if
                // the processor is still null.
                if (processor != null) {
                    return processor.process(in);
                }
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Out>() {
                    @Override
                    public void call(Out out) {
                        if (processor != null) {
                            processor.onResult(out);
                        }
                    }
                });
    }

    public void setProcessor(Processor<In, Out> processor) {
        this.processor = processor;
    }

    public interface Processor<In, Out> {
        Out process(In param);

        void onResult(Out out);
    }
}
