/*
 * Central Android SDK entry point: a process-wide singleton that initializes against a configured
 * server, registers and logs in players, reports roles and starts payment screens. initApplication
 * must run first because parseparam fills gameId, packetId, paramAppKey and the init URL that
 * every later request reads. initSDK then loads device identifiers and calls requestInit, whose
 * reply comes back through this class's own onSuccess/onFailure; handleInitResult stores the
 * server-issued keys and URLs that the login, register, bind and pay calls sign and post with.
 * Static flags such as initialized and loggedIn gate those calls, and a failed init can fall back
 * to a backup config address.
 */
package com.quarerel.westwu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.model.InitResult;
import app.model.LocalAccountInfo;
import app.model.UserInfoResult;
import app.model.BaseResult;

import app.payment.ResultCallback;
import app.payment.HttpRequestTask;
import app.payment.VolleyRequestTask;
import app.payment.VolleyResponseListener;
import app.payment.VolleyErrorListener;
import app.payment.PostStringRequest;
import app.payment.BatchLoadCallback;
import app.payment.ResponseJsonParser;

import app.api.RoleSubmitCallback;
import app.api.ResultParser;

import account.AccountStore;

import app.dialog.RequestLogger;

import billing.BillingManager;
import billing.ConnectionListener;

import com.android.billingclient.api.BillingClient;
import com.android.volley.Request;
import com.appsflyer.AppsFlyerLib;
import com.blackcat.championsdk.R;
import com.quarerel.westwu.broadcast.NetStatusReceiver;
import com.quarerel.westwu.listener.MountainSdkLoginListener;
import com.quarerel.westwu.listener.SdkInitListener;
import com.quarerel.westwu.network.ResponseParser;
import com.quarerel.westwu.ui.activity.GaFaceActivity;
import com.quarerel.westwu.ui.activity.ToCostActivity;
import com.quarerel.westwu.utils.Cons;
import com.quarerel.westwu.utils.NormalUtil;
import com.quarerel.westwu.utils.Rsa;

import champion.sdk.AesCipher;
import champion.sdk.ExecutorHolder;
import champion.sdk.NetUtil;
import champion.sdk.Preferences;
import champion.sdk.LogCleaner;
import champion.sdk.Logger;
import champion.sdk.PayApi;
import champion.sdk.FileUtil;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要业务 api
 */
public class AgXjlSDK implements ResultCallback {

    /**
     * Set true by onResume and false by onPause; nothing else in this class reads it.
     */
    public boolean resumed = false;
    /**
     * Only ever cleared, by onPause; nothing in this class sets it to true.
     */
    public boolean pausedFlag = false;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built object to
     * another thread.
     */
    public static volatile AgXjlSDK instance;

    /**
     * Context captured on the first getInstance call only; later calls with other contexts keep
     * this one, and notifyLogin casts it to Activity.
     */
    public Context context;

    /**
     * Static so the caller's listeners outlive instance creation; login stores its listener even
     * when no instance exists yet.
     */
    public static SdkInitListener initListener;
    public static MountainSdkLoginListener loginListener;

    /**
     * Filled by parseparam from the decrypted channel parameters; stays null until initApplication
     * runs.
     */
    public static String gameId;
    public static String packetId = "1";
    public static String paramAppKey;

    /**
     * sdk初始化的时间戳，非登录
     */
    public int initTimestamp;
    /**
     * Copied from initTimestamp during initSDK, so both hold the same epoch second.
     */
    public int startTimestamp;
    /**
     * Read from system settings in initSDK and sent with every account and init request.
     */
    public String androidId;
    public String officialWebsite;
    public String deviceId;
    /**
     * appKey, secretKey, accountUrl and payUrl all come from a successful init reply in
     * handleInitResult; before that they are null and requests built with them cannot succeed.
     */
    public String appKey;
    public String secretKey;
    public String accountUrl;
    public String payUrl;
    /**
     * Set true only in handleInitResult and false in onFailure; pay, login, register and bind all
     * refuse or re-init while it is false.
     */
    public static boolean initialized = false;
    /**
     * Checked by bindThird and submitRole; this class never assigns it, so it must be set from
     * outside.
     */
    public static boolean loggedIn = false;

    /**
     * Payment type codes from the init reply's "ptl" array; values 1 or 5 trigger Google Play
     * billing setup.
     */
    public List<Integer> paymentTypeList;

    /**
     * The logged-in local account; pay, bindThird and submitRole read its userId, and it is chosen
     * in initAccountList.
     */
    public LocalAccountInfo currentAccount = null;
    public ArrayList<LocalAccountInfo> accountList = new ArrayList<>();

    /**
     * Set true when a backup init reply has loginCache 1, and reset to false at every initSDK
     * call.
     */
    public static boolean needLogin = false;

    /**
     * localSessionId is generated lazily by getSessionId and then reused for the life of the
     * process.
     */
    public static String pendingToken = "";
    public static String localSessionId = "";
    public static String gameVersion = "";

    /**
     * True while the backup config address is in use; it stops further fallbacks and tells
     * onSuccess to apply the stricter backup rules. requestInit resets it.
     */
    public static volatile boolean usingBackupInit;
    /**
     * 网络状态变化后置为 false
     */
    public static volatile boolean networkReady;
    /**
     * 闪屏页读到的应用包名
     */
    public static String packageName = "";
    /**
     * Wall-clock millis of the previous init failure; starts at 0, so the very first failure never
     * counts as "recent".
     */
    public long lastFailureTime;

    public AgXjlSDK(Context context) {
        this.context = context;
    }

    /**
     * Lazy singleton with double-checked locking; the context argument is ignored once the
     * instance exists.
     */
    public static AgXjlSDK getInstance(Context context) {
        if (instance == null) {
            synchronized (AgXjlSDK.class) {
                if (instance == null) {
                    instance = new AgXjlSDK(context);
                }
            }
        }
        return instance;
    }

    /**
     * Turns the init reply JSON into an InitResult, mapping the short keys "al", "pl", "ak", "sk"
     * and "ptl" to accountUrl, payUrl, appKey, secretKey and the payment type list.
     */
    public ResponseParser<InitResult> initParser = new ResponseParser<InitResult>() {
        @Override
        public InitResult getResponse(String response) {
            InitResult result;
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing "data" object still yields a result, with an InitData whose fields
                // keep their defaults.
                JSONObject dataJson = jsonObject.optJSONObject("data");

                result = new InitResult();
                InitResult.InitData initData = new InitResult.InitData();
                if (dataJson != null) {
                    initData.deviceId = dataJson.optString("deviceId");
                    initData.configValid = dataJson.optInt("configValid");
                    initData.loginCache = dataJson.optInt("loginCache");
                    initData.accountUrl = dataJson.optString("al");
                    initData.payUrl = dataJson.optString("pl");
                    initData.appKey = dataJson.optString("ak");
                    initData.secretKey = dataJson.optString("sk");
                    JSONArray paymentTypeJsonArray = dataJson.optJSONArray("ptl");
                    ArrayList<Integer> paymentTypeList = new ArrayList<>();
                    // A missing "ptl" array gives an empty list rather than null.
                    for (int i = 0; paymentTypeJsonArray != null && i < paymentTypeJsonArray.length(); i++) {
                        paymentTypeList.add(paymentTypeJsonArray.getInt(i));
                    }
                    initData.paymentTypeList = paymentTypeList;
                }
                result.initData = initData;
                result.code = jsonObject.optInt("code");
                result.msg = jsonObject.optString("msg");
                result.protocol = jsonObject.optInt("protocol");
                result.tips = jsonObject.optInt("tips");

            } catch (JSONException e) {
                // Malformed JSON makes the parser return null instead of throwing.
                result = null;
            }
            return result;
        }
    };


    /**
     * -----------------实现回调方法–-----------------
     */
    @Override
    public void onFailure(int i, String s) {
        // Callback for a failed init request, or one whose reply carries a nonzero code. Clears
        // the initialized flag, reports the failure, and may retry.
        initialized = false;
        // 打点
        NormalUtil.reportChampEvent(context, "init_resp", 0);
        Toast.makeText(context, "init fail" + ":" + s, Toast.LENGTH_SHORT).show();
        Logger.debugToFile("KnightSDK", "init--errorCode --:" + i + "---errorMessage---:" + s);
        // The listener always gets code 0 and a fixed message; the server's code and text only
        // reach the toast and log.
        if (initListener != null) {
            initListener.onFailure(0, "init fail");
        }
        // Retries happen only from the primary address. Trace: first failure, lastFailureTime is
        // 0, so the gap is huge and requestInit retries the primary; a second failure within 60
        // seconds switches to the backup address; any failure while usingBackupInit is true just
        // notifies and stops.
        if (!usingBackupInit) {
            if (System.currentTimeMillis() - lastFailureTime < 60 * 1000) {
                usingBackupInit = true;
                String initUrl = Cons.SERVER_INIT_URL;
                String id = gameId;
                String newUrl = null;
                try {
                    // Drops the first label of the init host and builds a CDN config address from
                    // the rest. For example, host "a.b.c" with gameId 7 gives the cdn subdomain of
                    // "b.c" and the path "sdk/dbip7.config".
                    URL url = new URL(initUrl);
                    String host = url.getHost();
                    int dotIndex = host.indexOf(".");
                    host = host.substring(dotIndex + 1);
                    newUrl = String.format("https://cdn.%s/sdk/dbip%s.config", host, id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.debugToFile("KnightSDK", "开始请求备用初始化地址" + newUrl);

                // The backup request reuses initParser and this object as callback, so its reply
                // also lands in onSuccess or onFailure, now with usingBackupInit set.
                VolleyRequestTask<InitResult> requestTask = new VolleyRequestTask<>(context, initParser, this, paramAppKey, "");
                requestTask.loadingText = context.getString(R.string.begin_init);
                // Signing is turned off for the backup fetch, so the signed query string below is
                // not appended and the plain address is fetched.
                requestTask.signEnabled = false;
                Logger.debugToFile("KnightSDK", "Volley-url:" + newUrl);
                Logger.debugToFile("KnightSDK", "Volley-postData:" + "");
                RequestLogger.show(requestTask.context, requestTask.loadingText, null);
                if (requestTask.signEnabled) {
                    String md5 = Rsa.getMD5("" + requestTask.signSalt);
                    newUrl = newUrl + "?id=" + gameId + "&sign=" + md5;
                }
                Logger.debugToFile("KnightSDK", "Volley-url1:" + newUrl);
                // Sent as a GET with an empty body, directly on the shared Volley queue rather
                // than through VolleyRequestTask.request.
                PostStringRequest request = new PostStringRequest(requestTask, Request.Method.GET, newUrl,
                        new VolleyResponseListener(requestTask), new VolleyErrorListener(requestTask), "");
                VolleyRequestTask.requestQueue.add(request);
            } else {
                requestInit();
            }
            // Updated after every non-backup failure, so the 60-second window is measured from the
            // most recent one.
            lastFailureTime = System.currentTimeMillis();
        }
    }


    @Override
    public void onSuccess(Object o) {
        // Receives the parsed InitResult from either the primary or the backup request, told apart
        // by usingBackupInit.
        InitResult object = (InitResult) o;
        if (usingBackupInit) {
            Logger.debugToFile("KnightSDK", "init--success --spareTire-----" + object.toString());
            if (object.code == 0) {
                // A backup reply is applied only when configValid is 1; otherwise initialized
                // stays false even though the code is 0.
                if (object.initData.configValid == 1) {
                    Logger.debugToFile("KnightSDK", "init--success --object.getInitData().getConfigValid()-----" + object.initData.configValid);
                    handleInitResult(object);
                }
                // loginCache 1 marks that a login is still needed and picks the current account
                // from the stored list, with no new account passed in.
                if (object.initData.loginCache == 1) {
                    needLogin = true;
                    initAccountList(null);
                }
            } else {
                // A nonzero code is routed into onFailure with tips as the error number, which can
                // start the retry and backup logic.
                onFailure(object.tips, object.msg);
            }
        } else {
            Logger.debugToFile("KnightSDK", "init--success --normal-----" + object.toString());
            if (object.code == 0) {
                handleInitResult(object);
            } else {
                onFailure(object.tips, object.msg);
            }
        }
    }

    /**
     * Applies a good init reply: marks the SDK initialized, saves the device id, copies the server
     * keys and URLs into the singleton, notifies the listener, prepares billing and reports
     * activation on first launch.
     */
    public final void handleInitResult(InitResult object) {
        initialized = true;

        // 持久化数据
        final Preferences preferences = Preferences.getInstance(context);
        // An empty device id from the server leaves the one loaded in initSDK in place.
        if (!TextUtils.isEmpty(object.initData.deviceId)) {
            instance.deviceId = object.initData.deviceId;
            // 持久化
            preferences.putString("device_id", instance.deviceId);
            // The file copy runs on a background executor and writes only when the file is still
            // empty, so an existing file id is never overwritten.
            ExecutorHolder.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String dd = FileUtil.readFile(Cons.device_file_name);
                        if (TextUtils.isEmpty(dd)) {
                            FileUtil.writeFile(AgXjlSDK.instance.deviceId, Cons.device_file_name);
                        }
                    } catch (Exception e) {
                        Logger.debug(e.getMessage());
                    }
                }
            });
        }
        instance.appKey = object.initData.appKey;
        instance.secretKey = object.initData.secretKey;
        instance.accountUrl = object.initData.accountUrl;
        instance.payUrl = object.initData.payUrl;
        instance.paymentTypeList = object.initData.paymentTypeList;

        // The listener is notified before the billing setup below, so that setup happens after the
        // game already sees success.
        if (initListener != null) {
            initListener.onSuccess(true);
        }

        // 初始化谷歌支付
        if (instance.paymentTypeList.contains(1) || instance.paymentTypeList.contains(5)) {
            // Billing errors are caught and logged, so a billing problem never undoes the
            // initialized state set above.
            try {
                if (BillingManager.instance == null) {
                    BillingManager.instance = new BillingManager(context);
                }
                BillingManager billingManager = BillingManager.instance;
                Logger.infoWithTag("a", "CompensateG.start...");
                BillingClient billingClient;
                // 未连接或客户端不可用时重新连接
                if (!billingManager.connected || (billingClient = billingManager.billingClient) == null
                        || !billingClient.isReady()) {
                    // Marks the manager disconnected and starts a new connection whenever it is
                    // not connected or its client is missing or not ready; ConnectionListener
                    // receives the outcome.
                    billingManager.connected = false;
                    billingManager.billingClient.startConnection(new ConnectionListener(billingManager));
                }
            } catch (Exception e) {
                Logger.debugToFile("KnightSDK", "google---timer --:" + e.getMessage());
                e.printStackTrace();
            }
        }

        // "is_first_open" defaults to 1 and is set to 0 after the first report, so "activite" is
        // reported once per install unless the preferences are cleared.
        int isOpen = preferences.preferences.getInt("is_first_open", 1);
        /*启动时上报激活*/
        if (isOpen == 1) {
            NormalUtil.reportChampEvent(context, "activite", 1);
            preferences.preferences.edit().putInt("is_first_open", 0).apply();
        }
        /**打点*/
        NormalUtil.reportChampEvent(context, "init_resp", 1);

    }

    /**
     * Forwards a successful login to the game listener, then asks the pay server (protocol 100014,
     * payType 1) for the player's unconsumed Google purchases, which BatchLoadCallback handles.
     */
    public void notifyLogin(String openId, String sign) {
        Logger.debugToFile("KnightSDK", "tongzhi login：" + loginListener);
        if (loginListener != null) {
            loginListener.onLoginSucess(openId, sign);
            // Requires the captured context to be an Activity; this cast sits outside the try
            // block.
            Activity activity = (Activity) context;
            // 查询谷歌支付未消耗的订单
            try {
                JSONObject object = new JSONObject();
                object.put("protocol", 100014);
                // gameId and packetId are parsed as integers; a non-numeric value throws, is
                // caught below, and skips only the purchase query, since the listener was already
                // called.
                object.put("gameId", Integer.parseInt(gameId));
                object.put("packetId", Integer.parseInt(packetId));
                object.put("localSessionId", getSessionId());
                object.put("deviceId", instance.deviceId);
                object.put("gameVersion", gameVersion);
                object.put("sdkVersion", "2.0.0");
                object.put("language", NormalUtil.getLanguage());
                object.put("androidId", instance.androidId);
                // Needs currentAccount set before notifyLogin; a null account is caught by the
                // handler below.
                object.put("userId", Integer.parseInt(instance.currentAccount.userId));
                object.put("payType", 1);
                new VolleyRequestTask<>(context, new ResponseJsonParser(), new BatchLoadCallback(activity), appKey, secretKey)
                        .request(payUrl, object.toString(), false);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debugToFile("KnightSDK", "google支付获取未消耗异常:-----" + e.getMessage());
            }
            Logger.debugToFile("KnightSDK", "tongzhi login：" + loginListener.toString() + "openId:---" + openId);
        }
    }

    /**
     * Shows a short toast on the application context and falls back to "error" when the message is
     * null.
     */
    public void showError(String errorMessage) {
        if (errorMessage == null) {
            errorMessage = "error";
        }
        Toast.makeText(context.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * 初始化
     *
     */
    @Deprecated
    public static void initSDK(Activity context, final MountainSdkLoginListener loginListener) {
        // Older init entry that stores a login listener instead of an init listener; otherwise it
        // follows the same steps as the other overload.
        needLogin = false;
        NormalUtil.reportChampEvent(context, "init_req", 1);//增加打点
        AgXjlSDK.loginListener = loginListener;
        // 初始化获取版本号
        String versionName;
        // The version name is sent as gameVersion on every request; "0.0.0" is used when the
        // package info lookup fails.
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "0.0.0";
        }
        gameVersion = versionName;
        // Creates the singleton on first use and records init time in whole seconds since the
        // epoch, cast to int.
        getInstance(context).initTimestamp = (int) (System.currentTimeMillis() / 1000);
        instance.startTimestamp = instance.initTimestamp;


        // Looks the resource up by name at runtime, so the host app must define a string called
        // "official_website".
        instance.officialWebsite = context.getString(context.getResources().getIdentifier("official_website", "string", context.getPackageName()));


        instance.androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        /**初始化deviceId*/
        Preferences preferences = Preferences.getInstance(context);
        // Device id lookup order: saved preferences first, then the on-disk file, as
        // handleInitResult writes both.
        instance.deviceId = preferences.getString("device_id");

        Logger.debugToFile("KnightSDK", "init sdk deviceId = " + instance.deviceId);

        if (TextUtils.isEmpty(instance.deviceId)) {
            instance.deviceId = FileUtil.readFile(Cons.device_file_name);
        }

        Logger.info("init sdk deviceId = " + instance.deviceId);
        NetUtil.getImei(context);
        // Starts the async init request; success or failure arrives later through onSuccess or
        // onFailure.
        instance.requestInit();


        Logger.debugToFile("KnightSDK", "phone:" + Build.BRAND);
    }

    /**
     * 初始化
     */
    public static void initSDK(Activity context, final SdkInitListener listener) {
        // Current init entry: resets needLogin, records the version and timestamps, loads the
        // device ids, then requests init, with the result reported to listener.
        needLogin = false;
        NormalUtil.reportChampEvent(context, "init_req", 1);//增加打点
        // Kept in a static field so onFailure and handleInitResult can notify it.
        AgXjlSDK.initListener = listener;
        // 初始化获取版本号
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "0.0.0";
        }
        gameVersion = versionName;
        // getInstance must run here before instance is used on the next lines.
        getInstance(context).initTimestamp = (int) (System.currentTimeMillis() / 1000);
        instance.startTimestamp = instance.initTimestamp;


        instance.officialWebsite = context.getString(context.getResources().getIdentifier("official_website", "string", context.getPackageName()));


        instance.androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        /**初始化deviceId*/
        Preferences preferences = Preferences.getInstance(context);
        // The same preference-then-file device id lookup as the other overload.
        instance.deviceId = preferences.getString("device_id");

        Logger.debugToFile("KnightSDK", "init sdk deviceId = " + instance.deviceId);

        if (TextUtils.isEmpty(instance.deviceId)) {
            instance.deviceId = FileUtil.readFile(Cons.device_file_name);
        }

        Logger.info("init sdk deviceId = " + instance.deviceId);
        NetUtil.getImei(context);
        // Must come after the ids and gameVersion are loaded, because requestInit reads them into
        // the request body.
        instance.requestInit();


        Logger.debugToFile("KnightSDK", "phone:" + Build.BRAND);
    }


    /**
     * 初始化SDK参数
     */
    public static void initApplication(Application application){
        //解析渠道参数
        parseparam(application.getString(application.getResources().getIdentifier("gzrparam", "string", application.getPackageName())));
        // Debug logging is turned on exactly when the /sdcard/YiLog path exists, and off if
        // checking it throws.
        boolean debugLog = Logger.debugEnabled;
        try {
            File f = new File("/sdcard/YiLog");
            debugLog = f.exists();
        } catch (Exception e) {
            debugLog = false;
        }
        Logger.debugEnabled = debugLog;
        // Log cleanup runs on the shared background executor so application start is not blocked.
        ExecutorHolder.getExecutor().execute(new LogCleaner());

        // Listens for the system connectivity broadcast; the receiver stays registered for the
        // application's lifetime.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");// 系统网络状态监听的动作
        application.registerReceiver(new NetStatusReceiver(), filter);

        Preferences preferences = Preferences.getInstance(application);

        // The same preference-then-file device id lookup as initSDK, done here before the
        // singleton exists, for the attribution setup below.
        String deviceId = preferences.getString("device_id");
        Log.d("KnightSDK", "in application sdk deviceId = " + deviceId);
        try {
            // A file read error is logged, and deviceId then stays as the preference value,
            // possibly empty.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = FileUtil.readFile(Cons.device_file_name);
            }
        } catch (Exception e) {
            Logger.debugToFile("KnightSDK", "读取 文件 DeviceId 异常" + e.getMessage());
        }

        // AppsFlyer is set up with a dev key read from the "af_dev_key" string resource and
        // started with debug logging on.
        AppsFlyerLib.getInstance().init(application.getString(application.getResources().getIdentifier("af_dev_key", "string", application.getPackageName())), null, application.getApplicationContext());
        // The SDK's own device id is passed as the IMEI value, and the system ANDROID_ID as the
        // Android id.
        AppsFlyerLib.getInstance().setImeiData(deviceId);
        AppsFlyerLib.getInstance().setAndroidIdData(Settings.System.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID));
        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerLib.getInstance().start(application.getApplicationContext());
    }


    /**
     * 充值入口
     */
    public static void pay(Activity mActivity,String serveId, String roleId,String cpoid,String itmid,String notifyUrl,
                         int buyNum,String goodsName,String goodsdesc, double price,
                         String extendInfo, int serverId,String currmod) {

        // The event is reported before the init and login checks, with an empty user id when no
        // account is known.
        NormalUtil.reportChampEvent(mActivity, "cp_call_fun_fz", 1, instance != null && instance.currentAccount != null ? instance.currentAccount.userId : "");
        Logger.debugToFile("KnightSDK", "startPay---productId:" + itmid);
        // Initialization is checked before the account so the account check never reads a missing
        // instance.
        if (!initialized) {
            Toast.makeText(mActivity, "It hasn't been initialized yet", Toast.LENGTH_SHORT).show();
            return;
        }

        // Without a current account the pay screen is not opened and a "not logged in" message is
        // shown.
        if (instance.currentAccount == null) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.no_login_msg), Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Order details are passed to the payment flow through PayApi static fields rather
            // than intent extras, so a later pay call overwrites an earlier pending one.
            PayApi.cpOrderId = cpoid;
            PayApi.serveId = serveId;
            PayApi.roleId = roleId;
            PayApi.productId = itmid;
            PayApi.cpCallbackUrl = notifyUrl;
            // userId must be numeric; a non-numeric id throws here before the activity starts.
            PayApi.userId = Integer.parseInt(instance.currentAccount.userId);

            // ToCostActivity carries on the purchase and reads the PayApi fields set above.
            Intent intent = new Intent(mActivity, ToCostActivity.class);
            mActivity.startActivity(intent);
        }
    }

    /**
     * 登录入口
     */
    public static void login(MountainSdkLoginListener sdkLoginListener) {
        // The listener is stored before the instance check, so it is kept even when login returns
        // early.
        loginListener = sdkLoginListener;
        if(instance == null){
            return;
        }
        {
            // With no network, only a toast is shown and nothing is retried.
            if (!NetUtil.isConnected(instance.context)) {
                Toast.makeText(instance.context, instance.context.getString(R.string.open_network), Toast.LENGTH_SHORT).show();
                return;
            }
            NormalUtil.reportChampEvent(instance.context, "cp_call_fun_login", 1);//增加打点
            // When not yet initialized, login just starts init and returns; the caller has to call
            // login again once init succeeds.
            if (!initialized) {
                instance.requestInit();
                return;
            }
            // Opens the login screen from the singleton's context.
            Intent intent = new Intent(instance.context, GaFaceActivity.class);
            instance.context.startActivity(intent);
        }
    }

    /**
     * 在首个activity中调用
     */
    public static void onResume() {
        // Does nothing before the singleton exists.
        if (instance == null) {
            return;
        }
        instance.resumed = true;
    }

    /**
     * Clears both activity-state flags; a no-op before the singleton exists.
     */
    public static void onPause() {
        if (instance == null) {
            return;
        }
        instance.resumed = false;
        instance.pausedFlag = false;
    }


    /**
     * Account and password login (protocol 100002), posted to the server-issued accountUrl and
     * signed with the init keys; callback receives the parsed UserInfoResult.
     */
    public void accountLogin(String accountName, String accountPassword, ResultCallback<UserInfoResult> callback, Context activity, boolean showDialog) {

        NormalUtil.reportChampEvent(activity, "login_req", 1);//增加打点
        // Uninitialized calls trigger init and return without logging in, so the caller must
        // retry.
        if (!initialized) {
            requestInit();
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("protocol", 100002);
            object.put("localSessionId", getSessionId());
            object.put("gameId", gameId);
            object.put("deviceId", instance.deviceId);
            object.put("packetId", packetId);
            object.put("gameVersion", gameVersion);
            object.put("sdkVersion", "2.0.0");
            object.put("androidId", instance.androidId);
            object.put("imei", NetUtil.getImei(activity));
            object.put("language", NormalUtil.getLanguage());
            object.put("account", accountName);
            object.put("password", accountPassword);

            // The parser copies user id, tourist flag, openId, sign, account and pwd from "data";
            // a missing "data" yields defaults, and malformed JSON yields null.
            HttpRequestTask<UserInfoResult> requestTask = new HttpRequestTask<>(activity, callback, new ResponseParser<UserInfoResult>() {
                @Override
                public UserInfoResult getResponse(String response) {
                    UserInfoResult result;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject dataJson = jsonObject.optJSONObject("data");

                        result = new UserInfoResult();
                        UserInfoResult.UserData userData = new UserInfoResult.UserData();
                        if (dataJson != null) {
                            userData.userId = dataJson.optInt("userId");
                            userData.touristFlag = dataJson.optInt("touristFlag");
                            userData.openId = dataJson.optString("openId");
                            userData.sign = dataJson.optString("sign");
                            userData.account = dataJson.optString("account");
                            userData.pwd = dataJson.optString("pwd");
                        }
                        result.userData = userData;
                        result.code = jsonObject.optInt("code");
                        result.msg = jsonObject.optString("msg");
                        result.protocol = jsonObject.optInt("protocol");
                        result.tips = jsonObject.optInt("tips");

                    } catch (JSONException e) {
                        result = null;
                    }
                    return result;
                }
            }, showDialog, appKey, secretKey);
            // Loading text is set here even when showDialog is false; whether it is shown depends
            // on HttpRequestTask.
            requestTask.loadingText = activity.getString(R.string.loading_login);

            requestTask.postData(accountUrl, object.toString());

        } catch (Exception e) {
            // JSON building errors show the exception message as a toast and no request is sent.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param type 1是自动登录
     */
    public void register(String accountName, String accountPassword, ResultCallback<UserInfoResult> callback, Context activity, int type) {
        // Account registration (protocol 100004); type 1 marks an automatic login and changes the
        // loading text.
        NormalUtil.reportChampEvent(activity, "register_req", 1);//增加打点
        // Unlike accountLogin, an uninitialized call only shows a toast and does not start init.
        if (!initialized) {
            Toast.makeText(activity, activity.getString(R.string.init_fail), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("localSessionId", getSessionId());
            object.put("gameId", gameId);
            object.put("deviceId", instance.deviceId);
            object.put("packetId", packetId);
            object.put("gameVersion", gameVersion);
            object.put("sdkVersion", "2.0.0");
            object.put("imei", NetUtil.getImei(activity));
            object.put("androidId", instance.androidId);
            object.put("language", NormalUtil.getLanguage());

            object.put("protocol", 100004);
            object.put("account", accountName);
            object.put("password", accountPassword);
            // autoFlag echoes type so the server can tell auto-login from a normal registration.
            object.put("autoFlag", type);

            HttpRequestTask<UserInfoResult> requestTask = new HttpRequestTask<>(activity, callback, new ResponseParser<UserInfoResult>() {
                @Override
                public UserInfoResult getResponse(String response) {
                    UserInfoResult result;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject dataJson = jsonObject.optJSONObject("data");

                        result = new UserInfoResult();
                        UserInfoResult.UserData userData = new UserInfoResult.UserData();
                        if (dataJson != null) {
                            userData.userId = dataJson.optInt("userId");
                            userData.touristFlag = dataJson.optInt("touristFlag");
                            userData.openId = dataJson.optString("openId");
                            userData.sign = dataJson.optString("sign");
                            userData.account = dataJson.optString("account");
                            userData.pwd = dataJson.optString("pwd");
                        }
                        result.userData = userData;
                        result.code = jsonObject.optInt("code");
                        result.msg = jsonObject.optString("msg");
                        result.protocol = jsonObject.optInt("protocol");
                        result.tips = jsonObject.optInt("tips");

                    } catch (JSONException e) {
                        result = null;
                    }
                    return result;
                }
            }, true, appKey, secretKey);
            // Any type other than 1 is treated as a normal registration.
            if (type == 1) {
                requestTask.loadingText = activity.getString(R.string.loading_auto_login);
            } else {
                requestTask.loadingText = activity.getString(R.string.loading_register);
            }
            requestTask.postData(accountUrl, object.toString());

        } catch (Exception e) {
            Logger.debugToFile("KnightSDK", "异常 :" + e.getMessage());
            Toast.makeText(activity, "101", Toast.LENGTH_SHORT).show();
        }
    }

    /**第三方登录*/
    public void thirdLogin(Context activity, String thirdUid, int thirdType, ResultCallback<UserInfoResult> callback) {
        // Third-party login (protocol 100003) using the external uid and type code, parsed like
        // accountLogin.
        NormalUtil.reportChampEvent(activity, "third_login_req", 1);//增加打点
        // Refuses without init and does not re-init.
        if (!initialized) {
            Toast.makeText(activity, activity.getString(R.string.init_fail), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("localSessionId", getSessionId());
            object.put("gameId", gameId);
            object.put("deviceId", instance.deviceId);
            object.put("packetId", packetId);
            object.put("gameVersion", gameVersion);
            object.put("sdkVersion", "2.0.0");
            object.put("androidId", instance.androidId);
            object.put("language", NormalUtil.getLanguage());

            // Unlike account login, no imei is sent in this request.
            object.put("protocol", 100003);
            object.put("thirdUid", thirdUid);
            object.put("thirdType", thirdType);

            HttpRequestTask<UserInfoResult> requestTask = new HttpRequestTask<>(activity, callback, new ResponseParser<UserInfoResult>() {
                @Override
                public UserInfoResult getResponse(String response) {
                    UserInfoResult result;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject dataJson = jsonObject.optJSONObject("data");

                        result = new UserInfoResult();
                        UserInfoResult.UserData userData = new UserInfoResult.UserData();
                        if (dataJson != null) {
                            userData.userId = dataJson.optInt("userId");
                            userData.touristFlag = dataJson.optInt("touristFlag");
                            userData.openId = dataJson.optString("openId");
                            userData.sign = dataJson.optString("sign");
                            userData.account = dataJson.optString("account");
                            userData.pwd = dataJson.optString("pwd");
                        }
                        result.userData = userData;
                        result.code = jsonObject.optInt("code");
                        result.msg = jsonObject.optString("msg");
                        result.protocol = jsonObject.optInt("protocol");
                        result.tips = jsonObject.optInt("tips");

                    } catch (JSONException e) {
                        result = null;
                    }
                    return result;
                }
            }, true, appKey, secretKey);
            requestTask.postData(accountUrl, object.toString());

        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds a third-party identity to the logged-in account (protocol 100013); needs both
     * initialized and loggedIn.
     */
    public void bindThird(Activity activity, String thirdUid, int thirdType, ResultCallback<BaseResult> callback) {
        if (!initialized) {
            Toast.makeText(context, context.getString(R.string.init_fail), Toast.LENGTH_SHORT).show();
            return;
        }
        // loggedIn is checked before currentAccount is read below.
        if (!loggedIn) {
            Toast.makeText(instance.context, instance.context.getString(R.string.no_login_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("protocol", 100013);
            object.put("localSessionId", getSessionId());
            object.put("gameId", gameId);
            object.put("deviceId", instance.deviceId);
            object.put("packetId", packetId);
            object.put("gameVersion", gameVersion);
            object.put("sdkVersion", "2.0.0");
            object.put("androidId", instance.androidId);
            object.put("language", NormalUtil.getLanguage());

            // userId must parse as an int; a failure is caught and shown as a toast.
            object.put("userId", Integer.parseInt(instance.currentAccount.userId));
            // 未做过MD5的密码先做MD5
            object.put("password", instance.currentAccount.password.length() != 32
                    ? Rsa.getMD5(instance.currentAccount.password) : instance.currentAccount.password);
            // The password sent just above is hashed only when its length is not 32, the length of
            // a hex MD5 string, so a stored hash is not hashed again.
            object.put("thirdUid", thirdUid);
            object.put("thirdType", thirdType);

            // This parser reads only code, msg, protocol and tips, as there is no "data" payload
            // to map.
            HttpRequestTask<BaseResult> requestTask = new HttpRequestTask<>(activity, callback, new ResponseParser<BaseResult>() {
                @Override
                public BaseResult getResponse(String response) {
                    BaseResult result;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        result = new BaseResult();
                        result.code = jsonObject.optInt("code");
                        result.msg = jsonObject.optString("msg");
                        result.protocol = jsonObject.optInt("protocol");
                        result.tips = jsonObject.optInt("tips");

                    } catch (JSONException e) {
                        result = null;
                    }
                    return result;
                }
            }, true, appKey, secretKey);
            requestTask.postData(accountUrl, object.toString());

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns one session id per process, created on first use and reused until localSessionId is
     * reset.
     */
    public String getSessionId() {
        // A null, empty or whitespace-only value counts as missing.
        if (localSessionId == null || localSessionId.trim().length() <= 0) {
            String sessionId = "" + System.currentTimeMillis();
            // The random part is an eight-digit number from 10000000 to 99999998. For example,
            // millis "123" and random 12345678 give "12312345678", which is then hashed.
            localSessionId = sessionId + ((int) (Math.random() * 89999999 + 10000000));
            // The hash is lowercased so the id has a single consistent form.
            localSessionId = Rsa.getMD5(localSessionId).toLowerCase();
        }
        return localSessionId;
    }


    /**
     * Picks the current account from stored accounts, saving localAccountInfo when given, then
     * reloads accountList from storage so it matches what was saved.
     */
    public void initAccountList(LocalAccountInfo localAccountInfo) {
        int firstAutoAccount = 0;
        AccountStore accountStore = new AccountStore(context);
        // The clear is followed by a reassignment, so accountList always ends up as a fresh list
        // from storage.
        accountList.clear();
        accountList = accountStore.loadAccounts();
        // With no stored accounts, a given account is saved and becomes current; a null one leaves
        // currentAccount unchanged.
        if (accountList.size() == 0) {
            if (localAccountInfo != null) {
                accountStore.saveAccount(localAccountInfo);
                currentAccount = localAccountInfo;
            }
        } else {
            // With no new account, the stored one whose indexNum is 0 becomes current; if none has
            // index 0, currentAccount is left as it was.
            if (localAccountInfo == null) {
                for (LocalAccountInfo accountInfo : accountList) {
                    if (accountInfo.indexNum == 0) {
                        currentAccount = accountInfo;
                        break;
                    }
                }
            } else {
                // Saves before indexNum is changed, so the saved copy keeps its original index
                // while the in-memory object gets 0.
                accountStore.saveAccount(localAccountInfo);
                localAccountInfo.indexNum = firstAutoAccount;
                currentAccount = localAccountInfo;
            }
        }
        // The final reload picks up any account saved above.
        accountList = accountStore.loadAccounts();
        Logger.debugToFile("KnightSDK", "初始化本地accountList：----" + accountList.toString());
    }


    /**
     * Decodes the channel parameter string: the first 16 characters are the AES key and the rest
     * is ciphertext, which decrypts to JSON holding the game id, packet id, app key and init URL.
     */
    public static void parseparam(String paramStr){
        // 前16位为密钥，其余为加密的参数
        String keyStr = paramStr.substring(0,16);
        // Both substring calls sit outside the try block, so a string shorter than 16 characters
        // throws to the caller.
        String tmpParam = paramStr.substring(16);
        try {
            // A decrypt or JSON error is only printed, and the static fields keep their earlier
            // values, such as packetId "1".
            paramStr = AesCipher.decrypt(tmpParam, keyStr);
        Log.d("KnightSDK","-----gzrparam --true--");
            JSONObject obj = new JSONObject(paramStr);
        Log.d("KnightSDK","-----gzrparam --"+obj.names());
            // Missing "gid" or "pid" keys become "0" through optInt.
            gameId = String.valueOf(obj.optInt("gid"));
            packetId = String.valueOf(obj.optInt("pid"));
            paramAppKey = obj.optString("ak");
            // This overwrites the init URL that requestInit and the backup fallback both read.
            Cons.SERVER_INIT_URL = obj.optString("iu");
        }catch (Exception exception){
            exception.printStackTrace();
        }

    }


    /**角色上报**/

    public static void submitRole(String serverId,String roleId,String roleName,int roleLevel,int vipLevel,int roleFighting){
        // Requires loggedIn; instance is dereferenced for the toast, so initSDK must have run
        // first.
        if(!loggedIn){
            Toast.makeText(instance.context, instance.context.getString(R.string.no_login_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        try{
            JSONObject object = new JSONObject();
            object.put("protocol",100008);
            object.put("localSessionId",instance.getSessionId());
            object.put("gameId",gameId);
            object.put("deviceId",instance.deviceId);
            object.put("packetId",packetId);
            object.put("gameVersion",gameVersion);
            object.put("sdkVersion","2.0.0");
            object.put("androidId",instance.androidId );
            object.put("language",NormalUtil.getLanguage());

            // userId is sent as the stored string here, unlike bindThird and notifyLogin, which
            // parse it to an int.
            object.put("userId", instance.currentAccount.userId);

            object.put("serveId", serverId);
            object.put("roleId",roleId);
            object.put("roleName",roleName);
            object.put("roleLevel", roleLevel);
            object.put("roleVipLevel",vipLevel);
            object.put("roleFighting",roleFighting);

            // Raw-typed task: RoleSubmitCallback and ResultParser, both bound to this instance,
            // handle the reply; no loading dialog is shown.
            HttpRequestTask httpRequestTask =new HttpRequestTask(instance.context, new RoleSubmitCallback(instance),new ResultParser(instance),false,instance.appKey, instance.secretKey);
            httpRequestTask.postData(instance.accountUrl,object.toString());
        }catch (Exception e){
            Toast.makeText(instance.context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * 请求初始化接口
     * */
    public final void requestInit(){
        // Resets backup mode so a new request goes to the primary address and the failure-retry
        // logic can run again.
        usingBackupInit = false;
        try{
            JSONObject object = new JSONObject();
            // The init body carries device, network, operator and model details besides the usual
            // session and game fields.
            object.put("protocol",100001);
            object.put("localSessionId", getSessionId());
            object.put("gameId",gameId);
            object.put("deviceId",instance.deviceId);
            object.put("packetId",packetId);
            object.put("gameVersion",gameVersion);
            object.put("sdkVersion","2.0.0");
            object.put("androidId",instance.androidId );
            object.put("imei",NetUtil.getImei(context));
            object.put("language",NormalUtil.getLanguage());
/**
 * AF接入参数
 * */
            object.put("thirdUid", AppsFlyerLib.getInstance().getAppsFlyerUID(context));
            object.put("netType",NetUtil.getNetType(context));
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String operatorName = telephonyManager.getSimOperatorName();
            object.put("netOpera",operatorName);
            object.put("phoneModel",android.os.Build.MODEL);
            // The init URL comes from parseparam, so initApplication has to run before this.
            String url = Cons.SERVER_INIT_URL;
            // Signed with paramAppKey and the session id, since the server-issued keys do not
            // exist yet; this object is the callback, so the reply arrives in onSuccess or
            // onFailure.
            VolleyRequestTask<InitResult> requestTask = new VolleyRequestTask<>(context, initParser, AgXjlSDK.this,paramAppKey,getSessionId());
            requestTask.loadingText = context.getString(R.string.begin_init);
            requestTask.request(url, object.toString(),true);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

}
