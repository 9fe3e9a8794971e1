/*
 * Wraps an RxJava BehaviorProcessor that starts with a default value. Subscribers from toFlowable
 * receive the current value and then each value passed to onNext.
 */
package com.yt.ythyflylibrary.base.utils.v5;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.processors.BehaviorProcessor;

public final class DataProcessor<T> {
    private final BehaviorProcessor<T> processor;
    private final T                    defaultValue;
    
    private DataProcessor(T defaultTValue) {
        processor = BehaviorProcessor.createDefault(defaultTValue);
        defaultValue = defaultTValue;
    }
    
    
    public static <T> DataProcessor<T> create(T value) {
        return new DataProcessor<>(value);
    }
    
    /**
     * BehaviorProcessor.getValue returns null once onError or onComplete has been called, so a
     * finished processor still reports the default.
     */
    public T getValue() {
        T value = processor.getValue();
        if (value == null) {
            return defaultValue;
        } else {
            return value;
        }
    }
    
    public void onNext(T t) {
        processor.onNext(t);
    }
    
    public void onError(Throwable e) {
        processor.onError(e);
    }
    
    public void onComplete() {
        processor.onComplete();
    }
    
    public Flowable<T> toFlowable() {
        // Dropping old values on both sides of observeOn means a slow subscriber skips
        // intermediate values and gets only the newest, delivered on
        // SchedulerProvider.computation().
        return processor.onBackpressureLatest().observeOn(SchedulerProvider.computation()).onBackpressureLatest();
    }
}
