/*
 * Sends a POST through one shared Volley queue and delivers the decrypted, parsed reply to a
 * ResultCallback. request can show a loading dialog and, when signEnabled is set, appends the game
 * id and an MD5 signature of the plain body plus salt to the URL. It builds a StringRequest whose
 * body is the AES-encrypted post data and whose listeners hide the dialog and call onSuccess or
 * onFailure. Volley invokes these listeners on the main thread.
 */
package app.payment;

import android.content.Context;
import android.text.TextUtils;

import app.api.TextBuilder;
import app.dialog.RequestLogger;
import champion.sdk.AesCipher;
import champion.sdk.Logger;
import champion.sdk.NetUtil;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.network.ResponseParser;
import com.quarerel.westwu.utils.Cons;
import com.quarerel.westwu.utils.Rsa;

import java.util.HashMap;
import java.util.Map;

public class VolleyRequestTask<T> {
    public Context context;
    public ResponseParser<T>  parser;
    public ResultCallback<T> callback;
    public String loadingText;
    public String aesKey;
    public String signSalt;
    /**
     * The queue is static, created by the first instance and shared by all later ones.
     */
    public static RequestQueue requestQueue;
    /**
     * Setting this to false before request sends to the bare URL, without id or sign.
     */
    public boolean signEnabled = true;

    public VolleyRequestTask(Context context,  ResponseParser<T> parser, ResultCallback<T> callback,String aesKey,String signSalt) {
        this.context = context;
        this.parser = parser;
        this.callback = callback;
        this.aesKey = aesKey;
        this.signSalt = signSalt;
        // The outer test skips locking once the queue exists. The inner test keeps two threads
        // that both saw null from creating two queues.
        if(requestQueue==null){
            synchronized (VolleyRequestTask.class) {
                if(requestQueue==null){
                    requestQueue = Volley.newRequestQueue(context);
                }
            }

        }

    }

    public void request(String url, String postData,boolean show) {
        Logger.debugToFile("KnightSDK","Volley-url:"+url);
        Logger.debugToFile("KnightSDK","Volley-postData:"+postData);
        // The dialog opened here is hidden by whichever listener fires.
        if(show)
            RequestLogger.show(context, loadingText, null);
        String fullUrl = url;

        if(signEnabled){
            // The signature covers the unencrypted postData plus signSalt. For example, body x
            // with salt y hashes xy.
            String signature = Rsa.getMD5(TextBuilder.of(postData).append(signSalt).toString());
            fullUrl = url+"?id="+ AgXjlSDK.gameId+"&sign=" + signature;
        }

        Logger.debugToFile("KnightSDK","Volley-url1:"+fullUrl);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, fullUrl,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        String response = (String) o;
                        try {
                            Logger.debugToFile("KnightSDK","Volley-response:"+response);
                            RequestLogger.hide();
                            // Decryption, parsing and callback exceptions are caught below and
                            // only logged, so the callback then receives neither onSuccess nor
                            // onFailure.
                            String decrypted = AesCipher.decrypt(response,aesKey);
                            Logger.debugToFile("KnightSDK",  "网络访问结果："+decrypted);

                            callback.onSuccess(parser.getResponse(decrypted));

                        }catch(Exception e1){
                            e1.printStackTrace();
                            Logger.debugToFile("KnightSDK","结果解析异常："+e1.getMessage());

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.debugToFile("KnightSDK",TextBuilder.of("Volley-error:").append(error.getMessage()).toString());

                RequestLogger.hide();
                int code = Cons.ERROR_CODE_SYS;
                // Being offline when the error arrives gives ERROR_CODE_NET, and anything else
                // gives ERROR_CODE_SYS.
                if(!NetUtil.isConnected(context))
                    code = Cons.ERROR_CODE_NET;
                callback.onFailure(code,error.getMessage());
            }
        }){
            @Override
            public byte[] getBody() {
                try {
                    String encrypted = "";
                    // Empty or null postData makes getBody return null, so the POST carries no
                    // body.
                    if (!TextUtils.isEmpty(postData)) {
                        encrypted = AesCipher.encrypt(postData,aesKey);
                        Logger.debugToFile("KnightSDK",  "realPostData："+encrypted);
                        return encrypted.getBytes("UTF-8");
                    }
                } catch (Exception uee) {
                    Logger.debugToFile("KnightSDK",TextBuilder.of("参数异常 :").append(uee.getMessage()).toString());

                    // Any exception from encryption or encoding is logged and then wrapped in a
                    // RuntimeException.
                    throw new RuntimeException("Encoding not supported: "  + "utf-8", uee);
                }
                return null;
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "*/*");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        // Adding the request to the queue is all that is needed, because Volley sends it and calls
        // the listeners later.
        requestQueue.add(stringRequest);
    }
}
