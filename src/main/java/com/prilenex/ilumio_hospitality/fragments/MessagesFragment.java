package com.prilenex.ilumio_hospitality.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.core.session.ReloadEvent;
import com.prilenex.ilumio_hospitality.core.session.MessageDeletedEvent;
import com.prilenex.ilumio_hospitality.database.models.MessageModel;
import com.prilenex.ilumio_hospitality.database.repository.MessageRepository;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.model.enums.ForceUpdate;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;
import com.prilenex.ilumio_hospitality.network.response.MessagesResponse;
import com.prilenex.ilumio_hospitality.network.results.MessagesResult;
import com.prilenex.ilumio_hospitality.reservation.MessageList;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * The guest's active messages (drawer MESSAGES), read from the local store that the background
 * sync fills. A tap shows the message in an embedded MessageFragment over the list; that fragment
 * calls refresh() when the message is dismissed (tap, swipe or delete), which hides it again and
 * reloads the list.
 */
public class MessagesFragment extends SwipeRefreshFragment implements Refreshable {

    public static final String TAG = AppUtils.tagFor(MessagesFragment.class);

    private MessageList messageList;
    private MessagesAdapter adapter;
    private ListView listViewMessages;
    private View containerMessage;
    private MessageFragment messageFragment;

    /**
     * Handles both pull-to-refresh results and background sync results, which arrive through
     * onEvent(MessagesResult).
     */
    private ResponseCallback<MessagesResponse> messagesCallback = new ResponseCallback<MessagesResponse>() {
        @Override
        public void onStart() {
            getActiveSwipe().setRefreshing(false);
        }

        @Override
        public void onError(RetrofitError error) {
            // The background sync also delivers its failures here; the stored messages stay shown
            // without a toast.
        }

        @Override
        public void onFinish() {
            // A successful answer has been stored before it is posted.
            loadMessages();
        }
    };

    /**
     * Not retained: it hosts a child fragment, and the list reloads quickly from the local store.
     */
    public static MessagesFragment newInstance() {
        return new MessagesFragment();
    }

    private void loadMessages() {
        // A copy is handed over, so the list the adapter draws from changes only on the next load.
        messageList.setMessages(new ArrayList<>(MessageRepository.getInstance().getActive()));
        // listViewMessages is null before onViewReady and after onDestroyView. Then only the data
        // is updated.
        if (listViewMessages != null) {
            updateEmptyView();
            adapter.notifyDataSetChanged();
        }
    }

    final void onMessageClick(AdapterView<?> parent, View view, int position, long id) {
        // The child fragment is added in onViewReady; its views must exist before showMessage.
        getChildFragmentManager().executePendingTransactions();
        containerMessage.setVisibility(View.VISIBLE);
        // position indexes the same list that the adapter draws rows from.
        messageFragment.showMessage(messageList.getMessages().get(position));
    }

    /**
     * Called by the embedded MessageFragment when its message is closed.
     */
    @Override
    public void refresh() {
        // Hidden first, so the reloaded list is visible again.
        containerMessage.setVisibility(View.GONE);
        loadMessages();
    }

    @Override
    public void onRefresh() {
        // The result comes back through onEvent(MessagesResult) to messagesCallback, which reloads
        // the list.
        getActiveSwipe().setRefreshing(true);
        MiddlewareClient.getInstance().getMessages(ForceUpdate.YES);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_messages;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        listViewMessages = (ListView) getView().findViewById(R.id.messages);
        listViewMessages.setAdapter(adapter);
        listViewMessages.setOnItemClickListener(this::onMessageClick);

        // A rebuilt view starts with the list; the restored child fragment is reused.
        containerMessage = getView().findViewById(R.id.message_container);
        containerMessage.setVisibility(View.GONE);
        // The child is looked up by tag first, because after recreation the child fragment manager
        // restores it, and adding another would put two in the container.
        messageFragment = (MessageFragment) getChildFragmentManager().findFragmentByTag(MessageFragment.TAG);
        if (messageFragment == null) {
            messageFragment = new MessageFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.message_container, messageFragment, MessageFragment.TAG).commit();
        }
        // Set on every view build, for a new child and a restored one alike.
        messageFragment.setListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that later loads update only the data and do not touch a detached list.
        listViewMessages = null;
    }

    @Override
    protected boolean isListEmpty() {
        return messageList.getMessages() == null || messageList.getMessages().isEmpty();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so the same list and adapter serve every rebuilt
        // view.
        messageList = new MessageList();
        adapter = new MessagesAdapter(messageList);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load reads the local store only, without a network call.
        loadMessages();
    }

    /**
     * onEvent runs on the posting thread, unlike the onEventMainThread handlers below.
     */
    public void onEvent(MessagesResult result) {
        messagesCallback.handleResponse(result);
    }

    /**
     * Posted when messages were stored, read or an advert arrived.
     */
    public void onEventMainThread(ReloadEvent event) {
        loadMessages();
    }

    /**
     * Posted after a message was deleted on the server: fetch the list again so the local copy
     * drops it too.
     */
    public void onEventMainThread(MessageDeletedEvent event) {
        // The fresh list reaches messagesCallback through onEvent(MessagesResult), which reloads
        // the view.
        MiddlewareClient.getInstance().getMessages(ForceUpdate.YES);
    }

    /**
     * Two-line rows (android.R.layout.simple_list_item_2): title, bold while unread, and date.
     */
    private static class MessagesAdapter extends BaseAdapter {

        private final MessageList messageList;

        MessagesAdapter(MessageList messageList) {
            this.messageList = messageList;
        }

        @Override
        public int getCount() {
            return messageList.getMessages() != null ? messageList.getMessages().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // getCount allows a null list, but getItem and getView expect a non-null list.
            return messageList.getMessages().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused. Text and typeface are set on every call, so nothing from the
                // previous message remains.
                convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            MessageModel message = messageList.getMessages().get(position);
            TextView titleView = (TextView) convertView.findViewById(android.R.id.text1);
            TextView dateView = (TextView) convertView.findViewById(android.R.id.text2);
            // Titles may hold HTML markup. A null title is shown as empty.
            titleView.setText(message.getTitle() != null ? Html.fromHtml(message.getTitle()) : "");
            // A null typeface keeps the default family and changes only the style.
            titleView.setTypeface(null, message.isRead() ? Typeface.NORMAL : Typeface.BOLD);
            dateView.setText(message.getFormattedCreateDate());
            return convertView;
        }
    }
}
