// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager;

import dji.sdk.keyvalue.key.DJIKey;
import dji.v5.common.callback.CommonCallbacks;
import dji.v5.sim.SimAircraft;
import dji.v5.sim.SimError;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The simulated aircraft's values, one per key and component index. Every call, callback and
 * listener runs at once on the caller's thread; listeners hear a value when it changes, and each
 * time the aircraft reports it (SimAircraft's telemetry).
 */
public class KeyManager {
    private static final KeyManager INSTANCE = new KeyManager();

    private final Map<DJIKey<?>, Object> values = new ConcurrentHashMap<>();
    private final List<Listening> listenings = new CopyOnWriteArrayList<>();

    private record Listening(DJIKey<?> key, Object holder, CommonCallbacks.KeyListener<Object> listener) {
    }

    private KeyManager() {
        SimAircraft.register(new SimAircraft.Part() {
            @Override
            public void reset() {
                values.clear();
                listenings.clear();
            }

            @Override
            public void report(DJIKey<?> key, Object value) {
                tell(key, values.put(key, value), value);
            }
        });
    }

    public static KeyManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(DJIKey<T> key) {
        return (T) values.get(key);
    }

    public <T> T getValue(DJIKey<T> key, T defaultValue) {
        T value = getValue(key);
        return value != null ? value : defaultValue;
    }

    /** Asks the aircraft: fails while it is not connected or has no value for the key. */
    public <T> void getValue(DJIKey<T> key, CommonCallbacks.CompletionCallbackWithParam<T> callback) {
        T value = getValue(key);
        if (!SimAircraft.isConnected()) {
            callback.onFailure(SimError.NOT_CONNECTED);
        } else if (value == null) {
            callback.onFailure(SimError.NO_VALUE);
        } else {
            callback.onSuccess(value);
        }
    }

    /** Stores the value (null removes it), tells the key's listeners if it changed, then answers. */
    public <T> void setValue(DJIKey<T> key, T value, CommonCallbacks.CompletionCallback callback) {
        Object old = value == null ? values.remove(key) : values.put(key, value);
        if (!Objects.equals(old, value)) {
            tell(key, old, value);
        }
        SimAircraft.valueSet(key);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void tell(DJIKey<?> key, Object old, Object value) {
        for (Listening l : listenings) {
            if (l.key.equals(key)) {
                l.listener.onValueChange(old, value);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void listen(DJIKey<T> key, Object holder, CommonCallbacks.KeyListener<T> listener) {
        listenings.add(new Listening(key, holder, (CommonCallbacks.KeyListener<Object>) listener));
    }

    public void cancelListen(DJIKey<?> key, Object holder) {
        listenings.removeIf(l -> l.key.equals(key) && Objects.equals(l.holder, holder));
    }

    public <P, R> void performAction(DJIKey.ActionKey<P, R> key, CommonCallbacks.CompletionCallbackWithParam<R> callback) {
        performAction(key, null, callback);
    }

    /** Runs the action on the simulated aircraft (see SimAircraft), which answers the callback. */
    public <P, R> void performAction(DJIKey.ActionKey<P, R> key, P param, CommonCallbacks.CompletionCallbackWithParam<R> callback) {
        SimAircraft.perform(key, param, callback);
    }
}
