/*
 * Turns broadcasts into an RxJava stream. Each subscription registers its own receiver with the
 * given context and filter, and passes every received intent to onNext. On dispose, that receiver
 * is unregistered through the emitter's cancellable. Nothing here calls onComplete or onError, so
 * the stream never ends by itself.
 */
package com.brivirel.sessiontracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

/**
 * The broadcasts matching a filter as an Observable: the receiver is registered on subscribe and
 * unregistered on dispose.
 */
public final class BroadcastObservable {

    public static Observable<Intent> create(final Context context, final IntentFilter filter) {
        return Observable.create(new ObservableOnSubscribe<Intent>() {
            @Override
            public void subscribe(final ObservableEmitter<Intent> emitter) {
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        emitter.onNext(intent);
                    }
                };
                // Registered without a handler, so onReceive, and therefore onNext, runs on the
                // main thread.
                context.registerReceiver(receiver, filter);
                // Ties unregistering to disposal, so each subscriber's receiver lives only as long
                // as its subscription.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        context.unregisterReceiver(receiver);
                    }
                });
            }
        });
    }
}
