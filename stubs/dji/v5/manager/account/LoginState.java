// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.account;

public enum LoginState { LOGGED_IN, NOT_LOGGED_IN }
