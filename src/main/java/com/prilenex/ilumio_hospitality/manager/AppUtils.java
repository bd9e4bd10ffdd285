/*
 * Most helpers here are static and get system services, strings and activity starts from the
 * application context that LumioApplication holds, so callers need not pass a context. The
 * exceptions are the dialog helpers, which build on the caller's context, and the view background
 * helper, which uses the caller's resources. Toasts are posted to the main looper, so any thread
 * may call them. extractErrorMessage turns a failed Retrofit call into the server's error lines,
 * using join and isNullOrEmpty. createQrCode renders a ZXing bit matrix into a square bitmap.
 */
package com.prilenex.ilumio_hospitality.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prilenex.ilumio_hospitality.LumioApplication;
import com.prilenex.ilumio_hospitality.model.exceptions.ResponseException;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit.RetrofitError;

/**
 * Small helpers shared by the screens, managers and models: log tags, null-tolerant comparison,
 * toasts and dialogs, device facts and text checks.
 */
public class AppUtils {

    /**
     * Side of the QR bitmap in pixels; the matrix and the bitmap are both 512 by 512, so the pixel
     * array holds 262,144 entries.
     */
    private static final int QR_CODE_SIZE = 512;

    public static String tagFor(Class<?> cls) {
        // The bare class name, e.g. "AdvertActionHandler" for that class; an anonymous class gives
        // an empty name.
        return cls.getSimpleName();
    }

    public static boolean equalsSafe(Object a, Object b) {
        // Null equals only null; otherwise the first value's equals decides, so equalsSafe(null,
        // "x") is false and equalsSafe("x", "x") is true.
        return a == null ? b == null : a.equals(b);
    }

    public static int hashValues(Object... values) {
        // Order matters and a null element counts as 0; with no arguments the result is 1, the
        // hash of an empty array.
        return Arrays.hashCode(values);
    }

    /**
     * Callers are on the main thread and on callback threads, so the toast is always shown from
     * the main thread.
     */
    public static void showToast(final int stringRes) {
        showToastMessage(LumioApplication.getAppContext().getString(stringRes));
    }

    public static void showToastMessage(final String message) {
        // Posting puts the toast at the end of the main queue even when the caller is already on
        // the main thread, so it appears after the current work finishes.
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(LumioApplication.getAppContext(), message, Toast.LENGTH_SHORT).show());
    }

    public static void setBackgroundBitmap(View view, Bitmap bitmap, Resources resources) {
        // A null view or bitmap leaves the existing background unchanged; passing resources lets
        // the drawable scale for the screen density.
        if (view != null && bitmap != null) {
            view.setBackgroundDrawable(new BitmapDrawable(resources, bitmap));
        }
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) LumioApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is only connecting, counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isTextEmpty(EditText editText) {
        // Whitespace alone counts as text; the field itself must not be null.
        return TextUtils.isEmpty(editText.getText());
    }

    public static boolean isValidEmail(String email) {
        // The whole string must match, so surrounding spaces make an address invalid.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * The device's own line number, or null when the phone does not know it or may not tell.
     */
    public static String getPhoneNumber() {
        try {
            TelephonyManager manager = (TelephonyManager) LumioApplication.getAppContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Whatever the platform returns for the line number is passed through unchanged, null
            // included.
            return manager == null ? null : manager.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getMacAddress() {
        WifiManager manager = (WifiManager) LumioApplication.getAppContext()
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }

    public static PowerManager.WakeLock newWakeLock(String tag) {
        PowerManager manager = (PowerManager) LumioApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
        // The lock is returned unheld; the caller acquires and releases it. A partial lock keeps
        // the CPU running while the screen may turn off.
        return manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
    }

    /**
     * The server's own words for a failed call, its errors joined; null when the answer has none.
     */
    public static String extractErrorMessage(RetrofitError error) {
        BaseResponse response = null;
        // A ResponseException cause already carries a parsed answer, so it is tried first;
        // otherwise the HTTP body is decoded, and a failure with no HTTP response at all leaves
        // the answer null.
        if (error.getCause() instanceof ResponseException) {
            response = ((ResponseException) error.getCause()).getResponse();
        } else if (error.getResponse() != null) {
            try {
                // A body that is not a BaseResponse makes the conversion throw; that counts as
                // having no server message.
                response = (BaseResponse) error.getBodyAs(BaseResponse.class);
            } catch (RuntimeException e) {
                response = null;
            }
        }
        // An empty error list gives null rather than an empty text, so callers can fall back to
        // their own message.
        return response == null || isNullOrEmpty(response.getErrors()) ? null : join(response.getErrors());
    }

    public static String join(List<String> texts) {
        // For example ["a", "b"] gives "a\nb"; a null list gives an empty text, not null.
        return texts == null ? "" : TextUtils.join("\n", texts);
    }

    public static void showMessageDialog(Context context, String message) {
        // OK has no listener and only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener okListener) {
        // Only OK reports; Cancel and the back button dismiss without calling the listener.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * The first item starts chosen; the list and the OK button report to the same listener, the
     * list with the item's index and the button with a negative one.
     */
    public static void showSingleChoiceDialog(Context context, int titleRes, DialogInterface.OnClickListener listener,
                                              CharSequence[] items) {
        // A list tap does not close the dialog, so the listener sees each tap before OK and must
        // remember the last index itself.
        new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setSingleChoiceItems(items, 0, listener)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    /**
     * Adds "http://" to an address that names no scheme; null stays null.
     */
    public static String ensureHttpPrefix(String url) {
        if (url == null || url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
            return url;
        }
        return "http://" + url;
    }

    /**
     * Opens the address in the browser; one without a scheme gets "http://", as in the app's web
     * views.
     */
    public static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ensureHttpPrefix(url)));
        // The activity is started from the application context, not an activity, which requires a
        // new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LumioApplication.getAppContext().startActivity(intent);
    }

    /**
     * Airport distance in kilometres with one decimal.
     */
    public static String formatDistance(double distance) {
        // The device locale picks the decimal mark: 12.345 gives "12.3 km" in English and "12,3
        // km" in German.
        return String.format(Locale.getDefault(), "%.1f km", distance);
    }

    public static Bitmap createQrCode(String text) {
        try {
            // With a requested size of 512 the matrix is scaled to fill the square; text the
            // writer cannot encode throws WriterException and yields null.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_CODE_SIZE, QR_CODE_SIZE);
            int[] pixels = new int[QR_CODE_SIZE * QR_CODE_SIZE];
            for (int y = 0; y < QR_CODE_SIZE; y++) {
                for (int x = 0; x < QR_CODE_SIZE; x++) {
                    // Row-major fill: x is the column and y the row, so x 3, y 2 lands at index 2
                    // * 512 + 3 = 1027.
                    pixels[y * QR_CODE_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // At four bytes per pixel the bitmap takes 512 * 512 * 4 = 1,048,576 bytes.
            return Bitmap.createBitmap(pixels, QR_CODE_SIZE, QR_CODE_SIZE, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
