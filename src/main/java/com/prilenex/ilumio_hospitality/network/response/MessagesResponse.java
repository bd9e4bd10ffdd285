/*
 * Response for the list under the "messages" key. The list-taking constructor keeps the caller's
 * reference, and getMessages returns it unchanged, null included.
 */
package com.prilenex.ilumio_hospitality.network.response;

import com.google.gson.annotations.SerializedName;
import com.prilenex.ilumio_hospitality.database.models.MessageModel;

import java.util.List;

public class MessagesResponse extends BaseResponse {

    @SerializedName("messages")
    private List<MessageModel> messages;

    public MessagesResponse(List<MessageModel> messages) {
        this.messages = messages;
    }

    public List<MessageModel> getMessages() {
        return messages;
    }
}
