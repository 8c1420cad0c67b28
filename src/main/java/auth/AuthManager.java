/*
 * Holds the process-wide sign-in state in static fields and drives login, logout, reload and
 * account deletion through a social provider handler and optional server endpoints. init must run
 * first: it restores the saved user and cookie from PrefsStore, and until it has run, login,
 * logout, reloadUser and deleteUser return early without calling back. A login passes from the
 * provider handler to a user load and optional server exchange on one background thread, and its
 * result is posted to the main thread. Outcomes reach the caller's listeners and LoginAnalytics,
 * and failed server logins or expired tokens fall back to localLogout.
 */
package auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drarania.auth.result.AuthError;
import com.drarania.auth.result.LoginResult;
import com.drarania.auth.result.ProviderInfo;
import com.drarania.auth.result.UserProfile;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import auth.callback.AuthErrorListener;
import auth.callback.AuthResultListener;
import auth.callback.LoginListener;
import auth.callback.SuccessCallback;

import config.AuthConfig;
import config.AuthListener;

import http.HttpClient;
import http.HttpResponse;

import remote.UserRemote;

import app.social.login.ProviderId;
import app.social.login.SocialLoginHandler;
import app.social.login.SocialLoginRegistry;

import logging.AuthLog;
import app.storage.NetworkUtils;
import app.storage.PrefsStore;

/**
 * 登录管理类，可通过此类发起登录和登出。
 * 在使用此类前需调用{@link #init(AuthConfig, AuthListener)}方法初始化
 */
public class AuthManager {
    /**
     * Set once by init; it supplies the login and logout URLs, the context and the scopes, so
     * getContext and getScopes need init to have run.
     */
    private static AuthConfig config;
    private static AuthListener listener;
    /**
     * Session cookie from the last successful server login, stored under auth_cookie and sent as
     * the Cookie header on server logout; it stays empty when no server login has happened.
     */
    private static String cookie;
    /**
     * Handler for the provider chosen by the most recent startLogin that passed the network check;
     * onActivityResult forwards to it and the background login step reads its provider id.
     */
    private static SocialLoginHandler platform;
    /**
     * Null when signed out; written to PrefsStore under user_info after each successful load and
     * emptied there by clearLocalUser.
     */
    private static UserProfile currentUser;
    /**
     * volatile so that a check on another thread sees the flag once init has set it.
     */
    private static volatile boolean initialized;
    private static ExecutorService executor;
    /**
     * Bound to the main looper; listener callbacks are posted through it so callers receive them
     * on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The single-thread executor is created on first use, so background login and logout tasks run
     * one at a time in the order they are submitted.
     */
    private static ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    public static boolean hasCurrentUser() {
        return currentUser != null;
    }

    /**
     * 获取当前登录用户信息，在用户登录后可调用
     */
    public static UserProfile getCurrentUser() {
        return currentUser;
    }

    /**
     * SDK初始化
     */
    public static void init(AuthConfig c, AuthListener l) {
        AuthLog.debug("init");
        // A second init is ignored, so the first config and listener stay in effect.
        if (initialized) {
            AuthLog.debug("hasInit");
            return;
        }
        config = c;
        listener = l;
        AuthLog.setDebug(config.isDebug());

        // Restores the user and cookie saved by an earlier session, so a signed-in user survives
        // an app restart.
        currentUser = UserProfile.fromJson(PrefsStore.INSTANCE.getString("user_info", ""));
        cookie = PrefsStore.INSTANCE.getString("auth_cookie", "");
        // Must be set before reloadUser, which returns early while initialized is false.
        initialized = true;
        // A restored user is refreshed from the server; a failure here only logs, though
        // reloadUser itself signs the user out on codes 3002 or 3003.
        if (currentUser != null) {
            reloadUser(() -> AuthLog.debug("reload success when init"),
                    error -> AuthLog.warn("reload error when init. error = " + error));
        }
        if (AuthLog.isDebug()) {
            AuthLog.debug("currentUser: " + currentUser);
        }
    }

    /**
     * 登录
     */
    public static void login(ProviderId id, Activity activity,
                             LoginListener successListener, AuthErrorListener errorListener) {
        // Delegates with request code 0.
        startLogin(id, activity, successListener, errorListener, 0);
    }

    /**
     * 登录
     *
     * @param requestCode 传给三方平台登录的请求码
     */
    public static void startLogin(ProviderId id, Activity activity,
                                  LoginListener successListener, AuthErrorListener errorListener,
                                  int requestCode) {
        AuthLog.debug("login");
        if (!initialized) {
            AuthLog.warn("Has not init when login");
            return;
        }

        // Checked before a handler is chosen, so an offline attempt reports code 1001 and leaves
        // platform unchanged.
        if (!NetworkUtils.INSTANCE.isNetworkAvailable(getContext())) {
            notifyError(errorListener, 1001, "network is not valid");
            return;
        }
        // Kept in the static field so that a later onActivityResult reaches this provider.
        platform = SocialLoginRegistry.getHandler(id);

        // Each attempt gets fresh timings; the start is in epoch milliseconds, and onLoginSuccess
        // adds the server time.
        AuthTimings timings = new AuthTimings();
        timings.setStartTime(System.currentTimeMillis());
        platform.login(activity, new AuthResultListener() {
            @Override
            public void onAuthResult(boolean success, AuthTimings timings) {
                // The provider step has passed; the user load and server exchange follow on the
                // background thread.
                onLoginSuccess(success, successListener, errorListener, timings);
            }

            @Override
            public void onAuthFailure(AuthError error, AuthTimings timings) {
                // Reported with needLogout false, so a user who is already signed in stays in
                // place.
                handleLoginError(platform.getProviderId(), timings, errorListener, error, false);
            }
        }, timings, requestCode);
    }

    /**
     * Runs on the executor. It loads the profile for the current provider, then either finishes at
     * once when no login URL is configured, or posts the user's firebase token to the login
     * server, merges the returned data object into the profile and keeps the response cookie.
     * Success posts a LoginResult to the main thread and persists the user. Server failures report
     * code 4000 (non-200, with the HTTP message), 4001 (empty body) or 4002 (unparseable body),
     * and each of them signs out locally.
     */
    private static void onLoginSuccess(
            boolean success, LoginListener successListener,
            AuthErrorListener errorListener, AuthTimings timings) {
        getExecutor().execute(() -> {
            currentUser = UserRemote.loadUser(platform.getProviderId());
            currentUser.setProviderId(platform.getProviderId());

            // Computed before any server merge, so the has_email analytics field reflects the
            // provider profile.
            boolean validEmail = !TextUtils.isEmpty(currentUser.getEmail());
            if (TextUtils.isEmpty(config.getLoginUrl())) {
                LoginResult result = new LoginResult(success, currentUser);

                // Posted before the user is saved; the listener runs on the main thread while the
                // store write continues here.
                mainHandler.post(() -> successListener.onLoginResult(result));
                PrefsStore.INSTANCE.putString("user_info", currentUser.toJson());
                LoginAnalytics.reportLoginSuccess(platform.getProviderId(), validEmail, timings);
            } else {
                JSONObject body = new JSONObject();
                // A JSONException is only printed, and the request is still sent with the body as
                // built so far.
                try {
                    body.put("firebase_token", currentUser.getFirebaseToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpResponse response = new HttpClient.Builder()
                        .url(config.getLoginUrl())
                        .body(body.toString())
                        .build()
                        .execute();
                // Recorded right after the response and before the status check, so failure
                // reports also carry a server duration.
                timings.setServerTime(System.currentTimeMillis());
                if (response.code == HttpURLConnection.HTTP_OK) {
                    if (!TextUtils.isEmpty(response.body)) {
                        try {
                            JSONObject json = new JSONObject(response.body);
                            // Only the nested data object is merged; a missing data key throws and
                            // ends in code 4002.
                            JSONObject data = json.getJSONObject("data");
                            currentUser.updateFromJson(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            reportLoginError(platform.getProviderId(), timings, errorListener,
                                    4002, "data parse fail", true);
                            // Skips the success post; reportLoginError has already cleared the
                            // partly loaded user.
                            return;
                        }
                        LoginResult result = new LoginResult(success, currentUser);
                        result.setCookie(response.cookie);

                        mainHandler.post(() -> successListener.onLoginResult(result));
                        // Updates the static cookie and its stored copy in one assignment, so the
                        // next server logout sends it.
                        PrefsStore.INSTANCE.putString("auth_cookie", cookie = response.cookie);
                        PrefsStore.INSTANCE.putString("user_info", currentUser.toJson());
                        LoginAnalytics.reportLoginSuccess(platform.getProviderId(), validEmail, timings);
                    } else {
                        reportLoginError(platform.getProviderId(), timings, errorListener,
                                4001, "empty data", true);
                    }
                } else {
                    reportLoginError(platform.getProviderId(), timings, errorListener,
                            4000, response.message, true);
                }
            }
        });
    }

    /**
     * 当前用户登出，登出后需要重新调起{@link #login(ProviderId, Activity, LoginListener, AuthErrorListener)}拉起三方授权登录界面
     */
    public static void logout(SuccessCallback callback, AuthErrorListener errorListener) {
        if (!initialized) {
            AuthLog.error("Has not init when logout");
            return;
        }

        // With no user there is nothing to sign out, and the caller gets code 3001.
        if (currentUser == null) {
            notifyError(errorListener, 3001, "currentUser is null");
            LoginAnalytics.reportLogoutFailure("unknown", 1002, "currentUser is null");
            return;
        }
        // With no logout URL only local state is cleared, and the network check is skipped because
        // nothing is sent.
        if (TextUtils.isEmpty(config.getLogoutUrl())) {
            localLogout(callback, true);
        } else {
            if (!NetworkUtils.INSTANCE.isNetworkAvailable(getContext())) {
                notifyError(errorListener, 1001, "network is not valid");
                return;
            }
            getExecutor().execute(() -> {
                // The cookie is left out when empty, and the request is still sent.
                HashMap<String, String> headers = new HashMap<>();
                if (!TextUtils.isEmpty(cookie)) {
                    headers.put("Cookie", cookie);
                }
                HttpResponse response = new HttpClient.Builder()
                        .url(config.getLogoutUrl())
                        .headers(headers)
                        .build()
                        .execute();
                if (response.code == HttpURLConnection.HTTP_OK) {
                    AuthLog.debug("Server logout success.");
                    localLogout(callback, true);
                } else {
                    AuthLog.debug("Server logout fail. " + response.message);
                    notifyError(errorListener, 4000, response.message);
                    LoginAnalytics.reportLogoutFailure(currentUser.getProviderId(), 4000, response.message);
                }
            });
        }
    }

    /**
     * Logs out of every provider in the user's provider list, optionally reports a logout event,
     * then clears the in-memory and stored user and posts callback. Error paths pass needReport
     * false, so a failed login or reload is not counted as a logout.
     */
    private static void localLogout(SuccessCallback callback, boolean needReport) {
        if (currentUser == null) {
            AuthLog.error("currentUser is null when localLogout");
            return;
        }
        List<ProviderInfo> providerInfos = currentUser.getProviders();
        for (ProviderInfo info : providerInfos) {
            SocialLoginRegistry.getHandlerById(info.getProviderId()).logout();
        }
        // Reads the provider id before clearLocalUser sets currentUser to null.
        if (needReport) {
            LoginAnalytics.reportLogoutSuccess(currentUser.getProviderId());
        }
        clearLocalUser();
        mainHandler.post(callback::onSuccess);
    }

    /**
     * 三方登录结果回调
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null until the first startLogin that passes the network check.
        if (platform == null) {
            AuthLog.warn("Has not has init valid auth platform");
            return;
        }
        platform.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The error is posted to the main thread and reported as a login failure; with needLogout the
     * user is cleared through localLogout without a logout event.
     */
    private static void handleLoginError(String providerId, AuthTimings timings, AuthErrorListener errorListener,
                                         AuthError error, boolean needLogout) {
        postError(errorListener, error);
        LoginAnalytics.reportLoginFailure(providerId, error.getErrorCode(), error.getErrorMsg(), timings);
        if (needLogout) {
            localLogout(() -> AuthLog.debug("logout when login error"), false);
        }
    }

    private static void reportLoginError(String providerId, AuthTimings timings, AuthErrorListener errorListener,
                                         int errorCode, String msg, boolean needLogout) {
        AuthError error = new AuthError(errorCode, msg);
        handleLoginError(providerId, timings, errorListener, error, needLogout);
    }

    private static void notifyError(AuthErrorListener errorListener, int errorCode, String msg) {
        postError(errorListener, new AuthError(errorCode, msg));
    }

    private static void postError(AuthErrorListener errorListener, AuthError error) {
        mainHandler.post(() -> errorListener.onAuthError(error));
    }

    /**
     * Reloads the user first and, if that succeeds, asks the provider handler to delete the
     * account; on deletion the local user is cleared, callback is posted and success is reported.
     * Deletion errors are posted and reported, and reload errors go to the listener below.
     */
    private static void deleteRemoteUser(SocialLoginHandler socialHandler,
                                         SuccessCallback callback, AuthErrorListener errorListener) {
        if (!NetworkUtils.INSTANCE.isNetworkAvailable(getContext())) {
            notifyError(errorListener, 1001, "network is not valid");
            return;
        }
        UserRemote.reload(new SuccessCallback() {
            @Override
            public void onSuccess() {
                socialHandler.deleteUser(() -> {
                    clearUser();
                    mainHandler.post(callback::onSuccess);
                    LoginAnalytics.reportDeleteUserSuccess(socialHandler.getProviderId());
                }, error -> {
                    postError(errorListener, error);
                    LoginAnalytics.reportDeleteUserFailure(socialHandler.getProviderId(),
                            error.getErrorCode(), error.getErrorMsg());
                });
            }
        }, new AuthErrorListener() {
            @Override
            public void onAuthError(AuthError error) {
                // 用户已不存在时直接视为成功
                if (error.getErrorCode() == 3003 &&
                        "ERROR_USER_NOT_FOUND".equals(error.getErrorMsg())) {
                    clearUser();
                    mainHandler.post(callback::onSuccess);
                    return;
                }
                // Other reload errors are passed to errorListener from this callback without being
                // posted through mainHandler.
                errorListener.onAuthError(error);
            }
        });
    }

    /**
     * 从服务器重新拉取用户信息
     */
    public static void reloadUser(SuccessCallback callback, AuthErrorListener errorListener) {
        // Fetches fresh data through UserRemote.reload, then rebuilds and saves the local profile
        // before posting callback. Codes 3002 and 3003 count as lost authorization: the
        // AuthListener hears onTokenExpired with the user id, the user is cleared locally, and the
        // error still goes to errorListener.
        if (!initialized) {
            AuthLog.error("Has not init when reload");
            return;
        }
        if (currentUser == null) {
            notifyError(errorListener, 1002, "currentUser is null");
            return;
        }

        if (!NetworkUtils.INSTANCE.isNetworkAvailable(getContext())) {
            notifyError(errorListener, 1001, "network is not valid");
            return;
        }
        UserRemote.reload(new SuccessCallback() {
            @Override
            public void onSuccess() {
                reloadLocalUser();
                mainHandler.post(callback::onSuccess);
            }
        }, new AuthErrorListener() {
            @Override
            public void onAuthError(AuthError error) {
                int errorCode = error.getErrorCode();
                if (errorCode == 3002 ||
                        errorCode == 3003) {
                    // currentUser may already be null when this callback runs, and then an empty
                    // id is passed.
                    listener.onTokenExpired(currentUser == null ? "" : currentUser.getId(), error);
                    localLogout(() -> AuthLog.debug("logout when reload failed"), false);
                }
                // Posted in every case, also after the local logout above.
                postError(errorListener, error);
            }
        });
    }

    /**
     * Reloads the profile for the same provider, sets the provider id on it again and saves it; it
     * returns without doing anything when signed out.
     */
    private static void updateLocalUser() {
        if (currentUser == null) {
            return;
        }
        String providerId = currentUser.getProviderId();
        currentUser = UserRemote.loadUser(providerId);
        currentUser.setProviderId(providerId);
        PrefsStore.INSTANCE.putString("user_info", currentUser.toJson());
    }

    private static void clearLocalUser() {
        currentUser = null;
        PrefsStore.INSTANCE.putString("user_info", "");
    }

    /**
     * Package-private access to clearLocalUser.
     */
    static void clearUser() {
        clearLocalUser();
    }

    static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Package-private access to updateLocalUser.
     */
    static void reloadLocalUser() {
        updateLocalUser();
    }

    public static List<String> getScopes() {
        // Reads from config, so init must have run first.
        return config.getScopes();
    }

    public static Context getContext() {
        return config.getContext();
    }

    /**
     * 删除当前用户
     */
    public static void deleteUser(SuccessCallback callback, AuthErrorListener errorListener) {
        AuthLog.debug("deleteUser");
        if (!initialized) {
            AuthLog.error("Has not init when deleteUser");
            return;
        }
        if (currentUser == null) {
            notifyError(errorListener, 1002, "currentUser is null");
            LoginAnalytics.reportDeleteUserFailure("unknown", 1002, "currentUser is null");
            return;
        }
        // Deletion goes through the handler of the provider stored on the current user.
        SocialLoginHandler handler = SocialLoginRegistry.getHandlerById(currentUser.getProviderId());
        deleteRemoteUser(handler, callback, errorListener);
    }

    public static AuthListener getListener() {
        // Null before init; each LoginAnalytics report checks for null and then sends no event.
        return listener;
    }
}
