/*
 * Polls the flight controller on an RxJava interval and tells a callback whether the motors are
 * off, then stops polling once they are. startListener reads the go-home status once and starts a
 * poll if the aircraft is returning home or landing, or if the period is 5. Otherwise it starts a
 * poll only when the period is 2, and it logs "not going home" in every case. Each tick calls
 * areMotorsOff and skips the callback unless that gives a Boolean. The subscription field holds
 * the running poll, so both dispose() and a fresh start cancel it.
 */
package com.yt.ythyflylibrary.base.utils

import android.util.Log
import com.yt.ythyflylibrary.base.component.App
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.flightcontroller.GoHomeState
import dji.v5.manager.KeyManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class AircraftGoingHomeListener {

    /**
     * Holds only the latest polling subscription; starting a new poll stops the previous one first,
     * so dispose() can always stop polling.
     */
    private var subscription: Disposable? = null

    /**
     * Returns Any rather than Boolean: the string "null" when disconnected, otherwise the inverse
     * of KeyAreMotorsOn, where a missing value counts as off (null → false → true).
     */
    private fun areMotorsOff(): Any {
        //不用管，意思就是是否处于非停止转子模式，即非失速状态
        val isOn = KeyManager.getInstance()
            .getValue(KeyTools.createKey(FlightControllerKey.KeyAreMotorsOn)) ?: false

        return if (!App.isConnect()) "null" else !isOn
    }

    fun dispose() {
        subscription?.dispose()
    }

    fun startListener(period: Long, callback: AircraftFlyingCallback) {
        val goHomeState = KeyManager.getInstance()
            .getValue(KeyTools.createKey(FlightControllerKey.KeyGoHomeStatus))

        // The go-home status above is read before this check, so it may be null; the method then
        // returns here without polling.
        if (!App.isConnect()) {
            Log.e("startListener", "getProductInstance == null")
            return
        }
        // The period is compared as text, so 5L matches "5". A period of 5 polls even when not
        // going home.
        if (goHomeState == GoHomeState.RETURNING_TO_HOME || goHomeState == GoHomeState.LANDING || period.toString() == "5") {
            Observable.interval(period, TimeUnit.SECONDS)
                .doOnSubscribe { d -> subscription?.dispose(); subscription = d }
                .subscribe({
                    Log.e("startListener", "onNext");
                    val isAtHome = areMotorsOff()
                    // A disconnected tick yields "null", so no callback fires and polling
                    // continues.
                    if (isAtHome is Boolean) {
                        callback.isAircraftFlying(isAtHome)
                        // Motors off ends the poll, so the callback gets true at most once per
                        // poll.
                        if (isAtHome) {
                            dispose()
                        }
                    }
                }, {

                }, {

                }, {

                })
        } else {
            // Period 2 starts polling even though the aircraft is not returning. The log below
            // still runs in that case.
            if (period.toString() == "2") {
                Observable.interval(period, TimeUnit.SECONDS)
                    .doOnSubscribe { d -> subscription?.dispose(); subscription = d }
                    .subscribe({
                        Log.e("startListener", "onNext");
                        val isAtHome = areMotorsOff()
                        if (isAtHome is Boolean) {
                            callback.isAircraftFlying(isAtHome)
                            if (isAtHome) {
                                dispose()
                            }
                        }
                    }, {

                    }, {

                    }, {

                    })
            }
            Log.e("startListener", "startListener: is not going home")
        }
    }

    interface AircraftFlyingCallback {
        fun isAircraftFlying(isAtHome: Boolean)
    }

    companion object {

        /**
         * Builds a new listener on every call, so callers must keep the returned instance to
         * dispose its poll.
         */
        @JvmStatic
        fun getInstance(): AircraftGoingHomeListener {
            return AircraftGoingHomeListener()
        }

    }


}
