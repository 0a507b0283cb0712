/*
 * Volley success listener for a VolleyRequestTask. It hides the loading dialog, decrypts the
 * response with the owner's AES key, parses it and passes the result to the owner's callback.
 */
package app.payment;

import app.dialog.RequestLogger;
import champion.sdk.AesCipher;
import champion.sdk.Logger;

import com.android.volley.Response;

public class VolleyResponseListener implements Response.Listener {

    public final VolleyRequestTask owner;

    public VolleyResponseListener(VolleyRequestTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object o) {
        // The cast relies on a StringRequest delivering a String response.
        String response = (String) o;
        try {
            Logger.debugToFile("KnightSDK","Volley-response:"+response);
            RequestLogger.hide();
            String decrypted = AesCipher.decrypt(response, owner.aesKey);
            Logger.debugToFile("KnightSDK",  "网络访问结果："+decrypted);

            owner.callback.onSuccess(owner.parser.getResponse(decrypted));

        }catch(Exception e1){
            // Decryption, parsing and callback exceptions are only printed and logged, and
            // onFailure is not called.
            e1.printStackTrace();
            Logger.debugToFile("KnightSDK","结果解析异常："+e1.getMessage());

        }
    }
}
