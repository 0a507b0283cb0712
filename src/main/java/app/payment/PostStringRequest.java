/*
 * A Volley string request whose owner supplies only the key that getBody reads. It sends fixed
 * Accept and JSON Content-Type headers.
 */
package app.payment;

import android.text.TextUtils;

import app.api.TextBuilder;
import champion.sdk.AesCipher;
import champion.sdk.Logger;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * POST request whose body is postBody, encrypted with the owner's aesKey at send time.
 */
public class PostStringRequest extends StringRequest {

    public final VolleyRequestTask owner;
    public final String postBody;

    /**
     * The listener and error listener go straight to StringRequest, which delivers the response or
     * error to them.
     */
    public PostStringRequest(VolleyRequestTask owner, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String postBody) {
        super(method, url,  listener,errorListener);
        this.owner = owner;
        this.postBody = postBody;
    }

    @Override
    public byte[] getBody() {
        try {
            String encrypted = "";
            // An empty or null postBody skips encryption, and the method returns a null body.
            if (!TextUtils.isEmpty(postBody)) {
                encrypted = AesCipher.encrypt(postBody, owner.aesKey);
                Logger.debugToFile("KnightSDK", "realPostData：" + encrypted);
                return encrypted.getBytes("UTF-8");
            }
        } catch (Exception uee) {
            Logger.debugToFile("KnightSDK", TextBuilder.of("参数异常 :").append(uee.getMessage()).toString());

            // Every exception thrown by encryption or encoding is logged, then wrapped in a
            // RuntimeException.
            throw new RuntimeException("Encoding not supported: " + "utf-8", uee);
        }
        return null;
    }
    @Override
    public Map<String, String> getHeaders() {
        // A fresh map is built on each call and holds exactly these two headers.
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "*/*");
        headers.put("Content-Type", "application/json; charset=UTF-8");
        return headers;
    }
}
