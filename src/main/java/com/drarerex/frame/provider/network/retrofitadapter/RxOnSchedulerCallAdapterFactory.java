/*
 * Wraps Retrofit's standard RxJava 2 adapter so that each call's stream goes through one
 * Observable hook. Every reactive result is turned into an Observable, passed to
 * getCustomizedObservable with the service method's annotations, then turned back into the type
 * the method declares. The default hook subscribes on the io scheduler and observes on the Android
 * main thread, so a subclass that overrides it must add those itself if it still wants them.
 */
package com.drarerex.frame.provider.network.retrofitadapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * RxJava 2 calls that run on the io scheduler and deliver on the main thread. Subclasses may
 * change each call's stream in getCustomizedObservable (retries, for example).
 */
public class RxOnSchedulerCallAdapterFactory extends CallAdapter.Factory {

    private final RxJava2CallAdapterFactory original = RxJava2CallAdapterFactory.create();

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
        final CallAdapter<Object, Object> delegate =
                (CallAdapter<Object, Object>) original.get(returnType, annotations, retrofit);
        // The standard factory returns null for return types that are not RxJava types; passing
        // that null on lets Retrofit ask the next adapter factory.
        if (delegate == null) {
            return null;
        }
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return delegate.responseType();
            }

            @Override
            public Object adapt(@NonNull Call<Object> call) {
                Object adapted = delegate.adapt(call);
                // Single and Completable go through Observable and back with fromObservable, and a
                // Maybe comes back with singleElement. A Flowable loses backpressure as an
                // Observable, so it is buffered when it is turned back.
                if (adapted instanceof Single) {
                    return Single.fromObservable(getCustomizedObservable(((Single<?>) adapted).toObservable(), annotations));
                } else if (adapted instanceof Completable) {
                    return Completable.fromObservable(getCustomizedObservable(((Completable) adapted).toObservable(), annotations));
                } else if (adapted instanceof Maybe) {
                    return getCustomizedObservable(((Maybe<?>) adapted).toObservable(), annotations).singleElement();
                } else if (adapted instanceof Flowable) {
                    return getCustomizedObservable(((Flowable<?>) adapted).toObservable(), annotations)
                            .toFlowable(BackpressureStrategy.BUFFER);
                } else if (adapted instanceof Observable) {
                    return getCustomizedObservable((Observable<?>) adapted, annotations);
                }
                // Any other adapted value is returned unchanged and does not go through the
                // scheduler hook.
                return adapted;
            }
        };
    }

    protected Observable<?> getCustomizedObservable(Observable<?> original, Annotation[] annotations) {
        return original.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
