// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.account;

import android.content.Context;

import dji.v5.common.callback.CommonCallbacks;
import dji.v5.sim.SimAircraft;
import dji.v5.sim.SimError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The DJI account starts logged out. A log-in succeeds (and tells the listeners) unless the
 * system property dji.sim.login is "false". A listener hears the current state when added.
 */
public class UserAccountManager {
    private static final UserAccountManager INSTANCE = new UserAccountManager();

    private final List<LoginInfoUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile LoginState state = LoginState.NOT_LOGGED_IN;

    private UserAccountManager() {
        SimAircraft.register(new SimAircraft.Part() {
            @Override
            public void reset() {
                listeners.clear();
                state = LoginState.NOT_LOGGED_IN;
            }
        });
    }

    public static UserAccountManager getInstance() {
        return INSTANCE;
    }

    public void logInDJIUserAccount(Context context, boolean isForce, CommonCallbacks.CompletionCallback callback) {
        if ("false".equalsIgnoreCase(System.getProperty("dji.sim.login", "true"))) {
            callback.onFailure(new SimError("LOGIN_FAILED", "The DJI account log-in failed"));
            return;
        }
        state = LoginState.LOGGED_IN;
        callback.onSuccess();
        for (LoginInfoUpdateListener listener : listeners) {
            listener.onLoginInfoUpdate(new LoginInfo(state));
        }
    }

    public void addLoginInfoUpdateListener(LoginInfoUpdateListener listener) {
        listeners.add(listener);
        listener.onLoginInfoUpdate(new LoginInfo(state));
    }
}
