/*
 * Process-wide event bus: post pushes any object into one PublishSubject, and toObservable filters
 * the stream by class. Subscribers get only events posted after they subscribe.
 */
package com.brilavex.provincialgovernment.android.net.bus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {

    private static volatile RxBus instance;

    private RxBus() {
    }

    /**
     * Double-checked locking on the volatile field creates a single instance even when several
     * threads call at once.
     */
    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }

        return instance;
    }

    /**
     * toSerialized lets post be called from several threads without breaking the subject's call
     * order.
     */
    private Subject<Object> subject = PublishSubject.create().toSerialized();

    public void post(Object object) {
        subject.onNext(object);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return subject.ofType(eventType);
    }

}
