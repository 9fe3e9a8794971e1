package com.yt.ythyflylibrary.base.component;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

import com.yt.ythyflylibrary.base.greendaodb.DaoMaster;
import com.yt.ythyflylibrary.base.greendaodb.DaoSession;
import com.yt.ythyflylibrary.base.surround.FlyMode;
import com.yt.ythyflylibrary.base.utils.Constants;
import com.yt.ythyflylibrary.base.utils.MySQLiteOpenHelper;
import com.yt.ythyflylibrary.base.utils.ProductUtils;

import org.greenrobot.eventbus.EventBus;

import dji.sdk.keyvalue.key.AirLinkKey;
import dji.sdk.keyvalue.key.BatteryKey;
import dji.sdk.keyvalue.key.CameraKey;
import dji.sdk.keyvalue.key.FlightControllerKey;
import dji.sdk.keyvalue.key.GimbalKey;
import dji.sdk.keyvalue.key.KeyTools;
import dji.sdk.keyvalue.key.ProductKey;
import dji.sdk.keyvalue.key.RemoteControllerKey;
import dji.v5.common.error.IDJIError;
import dji.v5.common.register.DJISDKInitEvent;
import dji.v5.manager.KeyManager;
import dji.v5.manager.SDKManager;
import dji.v5.manager.account.LoginState;
import dji.v5.manager.account.UserAccountManager;
import dji.v5.manager.interfaces.SDKManagerCallback;

/**
 * The flying library's application: the greenDAO database, the DJI SDK registration and the
 * aircraft's connection state. On connection and disconnection it posts the sticky EventBus
 * strings "1" and "0" that the screens wait for.
 */
public class App extends Application {
    private static App instance;
    /** The route mode of the task being planned or flown. */
    public static FlyMode FLY_MODE = FlyMode.LINE_POINT;
    /** Whether the DJI account is logged in. */
    public static boolean dajilogin;
    private static ProductUtils.Companion.ProductBean product;

    public DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // utilcodex: what its AAR's provider does at a device start (the host starts no provider)
        Utils.init(this);
        initGreenDao();
        registerDJI();
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public void initGreenDao() {
        daoSession = new DaoMaster(new MySQLiteOpenHelper(this, Constants.DB_NAME).getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    private void registerDJI() {
        SDKManager.getInstance().init(this, new SDKManagerCallback() {
            @Override
            public void onRegisterSuccess() {
                UserAccountManager.getInstance().addLoginInfoUpdateListener(info ->
                        dajilogin = info != null && info.getLoginState() == LoginState.LOGGED_IN);
            }

            @Override
            public void onRegisterFailure(IDJIError error) {
            }

            @Override
            public void onProductDisconnect(int productId) {
                EventBus.getDefault().postSticky("0");
            }

            @Override
            public void onProductConnect(int productId) {
                EventBus.getDefault().postSticky("1");
            }

            @Override
            public void onProductChanged(int productId) {
            }

            @Override
            public void onInitProcess(DJISDKInitEvent event, int totalProcess) {
                if (event == DJISDKInitEvent.INITIALIZE_COMPLETE) {
                    SDKManager.getInstance().registerApp();
                }
            }

            @Override
            public void onDatabaseDownloadProgress(long current, long total) {
            }
        });
    }

    /**
     * Whether the connected product is one the library flies. {@code recheck} reads the product
     * type again (on each connection change); otherwise the last answer stands.
     */
    public static boolean isAdapterProduct(boolean recheck) {
        if (recheck || product == null) {
            product = ProductUtils.Companion.isProductAdapterV5();
        }
        return product.getFlag();
    }

    /** The mission file name (without .kmz) that the waypoint missions of this mode use. */
    public static String getKMZName(FlyMode mode) {
        return mode.name().toLowerCase();
    }

    private static boolean isTrue(Boolean value) {
        return value != null && value;
    }

    /** Whether the aircraft is connected. */
    public static boolean isConnect() {
        return isTrue(KeyManager.getInstance().getValue(KeyTools.createKey(ProductKey.KeyConnection)));
    }

    public static boolean isFlightControllerConnected() {
        return isTrue(KeyManager.getInstance().getValue(KeyTools.createKey(FlightControllerKey.KeyConnection)));
    }

    public static boolean isGimbalConnected() {
        return isTrue(KeyManager.getInstance().getValue(KeyTools.createKey(GimbalKey.KeyConnection)));
    }

    public static boolean isCameraConnected() {
        return isTrue(KeyManager.getInstance().getValue(KeyTools.createKey(CameraKey.KeyConnection)));
    }

    public static boolean isAirLinkConnected() {
        return isTrue(KeyManager.getInstance().getValue(KeyTools.createKey(AirLinkKey.KeyConnection)));
    }

    public static boolean isBatteryConnected() {
        return isTrue(KeyManager.getInstance().getValue(KeyTools.createKey(BatteryKey.KeyConnection)));
    }

    public static boolean isLeftBatteryConnected() {
        return isTrue(KeyManager.getInstance().getValue(KeyTools.createKey(BatteryKey.KeyConnection, 0)));
    }

    public static boolean isRightBatteryConnected() {
        return isTrue(KeyManager.getInstance().getValue(KeyTools.createKey(BatteryKey.KeyConnection, 1)));
    }

    public static boolean isRemoteControllerConnected() {
        return isTrue(KeyManager.getInstance().getValue(KeyTools.createKey(RemoteControllerKey.KeyConnection)));
    }

    /** Whether the aircraft is in the air. */
    public static boolean isFlyIng() {
        return isTrue(KeyManager.getInstance().getValue(KeyTools.createKey(FlightControllerKey.KeyIsFlying)));
    }
}
