/*
 * Shows one stored message with its title, body, date, image and advert actions, and lets the user
 * delete it or answer a linked survey. A message is fetched from MessageRepository by server id,
 * either from the arguments in onActivityCreated or later through loadMessage or showMessage.
 * bindMessage then fills the views looked up in onViewCreated, so those views must exist before a
 * message is bound. Unread messages are reported through MiddlewareClient and their notification
 * is cancelled. Results of type BaseResult and ActionResult arrive through onEvent and go to
 * deleteCallback and removeCallback. Closing either finishes a hosting MessageActivity or asks the
 * Refreshable listener to refresh.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.BaseActivity;
import com.prilenex.ilumio_hospitality.activities.MessageActivity;
import com.prilenex.ilumio_hospitality.activities.SurveyActivity;
import com.prilenex.ilumio_hospitality.core.ResourceIdEvent;
import com.prilenex.ilumio_hospitality.core.session.LogoutEvent;
import com.prilenex.ilumio_hospitality.core.session.ReloadEvent;
import com.prilenex.ilumio_hospitality.core.session.MessageDeletedEvent;
import com.prilenex.ilumio_hospitality.core.session.SyncEvent;
import com.prilenex.ilumio_hospitality.database.models.MessageModel;
import com.prilenex.ilumio_hospitality.database.repository.MessageRepository;
import com.prilenex.ilumio_hospitality.model.campaigns.AdvertAction;
import com.prilenex.ilumio_hospitality.model.enums.campaigns.ActionType;
import com.prilenex.ilumio_hospitality.model.exceptions.ResponseException;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;
import com.prilenex.ilumio_hospitality.network.results.ActionResult;
import com.prilenex.ilumio_hospitality.network.results.BaseResult;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.manager.NotificationHelper;
import com.prilenex.ilumio_hospitality.views.GestureCallback;
import com.prilenex.ilumio_hospitality.views.ProgrammeGestureListener;
import com.prilenex.ilumio_hospitality.views.actions.ActionCallback;
import com.prilenex.ilumio_hospitality.views.actions.ActionsLayout;

import java.util.List;

import retrofit.RetrofitError;

public class MessageFragment extends BaseFragment {

    public static final String TAG = AppUtils.tagFor(MessageFragment.class);

    /**
     * Not private, so MessageFragment$$ViewInjector in the same package can assign it.
     */
    @InjectView(R.id.actions_layout)
    protected ActionsLayout actionsLayout;
    /**
     * Current message, null until one is loaded; markReadOnServer, requestDelete, deleteLocally,
     * removeMessage and startSurvey all dereference it, so they need one loaded.
     */
    MessageModel message;
    GestureDetector gestureDetector;
    /**
     * Optional; every refresh call checks it for null first and is skipped when none was set.
     */
    Refreshable listener;
    private TextView subjectView;
    private TextView descriptionView;
    private TextView dateView;
    private ImageView backgroundImageView;
    private ScrollView scrollView;
    private ImageView imageView;
    /**
     * Advert actions of the current message, replaced on each load and used both by ActionsLayout
     * and by the pending-survey check in removeMessage.
     */
    private List<AdvertAction> actions;
    private ImageView trashView;
    private FrameLayout frameView;
    View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestDelete();
        }
    };
    /**
     * Opened by requestDelete and dismissed in deleteCallback.onStart.
     */
    ProgressDialog progressDialog;
    /**
     * Handles ActionResult events: success marks the message read locally and asks for a sync and
     * reload.
     */
    private ResponseCallback<BaseResponse> removeCallback = new ResponseCallback<BaseResponse>() {
        @Override
        public void onSuccess(BaseResponse object) {
            deleteLocally();
        }

        @Override
        public void onError(RetrofitError error) {
            if (error.getCause() instanceof ResponseException) {
                // An error response with code -98 is handled like a success; a ResponseException
                // with any other code posts no message.
                if (((ResponseException) error.getCause()).getResponse().getErrorCode() == -98) {
                    deleteLocally();
                }
            } else if (error.getKind() == RetrofitError.Kind.NETWORK) {
                new ResourceIdEvent(R.string.network_error).post();
            } else {
                new ResourceIdEvent(R.string.error_occurred).post();
            }
        }
    };
    /**
     * Handles BaseResult events for the delete request started by requestDelete.
     */
    private ResponseCallback<BaseResponse> deleteCallback = new ResponseCallback<BaseResponse>() {
        @Override
        public void onStart() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onSuccess(BaseResponse object) {
            // The notification is cancelled and the list events are posted before closeScreen, so
            // other screens reload even when the activity finishes.
            NotificationHelper.getInstance().cancelNotification(message.getServerId());
            new ReloadEvent().post();
            new MessageDeletedEvent().post();
            closeScreen();
            new ResourceIdEvent(R.string.message_deleted).post();
        }

        @Override
        public void onError(RetrofitError error) {
            new ResourceIdEvent(R.string.message_not_delated).post();
        }
    };
    private ActionCallback actionCallback = new ActionCallback() {
        @Override
        public boolean intercept(AdvertAction action) {
            // Returning true marks a SURVEY action as handled here; every other type returns false
            // and is not handled by this fragment.
            boolean result = false;
            if (action.getActionType() == ActionType.SURVEY) {
                startSurvey(action);
                result = true;
            }
            return result;
        }
    };

    /**
     * Intent extras become the arguments read in onActivityCreated; retaining the instance keeps
     * fields such as message across configuration changes.
     */
    public static MessageFragment newInstance(Intent intent) {
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(BaseActivity.toBundle(intent));
        fragment.setRetainInstance(true);
        return fragment;
    }

    private void startSurvey(AdvertAction action) {
        try {
            // The action value is parsed as the survey id, e.g. "12" gives 12; a non-numeric
            // value, one outside int range, or a null message throws and is caught below.
            long surveyId = Integer.parseInt(action.getValue());
            // Request code 9998 is matched in onActivityResult to finish the survey flow.
            startActivityForResult(SurveyActivity.createIntent(getBaseActivity(), message.getServerId(), surveyId), 9998);
        } catch (Exception e) {
            new ResourceIdEvent(R.string.error_occurred).post();
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Clears subject, body, images, shadow and trash first, so a reused view does not keep state
     * from the previous message.
     */
    private void bindMessage() {
        subjectView.setText("");
        descriptionView.setText("");
        imageView.setImageDrawable(null);
        imageView.setVisibility(View.GONE);
        backgroundImageView.setVisibility(View.GONE);
        scrollView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        trashView.setVisibility(View.GONE);
        if (message != null) {
            descriptionView.setText(Html.fromHtml(message.getBody()));
            dateView.setText(message.getFormattedCreateDate());
            subjectView.setText(Html.fromHtml(message.getTitle()));
            // Adverts show their image as a full background, with a shadow colour on the scroll
            // view over it; other types show the image inline and use the frame background
            // drawable.
            if (message.getType() == MessageModel.Type.ADVERTISEMENT) {
                // A null or empty image URL leaves the image views hidden.
                if (message.getImage() != null && message.getImage().length() != 0) {
                    backgroundImageView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(message.getImage(), backgroundImageView);
                    scrollView.setBackgroundColor(getResources().getColor(R.color.message_background_shadow));
                }
            } else {
                if (message.getImage() != null && message.getImage().length() != 0) {
                    imageView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(message.getImage(), imageView);
                }
                frameView.setBackgroundResource(R.drawable.background);
            }

            if (message.isDeletable()) {
                trashView.setVisibility(View.VISIBLE);
            } else {
                trashView.setVisibility(View.GONE);
            }
            // Passing actionCallback lets survey actions be intercepted here before ActionsLayout
            // handles them.
            actionsLayout.setActionsWithInterceptor(actions, actionCallback);
            trashView.setOnClickListener(deleteClickListener);
        } else if (getActivity() instanceof MessageActivity) {
            getActivity().finish();
        } else {
            frameView.setBackgroundResource(R.drawable.background);
        }
    }

    private void markReadOnServer() {
        MiddlewareClient.getInstance().readMessage(message.getServerId());
        NotificationHelper.getInstance().cancelNotification(message.getServerId());
    }

    /**
     * The dialog stays up until deleteCallback.onStart dismisses it.
     */
    final void requestDelete() {
        progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.please_wait));
        MiddlewareClient.getInstance().deleteMessage(message.getServerId());
    }

    /**
     * Marks the message read in the repository, then asks for a sync and a reload so lists pick up
     * the change.
     */
    final void deleteLocally() {
        MessageRepository.getInstance().markAsRead(message);
        new SyncEvent().post();
        new ReloadEvent().post();
    }

    final void closeScreen() {
        if (getActivity() instanceof MessageActivity) {
            getActivity().finish();
        } else if (listener != null) {
            listener.refresh();
        }
    }

    /**
     * Runs after a survey returns RESULT_OK; if areSurveysPending reports true for the actions,
     * the message is deactivated, saved and a LogoutEvent is posted, and the screen is closed in
     * either case.
     */
    public void removeMessage() {
        if (NotificationHelper.getInstance().areSurveysPending(actions)) {
            message.setIsActive(false);
            message.save();
            new LogoutEvent().post();
        }
        closeScreen();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("EXTRA_MESSAGE_ID")) {
            // Arguments without the id leave the fragment empty until loadMessage or showMessage
            // is called.
            loadMessage(getArguments().getLong("EXTRA_MESSAGE_ID"));
        }
    }

    public void loadMessage(long messageId) {
        // If the repository returns null, nothing is rebound and the views keep whatever they
        // showed.
        message = MessageRepository.getInstance().getByServerId(messageId);
        actions = MessageRepository.getInstance().getAdvertActions(messageId);
        if (message != null) {
            bindMessage();
            if (!message.isRead()) {
                markReadOnServer();
            }
        }
    }

    /**
     * Unlike loadMessage this takes an already loaded model, which must be non-null, and scrolls
     * back to the top so the new message starts at its beginning.
     */
    public void showMessage(final MessageModel message) {
        this.message = message;
        actions = MessageRepository.getInstance().getAdvertActions(message.getServerId());
        bindMessage();
        scrollView.scrollTo(0, 0);
        if (!this.message.isRead()) {
            markReadOnServer();
        }
    }

    public void setListener(Refreshable listener) {
        this.listener = listener;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful survey started by startSurvey triggers removal; cancelled surveys
        // leave the message in place.
        if (requestCode == 9998 && resultCode == Activity.RESULT_OK) {
            removeMessage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The detector feeds ProgrammeGestureListener, whose dismiss and single-tap callbacks ask
        // the listener to refresh and whose exit closes a MessageActivity host.
        gestureDetector = new GestureDetector(getActivity(), new ProgrammeGestureListener(getActivity(), new GestureCallback() {

            @Override
            public void onTouchDown() {
            }

            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.refresh();
                }
            }

            @Override
            public void onTouchUp() {
            }

            @Override
            public void onExit() {
                if (getActivity() instanceof MessageActivity) {
                    getActivity().finish();
                }
            }
        }) {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.refresh();
                }
                return super.onSingleTapUp(e);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment manager.
        return inflater.inflate(R.layout.one_message, container, false);
    }

    public void onEvent(BaseResult output) {
        // Every BaseResult event is passed to deleteCallback.
        deleteCallback.handleResponse(output);
    }

    public void onEvent(ActionResult output) {
        // Every ActionResult event is passed to removeCallback.
        removeCallback.handleResponse(output);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (message != null) {
            // The server id, the same kind of id that the arguments carry.
            outState.putSerializable("EXTRA_MESSAGE_ID", message.getServerId());
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subjectView = (TextView) view.findViewById(R.id.message_subject);
        dateView = (TextView) view.findViewById(R.id.message_date);
        descriptionView = (TextView) view.findViewById(R.id.message_description);
        imageView = (ImageView) view.findViewById(R.id.message_image);
        backgroundImageView = (ImageView) view.findViewById(R.id.message_background_image);
        scrollView = (ScrollView) view.findViewById(R.id.message_scroll);
        trashView = (ImageView) view.findViewById(R.id.message_trash);
        frameView = (FrameLayout) view.findViewById(R.id.message_frame);
        // The listener only lets the gesture detector observe touches; returning false leaves the
        // touch unconsumed so the scroll view still scrolls.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }
}
