/*
 * An RxJava transformer that subscribes an Observable on the io scheduler and delivers its results
 * on the Android main thread.
 */
package me.prinerio.officialtwrpapp.reactive;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class IoMainTransformer implements Observable.Transformer {

    /**
     * A single shared instance; the class holds no state.
     */
    public static final IoMainTransformer INSTANCE = new IoMainTransformer();

    private IoMainTransformer() {}

    @Override
    public final Object call(Object observable) {
        // The argument must be an Observable; anything else throws ClassCastException.
        return ((Observable) observable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
