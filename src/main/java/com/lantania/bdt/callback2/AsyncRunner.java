package com.lantania.bdt.callback2;

import rx.j.e_2;

public class AsyncRunner<In, Out> {

    private Processor<In, Out> processor;

    public void run(final In param) {
        rx.b_2.b(param).d(new e_2<In, Out>() {
            @Override
            public Out a(In in) {
                if (processor != null) {
                    return processor.process(in);
                }
                return null;
            }
        }).k(rx.m.a_2.b())
                .e(rx.i.b.a_2.b())
                .j(new rx.j.b_2<Out>() {
                    @Override
                    public void a(Out out) {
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
