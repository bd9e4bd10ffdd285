/*
 * Keeps a sorted list of messages and an index of those messages by server id. The state is marked
 * loaded once a list has been set.
 */
package com.prilenex.ilumio_hospitality.reservation;

import com.prilenex.ilumio_hospitality.database.models.MessageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class MessageList extends LoadableState {
    private ArrayList<MessageModel> messages;
    private HashMap<Long, MessageModel> messagesById = new HashMap<>();

    public MessageList() {
    }

    public void setMessages(ArrayList<MessageModel> messages) {
        this.messages = messages;
        if (this.messages == null) {
            this.messages = new ArrayList<>();
        }
        // Sorting uses MessageModel's natural order and works in place, so the list the caller
        // passed is reordered as well.
        Collections.sort(this.messages);

        messagesById.clear();
        for (MessageModel model : this.messages) {
            // Messages that share a server id overwrite each other here, and the last one in
            // sorted order stays in the map.
            messagesById.put(model.getServerId(), model);
        }

        loaded = true;
    }

    public ArrayList<MessageModel> getMessages() {
        return messages;
    }
}
