/*
 * Sends one command string to the box whose address the guest account holds, on a background
 * thread, and reports the outcome to a Retrofit callback on the UI thread. doInBackground passes
 * the single parameter through runCommand to sendBoxCommand. sendBoxCommand opens a TCP socket,
 * receives an RSA-wrapped AES key, sends the AES-encrypted "command=..." text and treats a reply
 * line of "1" as success. onPostExecute hands the Boolean to handleResult, which calls success or
 * failure.
 */
package com.prilenex.ilumio_hospitality.manager;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.RSAPrivateKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import retrofit.Callback;

public class BoxCommandTask extends AsyncTask<String, Void, Boolean> {

    private static final String TAG = AppUtils.tagFor(BoxCommandTask.class);
    /**
     * handleResult dereferences this without a null check, so the constructor must receive a
     * non-null callback.
     */
    private Callback<BaseResponse> callback;

    public BoxCommandTask(Callback<BaseResponse> callback) {
        this.callback = callback;
    }

    /**
     * Returns true only when a guest session exists, both command and box IP are non-empty, and
     * every step up to the reply succeeds; any exception is caught, printed and leaves the result
     * false.
     */
    private boolean sendBoxCommand(String command) {
        boolean isOk = false;

        if (GuestSessionManager.getInstance().hasGuestSession()) {
            String boxIp = GuestSessionManager.getInstance().getGuestAccount().getBoxIp();

            if (!TextUtils.isEmpty(command) && !TextUtils.isEmpty(boxIp)) {
                // A command of x is sent as the text "command=x".
                String preparedCommand = "command=" + command;
                Socket socket = null;
                try {
                    Log.d(TAG, "Socket connection to: " + boxIp);
                    socket = new Socket();
                    // connect waits at most 2000 ms and setSoTimeout limits each later blocking
                    // read to 2000 ms, so a silent box ends in the catch block with false instead
                    // of blocking the worker thread.
                    socket.connect(new InetSocketAddress(boxIp, 33334), 2000);
                    socket.setSoTimeout(2000);

                    // the box first sends an RSA-encrypted AES key, the command is then sent encrypted with it
                    byte[] key = new byte[128];
                    DataInputStream dataInputStream = new DataInputStream(socket.getInputStream());
                    // readFully blocks until all 128 bytes arrive; a stream that ends sooner
                    // throws EOFException, which is caught like any other failure.
                    dataInputStream.readFully(key);

                    // The RSA private key is rebuilt from the modulus and exponent SslConfig
                    // supplies, and the OAEP padding mode must match how the box wrapped the AES
                    // key or doFinal throws.
                    BigInteger privateExponent = SslConfig.getPrivateExponent();
                    BigInteger modulus = SslConfig.getModulus();

                    KeyFactory fact = KeyFactory.getInstance("RSA");
                    RSAPrivateKey privateKey = (RSAPrivateKey) fact.generatePrivate(new RSAPrivateKeySpec(modulus, privateExponent));
                    Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
                    cipher.init(Cipher.DECRYPT_MODE, privateKey);
                    // key now holds the unwrapped AES key bytes; a length that AES does not accept
                    // makes aesCipher.init throw.
                    key = cipher.doFinal(key);

                    SecretKeySpec aesKey = new SecretKeySpec(key, "AES");

                    // The IV is a fresh 16-byte array, one AES block, and is never sent, so the
                    // box has to decrypt with the same fixed IV.
                    byte[] iv = new byte[16];
                    IvParameterSpec paramSpec = new IvParameterSpec(iv);

                    Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    aesCipher.init(Cipher.ENCRYPT_MODE, aesKey, paramSpec);
                    // PKCS5 padding rounds up to whole 16-byte blocks: "command=x" is 9 bytes and
                    // becomes a 16-byte payload.
                    byte[] payload = aesCipher.doFinal(preparedCommand.getBytes());

                    // The ciphertext goes out as raw bytes with no length prefix.
                    socket.getOutputStream().write(payload);
                    BufferedReader input = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Only a first line of exactly "1" counts as success; any other line, or no
                    // line, leaves isOk false.
                    String response = input.readLine();
                    Log.d(TAG, "boxCommand - " + command + " = " + response);

                    if (response.equals("1")) {
                        isOk = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on both paths, so the socket is closed whether the exchange succeeded
                    // or threw.
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return isOk;
    }

    /**
     * Exactly one parameter is accepted; null, zero or several parameters give false without
     * touching the network.
     */
    protected Boolean runCommand(String... params) {
        if (params != null && params.length == 1) {
            return sendBoxCommand(params[0]);
        }

        return false;
    }

    /**
     * Runs on the UI thread; success(null, null) and failure(null) carry no body, response or
     * error, so callers learn only the outcome.
     */
    protected void handleResult(Boolean result) {
        super.onPostExecute(result);

        if (result) {
            callback.success(null, null);
        } else {
            callback.failure(null);
        }
    }

    /**
     * Runs on the AsyncTask worker thread, which keeps the socket I/O off the main thread.
     */
    @Override
    protected Boolean doInBackground(String... params) {
        return runCommand(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }
}
