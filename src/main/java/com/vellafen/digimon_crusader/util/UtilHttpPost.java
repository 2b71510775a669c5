/*
 * Sends a form-encoded HTTP POST off the UI thread and copies the response body into a
 * caller-supplied ByteBuffer, first Base64-decoding and AES-decrypting it when encryption is on.
 * The caller constructs the task, adds parameters with addPostParam, then executes it.
 * onPreExecute shows an optional progress dialog and builds the response handler, doInBackground
 * sends the request through that handler, and onPostExecute reports to the UI Handler. The stages
 * share the error and result strings as fields, and an error message always wins over the success
 * message.
 */
package com.vellafen.digimon_crusader.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Log;

import com.vellafen.digimon_crusader.jinNatives;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

public class UtilHttpPost extends AsyncTask<Void, Void, Void> {
    public static final String TAG = "UtilHttpPost";
    private String request_encoding = "UTF-8";
    private String response_encoding = "UTF-8";
    private Activity parent_activity = null;
    private String post_url = null;
    private Handler ui_handler = null;
    private List<NameValuePair> post_params = null;
    private ResponseHandler<Void> my_response_handler = null;
    private String http_err_msg = null;
    private String http_ret_msg = null;
    private ProgressDialog dialog = null;
    private boolean show_dialog = true;
    /**
     * Shared with the caller. The body is written from index 0, and on success the buffer is left
     * with position and limit both equal to the body length.
     */
    private ByteBuffer _byteBuffer = null;
    private boolean _is_encryption = false;


    public UtilHttpPost(Activity parent_activity, String post_url, Handler uiHandler, ByteBuffer byteBuffer, boolean is_encryption) {
        this.parent_activity = parent_activity;
        this.post_url = post_url;
        this.ui_handler = uiHandler;
        post_params = new ArrayList<NameValuePair>();
        _byteBuffer = byteBuffer;
        // The constructor dereferences byteBuffer here, so a null buffer fails at construction
        // rather than later on the background thread.
        _byteBuffer.position(0);
        _is_encryption = is_encryption;
    }

    public void addPostParam(String name, String value) {
        post_params.add(new BasicNameValuePair(name, value));
    }

    public void setDialogShowing(boolean show) {
        this.show_dialog = show;
    }

    public void correctionTime(String stime) {
        jinNatives.CorrectionTimeWithString(stime);
    }

    @Override
    protected void onPreExecute() {
        // The dialog is shown only when both this task's flag and the global GameEnv switch allow
        // it; onPostExecute dismisses it only if it was created.
        if (show_dialog && GameEnv.isShowLoadingEnable()) {
            dialog = new ProgressDialog(parent_activity);
            dialog.setMessage("通信中・・・");
            dialog.show();
        }

        // The handler is created here, before doInBackground runs, because AsyncTask always calls
        // onPreExecute first. It runs on the background thread inside client.execute.
        my_response_handler = new ResponseHandler<Void>() {
            @Override
            public Void handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
                UtilMvLog.d(TAG, "回應代碼：" + response.getStatusLine().getStatusCode());
                if (response.containsHeader("Date"))
                {
                    // The raw Date header string is passed unparsed to
                    // jinNatives.CorrectionTimeWithString for every status code, not only 200.
                    String stime = response.getFirstHeader("Date").getValue();
                    correctionTime(stime);
                }
                switch (response.getStatusLine().getStatusCode()) {
                    case HttpStatus.SC_OK: {
                        UtilMvLog.d(TAG, "網路接受成功！");

                        if (_is_encryption) {
                            SecretKeySpec sks;
                            String key = GameEnv.AES_KEYCODE;

                            CipherInputStream in = null;
                            Base64InputStream i = null;
                            try {
                                // Streams are chained as network content, then Base64 decoding,
                                // then AES/ECB/PKCS5 decryption. The body must therefore be Base64
                                // text of ciphertext made with the bytes of GameEnv.AES_KEYCODE in
                                // response_encoding; a key of the wrong length raises
                                // InvalidKeyException, which maps to error 1.
                                i = new Base64InputStream(response.getEntity().getContent(), Base64.DEFAULT);


                                sks = new SecretKeySpec(key.getBytes(response_encoding), "AES");
                                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                                cipher.init(Cipher.DECRYPT_MODE, sks);

                                in = new CipherInputStream(i, cipher);

                                // The body is copied in chunks of up to 10240 bytes. For a
                                // 25000-byte body the reads return 10240, 10240 and 4520, written
                                // at offsets 0, 10240 and 20480, so the final position is 25000.
                                byte[] buffer = new byte[10240];
                                // The limit is reset to capacity so a buffer truncated by an
                                // earlier call can be filled to its full size again. A body larger
                                // than capacity makes put throw BufferOverflowException, which
                                // ends up in the generic Exception catch of doInBackground.
                                _byteBuffer.limit(_byteBuffer.capacity());
                                _byteBuffer.position(0);
                                int counter = 0;

                                while ((counter = in.read(buffer)) != -1) {
                                    _byteBuffer.put(buffer, 0, counter);

                                }

                                // Setting the limit to the end position marks how many bytes are
                                // valid for the caller.
                                _byteBuffer.limit(_byteBuffer.position());

                                // A duplicate is flipped so the text can be decoded from 0 up to
                                // the limit for logging without moving the shared buffer's own
                                // position.
                                String receive = Charset.forName(response_encoding)
                                        .decode(_byteBuffer.duplicate().flip()).toString();
                                Log.i("HTTP", "Receive: " + receive);


                            } catch (InvalidKeyException e) {
                                http_err_msg = "發生通訊錯誤1";
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                http_err_msg = "發生通訊錯誤2";
                                e.printStackTrace();
                            } catch (NoSuchAlgorithmException e) {
                                http_err_msg = "發生通訊錯誤3";
                                e.printStackTrace();
                            } catch (NoSuchPaddingException e) {
                                http_err_msg = "發生通訊錯誤4";
                                e.printStackTrace();
                            } finally {
                                // This runs even after a decryption error, but onPostExecute
                                // checks http_err_msg first, so the failure is still reported.
                                http_ret_msg = "SC_OK";
                                if (i != null)
                                    i.close();
                                if (in != null)
                                    in.close();
                            }
                        } else {
                            InputStream i = response.getEntity().getContent();

                            byte[] buffer = new byte[10240];
                            _byteBuffer.limit(_byteBuffer.capacity());
                            _byteBuffer.position(0);
                            int counter = 0;

                            while ((counter = i.read(buffer)) != -1) {
                                _byteBuffer.put(buffer, 0, counter);
                            }

                            _byteBuffer.limit(_byteBuffer.position());


                            http_ret_msg = "SC_OK";

                        }
                    }
                    break;
                    // For 404 and any other non-200 status, the body is not read and only an error
                    // message is set.
                    case HttpStatus.SC_NOT_FOUND: {
                        UtilMvLog.d(TAG, "不存在");
                        http_err_msg = "404 Not Found";
                    }
                    break;
                    default: {
                        UtilMvLog.d(TAG, "連線錯誤");
                        http_err_msg = "發生通訊錯誤";
                    }
                    break;
                }

                return null;
            }
        };
    }

    @Override
    protected Void doInBackground(Void... none) {
        UtilMvLog.d(TAG, "Post 發送…");

        URI url = null;
        try {
            url = new URI(post_url);
            UtilMvLog.d(TAG, "URL OK, URL: "+post_url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            http_err_msg = "URL不正確";
            return null;
        }

        HttpPost request = new HttpPost(url);
        try {
            // Parameters are sent as an application/x-www-form-urlencoded body in
            // request_encoding. The failure branch is taken only if that encoding name is not
            // supported.
            request.setEntity(new UrlEncodedFormEntity(this.post_params, this.request_encoding));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            http_err_msg = "非法字元代碼";
            return null;
        }

        DefaultHttpClient client = new DefaultHttpClient();

        // 設定連線時限
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
        // Connecting and each socket read are limited to 20000 ms each; a timeout surfaces as an
        // IOException and is reported as an IO error.
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);

        // 發送POST
        UtilMvLog.d(TAG, "POST開始");
        try {
            client.execute(request, my_response_handler);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            http_err_msg = "連線協議 Error";
        } catch (IOException e) {
            e.printStackTrace();
            http_err_msg = "IO 錯誤";
        } catch (Exception e) {
            e.printStackTrace();
            http_err_msg = "IO 錯誤";
        }

        // The connection manager is shut down on both success and failure, because each task
        // creates its own client.
        client.getConnectionManager().shutdown();

        return null;
    }

    @Override
    protected void onPostExecute(Void nouse) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // 執行回傳
        Message msg = new Message();
        Bundle bun = new Bundle();
        // The message carries a boolean under http_post_success and a string under http_response,
        // either the error text or "SC_OK".
        if (http_err_msg != null) {
            bun.putBoolean("http_post_success", false);
            bun.putString("http_response", http_err_msg);
        } else {
            bun.putBoolean("http_post_success", true);
            bun.putString("http_response", http_ret_msg);
        }
        msg.setData(bun);
        ui_handler.sendMessage(msg);
    }
}
