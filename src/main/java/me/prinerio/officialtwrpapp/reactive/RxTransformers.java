package me.prinerio.officialtwrpapp.reactive;

import rx.Observable;

public abstract class RxTransformers {


    /**
     * Returns the shared transformer that applies the subscribe and observe schedulers
     * to an observable. The transformer holds no state, so the same instance can be
     * used more than once.
     *
     * @param <T> transformer type
     * @return transformer
     */
    public static <T> Observable.Transformer<T, T> asyncTransformer() {
        // One raw instance is returned for every T, so nothing is allocated per call.
        return IoMainTransformer.INSTANCE;
    }
}
