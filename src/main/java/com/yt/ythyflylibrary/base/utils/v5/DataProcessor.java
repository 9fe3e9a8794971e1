package com.yt.ythyflylibrary.base.utils.v5;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.processors.BehaviorProcessor;

public final class DataProcessor<T> {
    private final BehaviorProcessor<T> BH;
    private final T                    T;
    
    private DataProcessor(T defaultTValue) {
        BH = BehaviorProcessor.createDefault(defaultTValue);
        T = defaultTValue;
    }
    
    
    public static <T> DataProcessor<T> create(T value) {
        return new DataProcessor<>(value);
    }
    
    /**
     * Falls back to the initial value when the processor holds none, as after onError or
     * onComplete.
     */
    public T getValue() {
        T value = BH.getValue();
        if (value == null) {
            return T;
        } else {
            return value;
        }
    }
    
    public void onNext(T t) {
        BH.onNext(t);
    }
    
    public void onError(Throwable e) {
        BH.onError(e);
    }
    
    public void onComplete() {
        BH.onComplete();
    }
    
    /**
     * Delivery moves to SchedulerProvider.computation(); slow subscribers keep only the newest
     * value, and new subscribers first get the current one.
     */
    public Flowable<T> toFlowable() {
        return BH.onBackpressureLatest().observeOn(SchedulerProvider.computation()).onBackpressureLatest();
    }
}
