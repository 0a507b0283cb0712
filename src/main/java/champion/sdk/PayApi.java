/*
 * Sends the payment calls to AgXjlSDK.instance.payUrl: creating an order, verifying a purchase,
 * querying the coin balance and paying with coins. Each method builds a JSON body from the same
 * device and session fields read from AgXjlSDK, then adds its own protocol number and fields. It
 * logs the body through Logger.debugToFile and posts it with the instance's appKey and secretKey.
 * A ResponseParser maps the reply JSON into a result model, which reaches the given
 * ResultCallback. createOrder also reads the static order fields below, which callers must set
 * first.
 */
package champion.sdk;

import android.app.Activity;
import android.text.TextUtils;

import app.api.ResultParser;
import app.model.BaseResult;
import app.model.CreateOrderResult;
import app.model.OrderInfo;
import app.model.QueryCoinResult;
import app.model.VerifyResult;
import app.payment.HttpRequestTask;
import app.payment.ResultCallback;
import app.payment.VolleyRequestTask;

import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.network.ResponseParser;
import com.quarerel.westwu.utils.NormalUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayApi {

    /**
     * 订单校验
     *
     * @param activity 宿主
     */
    public static void verifyPurchase(Activity activity, OrderInfo orderInfo, ResultCallback<VerifyResult> callback,boolean reissue) {
        //游戏id
        int gameId = Integer.parseInt(AgXjlSDK.gameId);
        //渠道
        int packId = Integer.parseInt(AgXjlSDK.packetId);
        //游戏版本号
        String gameVersion = AgXjlSDK.gameVersion;
        //sdk版本号
        String sdkVersion = "2.0.0";
        //设备id
        String deviceId = AgXjlSDK.instance.deviceId;
        String androidId = AgXjlSDK.instance.androidId;
        String secretKey = AgXjlSDK.instance.secretKey;
        // gameId and packetId are parsed above, outside the try, so a non-numeric value throws
        // NumberFormatException to the caller before any request is built.
        JSONObject verifyBody = new JSONObject();
        // Any failure inside this block, such as a null orderInfo, is only logged. The body built
        // so far is still sent.
        try {
            // The protocol number tells the server which operation this is: 100006 here, 100005
            // for createOrder, 100012 for queryPayStatus and 100007 for coinPay.
            verifyBody.put("protocol", 100006);
            String sessionId = AgXjlSDK.instance.getSessionId();
            verifyBody.put("localSessionId", sessionId);
            verifyBody.put("gameId", gameId);
            verifyBody.put("deviceId", deviceId);
            verifyBody.put("packetId", packId);
            verifyBody.put("gameVersion", gameVersion);

            verifyBody.put("sdkVersion", sdkVersion);
            verifyBody.put("androidId", androidId);
            verifyBody.put("language", NormalUtil.getLanguage());
            // The signature sits at the top level beside purchaseData, which carries the purchase
            // fields as a nested object.
            verifyBody.put("dataSignature", orderInfo.signature);

            JSONObject purchaseData = new JSONObject();
            purchaseData.put("packageName", orderInfo.packageName);
            purchaseData.put("productId", orderInfo.productId);
            purchaseData.put("purchaseState", orderInfo.purchaseState);
            purchaseData.put("purchaseTime", orderInfo.purchaseTime);
            purchaseData.put("purchaseToken", orderInfo.purchaseToken);

            verifyBody.put("purchaseData", purchaseData);
        } catch (Exception e) {
            Logger.debugToFile("KnightSDK", "异常:" + e.getMessage());
        }
        Logger.debugToFile("KnightSDK", "PayRequest is : " + verifyBody.toString());
        // Unlike the other calls, this one goes through VolleyRequestTask with
        // VerifyResponseParser. The last argument is the negation of reissue, so a reissue call
        // passes false.
        new VolleyRequestTask<VerifyResult>(activity, new VerifyResponseParser(), callback, AgXjlSDK.instance.appKey, secretKey).request(AgXjlSDK.instance.payUrl, verifyBody.toString(), !reissue);
    }

    /**
     * Order details for createOrder, which the caller sets beforehand. They are static, so their
     * values carry over from one order to the next until overwritten.
     */
    public static String cpOrderId;
    public static String productId;
    public static String cpCallbackUrl;
    /**
     * userId is an int, so if it was never set the request carries 0.
     */
    public static int userId;
    public static String roleId;
    public static String serveId;

    /**
     * cp创建订单
     *
     * @param activity 宿主
     */
    public static void createOrder(Activity activity, int pType, ResultCallback<CreateOrderResult> callback) {
        // Reports the fz_req event before any request work. It passes the current account's
        // userId, or an empty string when no account is set.
        NormalUtil.reportChampEvent(activity, "fz_req", 1, AgXjlSDK.instance.currentAccount != null ? AgXjlSDK.instance.currentAccount.userId : "");

        //游戏id
        int gameId = Integer.parseInt(AgXjlSDK.gameId);
        //渠道
        int packId = Integer.parseInt(AgXjlSDK.packetId);
        //游戏版本号
        String gameVersion = AgXjlSDK.gameVersion;
        //sdk版本号
        String sdkVersion = "2.0.0";
        //设备id
        String deviceId = AgXjlSDK.instance.deviceId;

        String androidId = AgXjlSDK.instance.androidId;
        String secretKey = AgXjlSDK.instance.secretKey;
        JSONObject createOrderBody = new JSONObject();
        try {
            createOrderBody.put("protocol", 100005);
            String sessionId = AgXjlSDK.instance.getSessionId();
            createOrderBody.put("localSessionId", sessionId);
            createOrderBody.put("gameId", gameId);
            createOrderBody.put("deviceId", deviceId);
            createOrderBody.put("packetId", packId);
            createOrderBody.put("gameVersion", gameVersion);
            createOrderBody.put("sdkVersion", sdkVersion);
            createOrderBody.put("androidId", androidId);
            createOrderBody.put("language", NormalUtil.getLanguage());
            createOrderBody.put("cpOrderId", cpOrderId);
            createOrderBody.put("productId", productId);
            // A null or empty callback URL is replaced by an empty string and written back to the
            // static field. The cpCallbackUrl key is therefore always present in the body.
            if (TextUtils.isEmpty(cpCallbackUrl)) {
                cpCallbackUrl = "";
            }
            createOrderBody.put("cpCallbackUrl", cpCallbackUrl);
            createOrderBody.put("userId", userId);
            createOrderBody.put("pType", pType);//支付渠道
            createOrderBody.put("serveId", serveId);
            createOrderBody.put("roleId", roleId);

        } catch (Exception e) {
            Logger.debugToFile("KnightSDK", "异常:" + e.getMessage());
        }
        Logger.debugToFile("KnightSDK", "PayRequest is : " + createOrderBody.toString());
        // The anonymous parser builds a CreateOrderResult. When the reply has no data object,
        // createData is still attached but keeps its default field values. Text that is not JSON
        // makes the parser return null.
        new HttpRequestTask<CreateOrderResult>(activity, callback, new ResponseParser() {
            @Override
            public Object getResponse(String result) {
                CreateOrderResult createOrderResult;
                try {
                    JSONObject resultJson = new JSONObject(result);
                    JSONObject dataJson = resultJson.optJSONObject("data");
                    createOrderResult = new CreateOrderResult();
                    CreateOrderResult.CreateData createData = new CreateOrderResult.CreateData();
                    if (null != dataJson) {
                        createData.ownOrderId = dataJson.optString("ownOrderId");
                        createData.payProductId = dataJson.optString("payProductId");
                        createData.tpl = dataJson.optString("tpl");
                        createData.vc = dataJson.optInt("vc");
                        createData.vcb = dataJson.optInt("vcb");
                        createData.rvcl = dataJson.optString("rvcl");
                        createData.packageName = dataJson.optString("packageName");
                        createData.startActivity = dataJson.optString("startActivity");
                        createData.lastPurchaseToken = dataJson.optString("lastPurchaseToken");
                    }

                    createOrderResult.createData = createData;
                    // optInt and optString return 0 and an empty string for missing keys, so an
                    // absent code reads as 0.
                    createOrderResult.code = resultJson.optInt("code");
                    createOrderResult.msg = resultJson.optString("msg");
                    createOrderResult.protocol = resultJson.optInt("protocol");
                    createOrderResult.tips = resultJson.optInt("tips");
                } catch (JSONException e) {
                    createOrderResult = null;
                }
                return createOrderResult;
            }
        }, true, AgXjlSDK.instance.appKey, secretKey).postData(AgXjlSDK.instance.payUrl, createOrderBody.toString());
    }

    /**
     * 查询订单接口
     *
     * @param activity 宿主
     */
    public static void queryPayStatus(Activity activity, ResultCallback<QueryCoinResult> callback) {
        int protocol = 100012;//协议号
        //游戏id
        int gameId = Integer.parseInt(AgXjlSDK.gameId);
        //渠道
        int packId = Integer.parseInt(AgXjlSDK.packetId);
        //游戏版本号
        String gameVersion = AgXjlSDK.gameVersion;
        //sdk版本号
        String sdkVersion = "2.0.0";
        //设备id
        String deviceId = AgXjlSDK.instance.deviceId;
        String androidId = AgXjlSDK.instance.androidId;
        String secretKey = AgXjlSDK.instance.secretKey;
        JSONObject payRequest = new JSONObject();
        try {
            payRequest.put("protocol", protocol);
            String sessionId = AgXjlSDK.instance.getSessionId();
            payRequest.put("localSessionId", sessionId);
            payRequest.put("gameId", gameId);
            payRequest.put("deviceId", deviceId);
            payRequest.put("packetId", packId);
            payRequest.put("gameVersion", gameVersion);
            payRequest.put("sdkVersion", sdkVersion);
            payRequest.put("androidId", androidId);
            payRequest.put("language", NormalUtil.getLanguage());
            // currentAccount must be set. A null account throws a NullPointerException here, which
            // the catch below only logs, and the request goes out without userId.
            payRequest.put("userId", AgXjlSDK.instance.currentAccount.userId);
        } catch (Exception e) {
            Logger.debugToFile("PayManager", "异常:" + e.getMessage());
        }
        Logger.debugToFile("PayManager", "PayRequest is : " + payRequest.toString());
        // Only the JSONObject constructor can throw JSONException in this parser, so it returns
        // null only for a reply that is not JSON.
        new HttpRequestTask<QueryCoinResult>(activity, callback, new ResponseParser() {
            @Override
            public Object getResponse(String result) {
                QueryCoinResult queryCoinResult;
                try {
                    JSONObject resultJson = new JSONObject(result);
                    JSONObject dataJson = resultJson.optJSONObject("data");
                    queryCoinResult = new QueryCoinResult();
                    queryCoinResult.code = resultJson.optInt("code");
                    queryCoinResult.msg = resultJson.optString("msg");
                    queryCoinResult.protocol = resultJson.optInt("protocol");
                    queryCoinResult.tips = resultJson.optInt("tips");
                    // When data is absent, vcb keeps the model's default value.
                    if (null != dataJson) {
                        queryCoinResult.vcb = dataJson.optInt("vcb");
                    }
                } catch (JSONException e) {
                    queryCoinResult = null;
                }
                return queryCoinResult;
            }
        }, true, AgXjlSDK.instance.appKey, secretKey).postData(AgXjlSDK.instance.payUrl, payRequest.toString());
    }

    /**
     * E币支付订单
     *
     * @param activity 宿主
     */
    public static void coinPay(Activity activity, String ownOrderId, ResultCallback<BaseResult> callback) {
        // Builds the same common fields inline, but here the parseInt calls are inside the try. A
        // non-numeric gameId or packetId is logged instead of thrown, and every key after it is
        // missing from the body.
        JSONObject payRequest = new JSONObject();
        try {
            payRequest.put("protocol", 100007);
            payRequest.put("localSessionId", AgXjlSDK.instance.getSessionId());
            payRequest.put("gameId", Integer.parseInt(AgXjlSDK.gameId));
            payRequest.put("deviceId", AgXjlSDK.instance.deviceId);
            payRequest.put("packetId", Integer.parseInt(AgXjlSDK.packetId));
            payRequest.put("gameVersion", AgXjlSDK.gameVersion);
            payRequest.put("sdkVersion", "2.0.0");
            payRequest.put("androidId", AgXjlSDK.instance.androidId);
            payRequest.put("language", NormalUtil.getLanguage());
            payRequest.put("ownOrderId", ownOrderId);
            // As in queryPayStatus, a null currentAccount is caught and logged, and the order is
            // sent without userId.
            payRequest.put("userId", AgXjlSDK.instance.currentAccount.userId);
        } catch (Exception e) {
            Logger.debugToFile("PayManager", "异常:" + e.getMessage());
        }
        Logger.debugToFile("PayManager", "PayRequest is : " + payRequest.toString());
        // Parses the reply into a plain BaseResult with a ResultParser built from
        // AgXjlSDK.instance.
        new HttpRequestTask<BaseResult>(activity, callback, new ResultParser(AgXjlSDK.instance), true,
                AgXjlSDK.instance.appKey, AgXjlSDK.instance.secretKey).postData(AgXjlSDK.instance.payUrl, payRequest.toString());
    }
}
