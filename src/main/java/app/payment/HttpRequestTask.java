/*
 * Sends one signed, AES-encrypted POST on a background executor and delivers the decrypted reply
 * to a ResultCallback on the main thread. postData first checks the URL and the network. It then
 * appends the game id and an MD5 signature of the plain body plus salt to the URL, and runs the
 * request. The worker packs its outcome into a Message whose what code is 1 for an HTTP error, 2
 * for an exception or 3 for success. The main-thread handler turns that code into onFailure or a
 * parsed onSuccess. Message 0 shows a loading dialog when showLoading is set.
 */
package app.payment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import app.api.TextBuilder;
import app.dialog.RequestLogger;
import champion.sdk.AesCipher;
import champion.sdk.ExecutorHolder;
import champion.sdk.Logger;
import champion.sdk.NetUtil;
import champion.sdk.ResourceHelper;

import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.network.ResponseParser;
import com.quarerel.westwu.utils.Rsa;

import java.net.URI;

import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.client5.http.impl.classic.HttpClientBuilder;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.ParseException;
import org.apache.hc.core5.http.io.entity.ByteArrayEntity;
import org.apache.hc.core5.http.io.entity.EntityUtils;

public class HttpRequestTask<T> {
    public Context context;
    public ResponseParser<T>  parser;
    public ResultCallback<T> callback;
    /**
     * The constructor does not set loadingText, so it stays null unless assigned before postData.
     */
    public String loadingText;
    public boolean showLoading = false;
    /**
     * Holds the last validation error shown as a toast before any request is sent.
     */
    public String errorMessage;
    public String aesKey;
    public String signSalt;

    public HttpRequestTask(Context context,  ResultCallback<T> callback, ResponseParser<T> parser,boolean showLoading,String aesKey,String signSalt) {
        this.context = context;
        this.parser = parser;
        this.callback = callback;
        this.showLoading = showLoading;
        this.aesKey = aesKey;
        this.signSalt = signSalt;
    }

    public void postData(String url, String postData) {


        // An empty or null URL stops here with a toast, and the callback is never invoked.
        if(TextUtils.isEmpty(url)){
            errorMessage = "Parameter error！";
            Toast.makeText(context.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        // With no network, the text comes from the open_network string resource, and again the
        // callback is not called.
        if (!NetUtil.isConnected(context)) {
            errorMessage = context.getResources().getString(ResourceHelper.getStringId(context, "open_network"));
            Toast.makeText(context.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog message is posted before the request is queued, so it is handled before any
        // result message.
        if(showLoading)
            handler.sendEmptyMessage(0);
        // The signature is the MD5 of the plain body followed by signSalt, taken before
        // encryption. For example, body ab with salt cd signs abcd.
        String signature = Rsa.getMD5(TextBuilder.of(postData).append(signSalt).toString());
        // The query string is appended directly after the URL, so the URL must not already contain
        // one.
        String fullUrl = url+"?id="+ AgXjlSDK.gameId+"&sign=" + signature;
        Logger.debugToFile("KnightSDK",url);
        Logger.debugToFile("KnightSDK",fullUrl);
        Logger.debugToFile("KnightSDK", "postData-----:" + postData);
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // One Message carries the outcome. The finally block sends it whether the request
                // succeeded, failed or threw.
                Message msg = Message.obtain();
                // A new client is built for each request and closed, with its connection, when
                // the request ends.
                try (CloseableHttpClient httpClient = HttpClientBuilder.create().build()) {
                    HttpPost httpPost = new HttpPost(URI.create(fullUrl));
                    httpPost.addHeader("Accept", "*/*");
                    httpPost.addHeader("Accept-Charset", "UTF-8,*;q=0.5");
                    httpPost.addHeader("Accept-Encoding", "gzip,deflate");
                    httpPost.addHeader("Accept-Language", "zh-CN");
                    httpPost.addHeader("User-Agent", "ChampSDK");

                    // An empty body sends a POST with no entity, and the logged value is then
                    // empty.
                    String encrypted = "";
                    if (!TextUtils.isEmpty(postData)) {
                        encrypted = AesCipher.encrypt(postData,aesKey);

                        // The ciphertext goes out as UTF-8 bytes labelled application/json, with
                        // no content encoding and not chunked.
                        ByteArrayEntity stringEntity = new ByteArrayEntity(encrypted.getBytes("UTF-8"),ContentType.APPLICATION_JSON,null,false);
                        httpPost.setEntity(stringEntity);

                    }
                    Logger.debugToFile("KnightSDK",  "realPostData-----:" + encrypted);

                    CloseableHttpResponse response = httpClient.execute(httpPost);
                    int code = response.getCode();
                    Logger.debugToFile("KnightSDK",  "--http-code------:" + code);
                    // Only status 200 counts as success. Any other status, such as 404, yields
                    // what 1 with the status in arg1.
                    if (code == 200) {
                        HttpEntity entity = response.getEntity();
                        String result = null;
                        try {
                            // A ParseException leaves result null, and that null is still passed
                            // on to decrypt.
                            result = EntityUtils.toString(entity, "UTF-8");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Consuming the entity reads any remaining content so the connection is
                        // released.
                        EntityUtils.consume(entity);
                        Logger.debugToFile("KnightSDK",  "网络访问结果："+result);
                        String decrypted = AesCipher.decrypt(result,aesKey);
                        Logger.debugToFile("KnightSDK",  "网络访问结果1："+decrypted);

                        // Code 3 carries the decrypted text. Parsing happens later on the main
                        // thread.
                        msg.what = 3;
                        msg.obj = decrypted;
                    } else {
                        msg.what = 1;
                        msg.arg1 = code;
                        msg.obj = "net error";
                    }

                } catch (Exception e2) {
                    // Any exception, including an I/O error or a failed decrypt, becomes what 2
                    // with arg1 set to -1 and the exception's message.
                    msg.what = 2;
                    msg.arg1 = -1;
                    msg.obj = e2.getMessage();
                } finally {
                    handler.sendMessage(msg);
                }
            }
        });
    }
    /**
     * Every callback call and dialog change runs here on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                RequestLogger.show(context, loadingText, null);
            } else {
                if (msg.what == 1 || msg.what == 2) {
                    // Both failure codes reach onFailure with arg1 as the error code, which is
                    // either an HTTP status or -1.
                    if (callback != null) {
                        RequestLogger.hide();
                        callback.onFailure(msg.arg1, (String) msg.obj);
                    }
                }else if (msg.what == 3) {
                    RequestLogger.hide();
                    // Parsing runs here, so a parser exception surfaces on the main thread rather
                    // than the worker.
                    callback.onSuccess(parser.getResponse((String) msg.obj));
                }
            }

        }
    };
}
