package champion.sdk;

import android.app.Activity;
import android.text.TextUtils;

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
    public static void verifyPurchase(Activity activity, OrderInfo orderInfo, ResultCallback<VerifyResult> resultResultCallback,boolean off) {
        //游戏id
        int gameId = AgXjlSDK.gameId;
        //渠道
        int packId = AgXjlSDK.packetId;
        //游戏版本号
        String gameVersion = AgXjlSDK.gameVersion;
        //sdk版本号
        String sdkVersion = "2.0.0";
        //设备id
        String deviceId = AgXjlSDK.sdkInfo.deviceId;
        String androidId = AgXjlSDK.sdkInfo.androidId;
        String sign = AgXjlSDK.sdkInfo.sign;
        JSONObject verifyBody = new JSONObject();
        try {
            verifyBody.put("protocol", 100006);
            String sessionId = AgXjlSDK.sdkInfo.getLocalSessionId();
            verifyBody.put("localSessionId", sessionId);
            verifyBody.put("gameId", gameId);
            verifyBody.put("deviceId", deviceId);
            verifyBody.put("packetId", packId);
            verifyBody.put("gameVersion", gameVersion);

            verifyBody.put("sdkVersion", sdkVersion);
            verifyBody.put("androidId", androidId);
            verifyBody.put("language", NormalUtil.getLanguage());
            verifyBody.put("dataSignature", orderInfo.dataSignature);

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
        new VolleyRequestTask<VerifyResult>(activity, new VerifyResponseParser(), resultResultCallback, AgXjlSDK.sdkInfo.appKey, sign).request(AgXjlSDK.sdkInfo.payUrl, verifyBody.toString(), !off);
    }

    public static String cpOrderId;
    public static String productId;
    public static String cpCallbackUrl;
    public static int userId;
    public static String roleId;
    public static String serveId;

    /**
     * cp创建订单
     *
     * @param activity 宿主
     */
    public static void createOrder(Activity activity, int pType, ResultCallback<CreateOrderResult> resultResultCallback) {
        NormalUtil.reportChampEvent(activity, "fz_req", 1, AgXjlSDK.sdkInfo.user != null ? AgXjlSDK.sdkInfo.user.userId : "");

        //游戏id
        int gameId = AgXjlSDK.gameId;
        //渠道
        int packId = AgXjlSDK.packetId;
        //游戏版本号
        String gameVersion = AgXjlSDK.gameVersion;
        //sdk版本号
        String sdkVersion = "2.0.0";
        //设备id
        String deviceId = AgXjlSDK.sdkInfo.deviceId;

        String androidId = AgXjlSDK.sdkInfo.androidId;
        String sign = AgXjlSDK.sdkInfo.sign;
        JSONObject createOrderBody = new JSONObject();
        try {
            createOrderBody.put("protocol", 100005);
            String sessionId = AgXjlSDK.sdkInfo.getLocalSessionId();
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
        new HttpRequestTask<CreateOrderResult>(activity, resultResultCallback, new ResponseParser() {
            @Override
            public Object getResponse(String result) {
                CreateOrderResult createOrderResult;
                try {
                    JSONObject resultJson = new JSONObject(result);
                    JSONObject dataJson = resultJson.optJSONObject("data");
                    createOrderResult = new CreateOrderResult();
                    CreateOrderResult.OrderData orderData = new CreateOrderResult.OrderData();
                    if (null != dataJson) {
                        orderData.ownOrderId = dataJson.optString("ownOrderId");
                        orderData.payProductId = dataJson.optString("payProductId");
                        orderData.tpl = dataJson.optString("tpl");
                        orderData.vc = dataJson.optInt("vc");
                        orderData.vcb = dataJson.optInt("vcb");
                        orderData.rvcl = dataJson.optString("rvcl");
                        orderData.packageName = dataJson.optString("packageName");
                        orderData.startActivity = dataJson.optString("startActivity");
                        orderData.lastPurchaseToken = dataJson.optString("lastPurchaseToken");
                    }

                    createOrderResult.orderData = orderData;
                    createOrderResult.code = resultJson.optInt("code");
                    createOrderResult.msg = resultJson.optString("msg");
                    createOrderResult.protocol = resultJson.optInt("protocol");
                    createOrderResult.tips = resultJson.optInt("tips");
                } catch (JSONException e) {
                    createOrderResult = null;
                }
                return createOrderResult;
            }
        }, true, AgXjlSDK.sdkInfo.appKey, sign).postData(AgXjlSDK.sdkInfo.payUrl, createOrderBody.toString());
    }

    /**
     * 查询订单接口
     *
     * @param activity 宿主
     */
    public static void queryPayStatus(Activity activity, ResultCallback<QueryCoinResult> resultResultCallback) {
        int protocol = 100012;//协议号
        //游戏id
        int gameId = AgXjlSDK.gameId;
        //渠道
        int packId = AgXjlSDK.packetId;
        //游戏版本号
        String gameVersion = AgXjlSDK.gameVersion;
        //sdk版本号
        String sdkVersion = "2.0.0";
        //设备id
        String deviceId = AgXjlSDK.sdkInfo.deviceId;
        String androidId = AgXjlSDK.sdkInfo.androidId;
        String sign = AgXjlSDK.sdkInfo.sign;
        JSONObject payRequest = new JSONObject();
        try {
            payRequest.put("protocol", protocol);
            String sessionId = AgXjlSDK.sdkInfo.getLocalSessionId();
            payRequest.put("localSessionId", sessionId);
            payRequest.put("gameId", gameId);
            payRequest.put("deviceId", deviceId);
            payRequest.put("packetId", packId);
            payRequest.put("gameVersion", gameVersion);
            payRequest.put("sdkVersion", sdkVersion);
            payRequest.put("androidId", androidId);
            payRequest.put("language", NormalUtil.getLanguage());
            payRequest.put("userId", AgXjlSDK.sdkInfo.user.userId);
        } catch (Exception e) {
            Logger.debugToFile("PayManager", "异常:" + e.getMessage());
        }
        Logger.debugToFile("PayManager", "PayRequest is : " + payRequest.toString());
        new HttpRequestTask<QueryCoinResult>(activity, resultResultCallback, new ResponseParser() {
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
                    if (null != dataJson) {
                        queryCoinResult.vcb = dataJson.optInt("vcb");
                    }
                } catch (JSONException e) {
                    queryCoinResult = null;
                }
                return queryCoinResult;
            }
        }, true, AgXjlSDK.sdkInfo.appKey, sign).postData(AgXjlSDK.sdkInfo.payUrl, payRequest.toString());
    }
}
