/*
 * Pairs the logged-in user's device with a guest account from a pairing code that is typed in or
 * scanned as a QR code. A code has four fields separated by '|'; the first field chooses between a
 * single-guest request and a guest-list request to MiddlewareClient. Results arrive as bus events
 * and go to the matching ResponseCallback. A match clears the local database, starts the guest
 * session and finishes with RESULT_OK; failures post a ResourceIdEvent message. A progress dialog
 * spans each request and is hidden in onFinish or on an unauthorized response.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.core.ResourceIdEvent;
import com.prilenex.ilumio_hospitality.database.DatabaseManager;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.manager.UserSession;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.data.GuestData;
import com.prilenex.ilumio_hospitality.network.data.UserData;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;
import com.prilenex.ilumio_hospitality.network.response.BaseGuestAccountResponse;
import com.prilenex.ilumio_hospitality.network.response.GuestAccountResponse;
import com.prilenex.ilumio_hospitality.network.response.GuestsAccountsResponse;
import com.prilenex.ilumio_hospitality.network.results.GuestAccountResult;
import com.prilenex.ilumio_hospitality.network.results.GuestsAccountsResult;
import com.prilenex.ilumio_hospitality.views.EditText;

import java.util.List;

import retrofit.RetrofitError;

public class PairDeviceActivity extends BaseActivity {

    private static final String TAG = AppUtils.tagFor(PairDeviceActivity.class);
    @InjectView(R.id.authenticate_code)
    protected EditText editTextCode;
    @InjectView(R.id.authenticate_pair)
    protected Button buttonPair;
    private ProgressDialog progressDialog;

    /**
     * Handles the single-guest request: success needs both a response and a user in it, and
     * network errors get their own message.
     */
    private ResponseCallback<GuestAccountResponse> guestAccountCallback = new ResponseCallback<GuestAccountResponse>() {

        @Override
        public void onSuccess(GuestAccountResponse response) {
            if (response != null && response.getUser() != null) {
                completePairing(response, response.getUser());
            } else {
                new ResourceIdEvent(R.string.account_pairing_unsuccessful).post();
            }
        }

        @Override
        public void onError(RetrofitError error) {
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                new ResourceIdEvent(R.string.network_error).post();
            } else {
                new ResourceIdEvent(R.string.account_pairing_unsuccessful).post();
            }
        }

        @Override
        public void onFinish() {
            hideProgress();
        }
    };

    private ResponseCallback<GuestsAccountsResponse> guestsAccountsCallback = new ResponseCallback<GuestsAccountsResponse>() {

        @Override
        public void onSuccess(final GuestsAccountsResponse response) {

            // A null or empty guest list counts as a failed pairing.
            if (response != null && response.getGuests() != null && response.getGuests().size() != 0) {
                final List<GuestData> guests = response.getGuests();
                // With several guests, a guest whose name equals the logged-in user's name is
                // paired directly; the user is asked to choose only when none matches.
                if (guests.size() > 1) {
                    // Titles keep the list order, so the index the dialog returns maps straight
                    // back into guests.
                    CharSequence[] guestsTitles = new CharSequence[guests.size()];
                    for (int i = 0; i < guests.size(); i++) {
                        GuestData guest = guests.get(i);
                        guestsTitles[i] = guest.getFirstName() + " " + guest.getSurname();
                    }
                    GuestData selectedGuest = findMatchingGuest(guests, UserSession.getInstance().getAccount().getUser());
                    if (selectedGuest != null) {
                        completePairing(response, selectedGuest);
                    } else {
                        AppUtils.showSingleChoiceDialog(PairDeviceActivity.this, R.string.login_choose_guest, new DialogInterface.OnClickListener() {

                            // Starts at 0, so confirming without tapping a row pairs the first
                            // guest.
                            int selectedIndex = 0;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A row tap gives a non-negative index, which is only stored; a
                                // dialog button gives a negative value, which completes the
                                // pairing. For example, row 2 followed by OK pairs guests.get(2).
                                if (which >= 0) {
                                    selectedIndex = which;
                                } else {
                                    completePairing(response, guests.get(selectedIndex));
                                }
                            }
                        }, guestsTitles);
                    }
                } else {
                    // A single guest is paired without asking.
                    completePairing(response, guests.get(0));
                }
            } else {
                new ResourceIdEvent(R.string.account_pairing_unsuccessful).post();
            }

        }

        @Override
        public void onError(RetrofitError error) {
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                new ResourceIdEvent(R.string.network_error).post();
            } else {
                new ResourceIdEvent(R.string.account_pairing_unsuccessful).post();
            }
        }

        @Override
        public void onFinish() {
            hideProgress();
        }
    };

    public static Intent createIntent(Context context) {
        return new Intent(context, PairDeviceActivity.class);
    }

    /**
     * Needs both names of the user to be present. It compares first name to first name and last
     * name to surname with exact, case-sensitive equals, returns the first match in list order,
     * and returns null when none matches.
     */
    private GuestData findMatchingGuest(List<GuestData> guests, UserData user) {
        if (user != null && user.getFirstName() != null && user.getLastName() != null) {
            for (GuestData guest : guests) {
                if (user.getFirstName().equals(guest.getFirstName()) && user.getLastName().equals(guest.getSurname())) {
                    return guest;
                }
            }
        }
        return null;
    }

    private void completePairing(BaseGuestAccountResponse response, GuestData guestData) {
        // The local database is emptied before the new guest session starts, so no stored data
        // from an earlier session remains.
        DatabaseManager.getInstance().clearAll();
        GuestSessionManager.getInstance().onGuestLoggedIn(response, guestData);
        // RESULT_OK tells the caller, under its request code, that pairing succeeded.
        setResult(RESULT_OK);
        finish();
    }

    private boolean isValidCode(String code) {
        boolean result = true;
        // A code is valid when it is non-null, not blank, and splits into exactly four parts.
        // split drops trailing empty parts, so "1|a|b|c" passes but "1|a|b|" gives three parts and
        // fails; a failure also posts the code error message.
        if (code == null || "".equals(code.trim()) || code.split("\\|").length != 4) {
            result = false;
            new ResourceIdEvent(R.string.account_code_error).post();
        }
        return result;
    }

    private void showProgress() {
        // Any earlier dialog is dismissed first, so repeated requests do not leave a dialog with
        // no reference.
        hideProgress();
        progressDialog = ProgressDialog.show(this, null, getString(R.string.authorization_progress));
    }

    private void startGuestPairing() {
        showProgress();
        MiddlewareClient.getInstance().getGuest();
    }

    private void startCodePairing() {
        showProgress();
        MiddlewareClient.getInstance().getGuests();
    }

    /**
     * An unauthorized response ends the request, so the dialog is hidden and the failure is
     * reported.
     */
    @Override
    protected void handleUnauthorized() {
        hideProgress();
        new ResourceIdEvent(R.string.account_pairing_unsuccessful).post();
    }

    final void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only results under the scanner's request code are parsed, and a cancelled scan is
        // ignored.
        if (requestCode == IntentIntegrator.REQUEST_CODE && resultCode != RESULT_CANCELED) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            String contents = result.getContents();
            Log.d(TAG, "Pairing code scanned");
            editTextCode.setText(contents);
            // The scanned text goes into the field and the click runs pair, so it is validated
            // like a typed code.
            buttonPair.performClick();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairdevice);
        setTitle(R.string.menu_pair);
        // Requesting focus on the root view moves the initial focus away from the code field.
        View view = findViewById(R.id.root_view);
        view.requestFocusFromTouch();
    }

    /**
     * Bus results go to the callback's handleResponse.
     */
    public void onEvent(GuestAccountResult event) {
        guestAccountCallback.handleResponse(event);
    }

    public void onEvent(GuestsAccountsResult event) {
        guestsAccountsCallback.handleResponse(event);
    }

    @OnClick(R.id.authenticate_pair)
    protected void pair() {
        String code = editTextCode.getText().toString();
        // An empty field opens the scanner instead of pairing.
        if (!TextUtils.isEmpty(code)) {
            try {
                if (isValidCode(code)) {
                    String[] codeListValues = code.split("\\|");
                    // Part 0 is parsed as an int and passed last; parts 1 to 3 are passed in
                    // order. For example, "0|a|b|c" gives setGuestAccount("a", "b", "c", 0) and
                    // then the single-guest request. A non-numeric part 0 throws and is handled by
                    // the catch below.
                    GuestSessionManager.getInstance().setGuestAccount(codeListValues[1], codeListValues[2], codeListValues[3],
                            Integer.parseInt(codeListValues[0]));
                    // The test compares text, so only exactly "0" chooses the single-guest
                    // request; "00" parses to 0 but still takes the guest-list path.
                    if ("0".equals(codeListValues[0])) {
                        startGuestPairing();
                    } else {
                        startCodePairing();
                    }
                } else {
                    editTextCode.shake();
                }
            } catch (Exception e) {
                new ResourceIdEvent(R.string.account_code_error).post();
                editTextCode.shake();
            }
        } else {
            scan();
        }
    }

    @OnClick(R.id.authenticate_qrcode)
    protected void scan() {
        // The scanner's result returns to onActivityResult under IntentIntegrator.REQUEST_CODE.
        new IntentIntegrator(this).initiateScan();
    }

}
