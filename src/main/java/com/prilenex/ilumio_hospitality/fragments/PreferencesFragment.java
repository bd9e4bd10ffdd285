/*
 * Shows the signed-in user's account details and the guest session details, and lets the user open
 * an editor for name, email, password or phone. It also offers a confirmed way to clear all
 * account data. onViewReady fills every row from the UserSession and GuestSessionManager
 * singletons and attaches edit listeners. Each listener calls openEditor, which pushes a
 * PreferencesEditFragment carrying the chosen enum ordinal, with this fragment as its target.
 * After a successful save the editor calls refreshData, which reruns onViewReady and sets the
 * activity result.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.OnClick;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.BaseActivity;
import com.prilenex.ilumio_hospitality.activities.LoginActivity;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.manager.UserSession;
import com.prilenex.ilumio_hospitality.model.GuestAccount;
import com.prilenex.ilumio_hospitality.model.UserAccount;
import com.prilenex.ilumio_hospitality.model.enums.EditedPreference;
import com.prilenex.ilumio_hospitality.views.preferences.EditablePreferenceView;
import com.prilenex.ilumio_hospitality.views.preferences.OnPreferenceEditListener;
import com.prilenex.ilumio_hospitality.views.preferences.PreferenceView;

import java.text.SimpleDateFormat;

public class PreferencesFragment extends BaseFragment {

    public static final String TAG = AppUtils.tagFor(PreferencesFragment.class);
    @InjectView(R.id.user_name)
    protected EditablePreferenceView preferenceViewUserName;
    @InjectView(R.id.email)
    protected EditablePreferenceView preferenceViewEmail;
    @InjectView(R.id.password)
    protected EditablePreferenceView preferenceViewPassword;
    @InjectView(R.id.phone)
    protected EditablePreferenceView preferenceViewPhone;
    @InjectView(R.id.token_expire_date)
    protected PreferenceView preferenceViewTokenExpireDate;
    @InjectView(R.id.mac)
    protected PreferenceView preferenceViewMac;
    @InjectView(R.id.ip)
    protected PreferenceView preferenceViewIp;

    /**
     * Arguments come from the intent, and the instance is retained across configuration changes;
     * unlike the editor, it registers no options menu.
     */
    public static PreferencesFragment newInstance(Intent intent) {
        PreferencesFragment fragment = new PreferencesFragment();
        Bundle bundle = BaseActivity.toBundle(intent);
        fragment.setArguments(bundle);
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preferences, null);
    }

    @OnClick(R.id.clear_data)
    protected void clearAccountData() {
        // The dialog cannot be dismissed by back or by an outside tap, so only OK or Cancel closes
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.preferences_remove_account_title)
                .setMessage(R.string.preferences_remove_account_dialog_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // OK ends both the user and guest sessions, finishes the hosting activity
                        // and starts the login screen. Cancel leaves everything as it was.
                        UserSession.getInstance().logout(true);
                        GuestSessionManager.getInstance().logout(true);
                        getActivity().finish();
                        startActivity(LoginActivity.createIntent(getContext(), true));
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Do nothing.
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void openEditor(EditedPreference editedPreference) {
        // The arguments built by newInstance are replaced below, so the editor receives only the
        // edited_preference ordinal, under the key its onCreate reads. The retain and options-menu
        // settings from newInstance still hold.
        PreferencesEditFragment fragment = PreferencesEditFragment.newInstance(null);
        Bundle bundle = new Bundle();
        bundle.putInt("edited_preference", editedPreference.ordinal());
        fragment.setArguments(bundle);
        // The target is how the editor reaches back after a successful save: it casts
        // getTargetFragment to this class and calls refreshData.
        fragment.setTargetFragment(this, 0);
        // add, rather than replace, keeps this fragment in place underneath the editor, and
        // addToBackStack lets the editor's back() pop it off. The editor's own onCreateAnimation
        // returns animations, which take precedence over these.
        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, R.anim.none, R.anim.slide_fragment_in_right, R.anim.none)
                .add(R.id.fragment_container, fragment, PreferencesEditFragment.TAG)
                .addToBackStack(PreferencesEditFragment.TAG)
                .commit();
    }

    @Override
    protected void onViewReady() {
        // Reads both session singletons on every call, so a run through refreshData picks up what
        // the editor saved.
        UserAccount account = UserSession.getInstance().getAccount();
        GuestAccount guestAccount = GuestSessionManager.getInstance().getGuestAccount();
        // The full name is the first and last name joined by one space; for example, first A and
        // last B give "A B".
        preferenceViewUserName.setValue(account.getUser().getFirstName() + " " + account.getUser().getLastName());
        // Each editable row opens the editor for its own EditedPreference constant: DATA for the
        // name, then EMAIL, PASSWORD and PHONE for the rows below.
        preferenceViewUserName.setOnPreferenceEditListener(new OnPreferenceEditListener() {
            @Override
            public void onPreferenceEdit(EditablePreferenceView view) {
                openEditor(EditedPreference.DATA);
            }
        });
        preferenceViewEmail.setValue(account.getUser().getEmail());
        preferenceViewEmail.setOnPreferenceEditListener(new OnPreferenceEditListener() {
            @Override
            public void onPreferenceEdit(EditablePreferenceView view) {
                openEditor(EditedPreference.EMAIL);
            }
        });
        preferenceViewPassword.setValue(account.getUser().getPassword());
        preferenceViewPassword.setOnPreferenceEditListener(new OnPreferenceEditListener() {
            @Override
            public void onPreferenceEdit(EditablePreferenceView view) {
                openEditor(EditedPreference.PASSWORD);
            }
        });
        preferenceViewPhone.setValue(account.getUser().getPhoneNumber());
        preferenceViewPhone.setOnPreferenceEditListener(new OnPreferenceEditListener() {
            @Override
            public void onPreferenceEdit(EditablePreferenceView view) {
                openEditor(EditedPreference.PHONE);
            }
        });

        // Provider accounts get all four rows set non-editable and the password row hidden; the
        // edit listeners above stay attached.
        if (account.getUser().isProviderAccount()) {
            preferenceViewUserName.setEditable(false);
            preferenceViewEmail.setEditable(false);
            preferenceViewPassword.setEditable(false);
            preferenceViewPhone.setEditable(false);
            preferenceViewPassword.setVisibility(View.GONE);
        }

        // Guest rows are filled only when both the guest account and its guest are present;
        // otherwise all three rows are hidden.
        if (guestAccount != null && guestAccount.getGuest() != null) {
            // Formats in the device's default locale and time zone as a two-digit day, two-digit
            // month and four-digit year, then two spaces, a bar and two spaces, then 24-hour hours
            // and minutes.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy  |  HH:mm");
            preferenceViewTokenExpireDate.setValue(sdf.format(guestAccount.getGuest().getAccessTokenExpiresAt()));
            preferenceViewMac.setValue(guestAccount.getMac());
            preferenceViewIp.setValue(guestAccount.getBoxIp());
        } else {
            preferenceViewTokenExpireDate.setVisibility(View.GONE);
            preferenceViewMac.setVisibility(View.GONE);
            preferenceViewIp.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the editor after a successful save. It rebinds every row from the sessions and
     * sets the hosting activity's result to RESULT_OK, so whoever started it can tell that data
     * changed.
     */
    public void refreshData() {
        onViewReady();
        getActivity().setResult(Activity.RESULT_OK);
    }
}
