/*
 * Turns a grid of remote-control buttons into commands sent through RemoteCommandSender.
 * onViewCreated finds each button listed in buttonIds, stores it by ID and makes this fragment its
 * click listener. onClick maps the ID to a RemoteCommand, disables the pressed button and sends
 * the command, and RemoteCommandCallback re-enables the controls once the request finishes. An
 * offline flag is saved with the instance state; when it is set, onResume leaves the listeners
 * off, disables the buttons and shows the message view. onPause removes the listeners, so no
 * command is sent while the fragment is paused.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.BaseActivity;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.manager.RemoteCommandSender;
import com.prilenex.ilumio_hospitality.model.enums.remote.RemoteCommand;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

import retrofit.Callback;

public class RemoteControlFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = AppUtils.tagFor(RemoteControlFragment.class);
    private static final String OFFLINE_MODE = "offline_mode";
    private RelativeLayout bigButton;
    private TextView messageView;
    /**
     * onViewCreated casts each of these views to ImageView, so the layout must hold an ImageView
     * for every ID; an ID without a case in onClick would only produce the unsupported-command
     * toast.
     */
    private int[] buttonIds = new int[]{R.id.remote_power, R.id.remote_back,
            R.id.remote_channel_down, R.id.remote_channel_up, R.id.remote_down, R.id.remote_home,
            R.id.remote_left, R.id.remote_mute, R.id.remote_ok, R.id.remote_right, R.id.remote_up,
            R.id.remote_volume_down, R.id.remote_volume_up};
    /**
     * Keyed by view ID so onClick can find the pressed button from view.getId(), and the loops can
     * walk every button through keyAt.
     */
    private SparseArray<ImageView> buttonViews = new SparseArray<>();
    /**
     * When true, onResume leaves the click listeners off, and updateOfflineMode disables the
     * buttons and shows messageView.
     */
    private boolean offlineMode = false;
    /**
     * One callback is shared by every command, so any response re-enables all buttons and the big
     * button, not only the one pressed.
     */
    private Callback<BaseResponse> commandCallback = new RemoteCommandCallback(this);

    public static RemoteControlFragment newInstance(Intent intent) {
        Bundle args = BaseActivity.toBundle(intent);
        RemoteControlFragment fragment = new RemoteControlFragment();
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * messageView is null and buttonViews is empty before onViewCreated, so an early call only
     * stores the flag.
     */
    private void updateOfflineMode(boolean offline) {
        offlineMode = offline;
        if (messageView != null) {
            messageView.setVisibility(offline ? View.VISIBLE : View.GONE);
        }
        setButtonsEnabled(!offline);
    }

    private void setButtonsEnabled(boolean enabled) {
        for (int i = 0; i < buttonViews.size(); i++) {
            int key = buttonViews.keyAt(i);
            buttonViews.get(key).setEnabled(enabled);
        }
    }

    /**
     * bigButton is null until onViewCreated, so calls made earlier do nothing.
     */
    private void disableBigButton() {
        if (bigButton != null) {
            bigButton.setEnabled(false);
        }
    }

    /**
     * Called by RemoteCommandCallback after both success and failure, undoing what onClick and
     * disableBigButton disabled.
     */
    public void enableControls() {
        setButtonsEnabled(true);
        if (bigButton != null) {
            bigButton.setEnabled(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the flag written by onSaveInstanceState; onResume, which runs later, applies it
        // to the views.
        if (savedInstanceState != null && savedInstanceState.containsKey(OFFLINE_MODE)) {
            offlineMode = savedInstanceState.getBoolean(OFFLINE_MODE);
        }
    }

    @Override
    public void onClick(View view) {
        RemoteCommand command = null;
        // Arrow and OK presses also disable bigButton until the response arrives, while the other
        // commands leave it enabled. For example, pressing remote_up disables that button and
        // bigButton, then sends UP.
        switch (view.getId()) {
            case R.id.remote_power:
                command = RemoteCommand.POWER;
                break;
            case R.id.remote_ok:
                command = RemoteCommand.OK;
                disableBigButton();
                break;
            case R.id.remote_up:
                command = RemoteCommand.UP;
                disableBigButton();
                break;
            case R.id.remote_left:
                command = RemoteCommand.LEFT;
                disableBigButton();
                break;
            case R.id.remote_right:
                command = RemoteCommand.RIGHT;
                disableBigButton();
                break;
            case R.id.remote_down:
                command = RemoteCommand.DOWN;
                disableBigButton();
                break;
            case R.id.remote_mute:
                command = RemoteCommand.MUTE;
                break;
            case R.id.remote_volume_up:
                command = RemoteCommand.VOLUME_UP;
                break;
            case R.id.remote_volume_down:
                command = RemoteCommand.VOLUME_DOWN;
                break;
            case R.id.remote_channel_up:
                command = RemoteCommand.CHANNEL_UP;
                break;
            case R.id.remote_channel_down:
                command = RemoteCommand.CHANNEL_DOWN;
                break;
            case R.id.remote_home:
                command = RemoteCommand.HOME;
                break;
            case R.id.remote_back:
                command = RemoteCommand.BACK;
                break;
        }
        // command stays null only for an ID that has no case above.
        if (command == null) {
            AppUtils.showToast(R.string.unsupported_command);
        } else {
            // Disabling the pressed button blocks repeat presses until the callback calls
            // enableControls.
            buttonViews.get(view.getId()).setEnabled(false);
            RemoteCommandSender.getInstance().sendCommand(command, commandCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.remote, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Re-enables any buttons a pending command had disabled, then removes every listener so
        // nothing can be sent while the fragment is paused.
        setButtonsEnabled(true);
        for (int i = 0; i < buttonViews.size(); i++) {
            int key = buttonViews.keyAt(i);
            buttonViews.get(key).setOnClickListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners go back on only when online; updateOfflineMode then brings the message view
        // and the button states into line with the flag.
        if (!offlineMode) {
            for (int i = 0; i < buttonViews.size(); i++) {
                int key = buttonViews.keyAt(i);
                buttonViews.get(key).setOnClickListener(this);
            }
        }
        updateOfflineMode(offlineMode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onActivityCreated when the fragment is recreated.
        outState.putBoolean(OFFLINE_MODE, offlineMode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The listeners set here are removed in onPause and set again in onResume unless offline
        // mode is on.
        messageView = (TextView) view.findViewById(R.id.remote_message);
        bigButton = (RelativeLayout) view.findViewById(R.id.remote_button_big);
        for (int id : buttonIds) {
            ImageView button = (ImageView) view.findViewById(id);
            button.setOnClickListener(this);
            buttonViews.put(id, button);
        }
    }
}
