package com.zalviren.carbon.model.chatkit;

import io.reactivex.Single;

/**
 * Follows a message while it is sent: tells the listener once it is created, and again with the
 * same message when sending it fails.
 */
public class MessageStateHolder {

    private final MessageStateListener listener;

    private Message message;

    public MessageStateHolder(MessageStateListener listener) {
        this.listener = listener;
    }

    public Single<Message> onMessageCreatedAsync(Message message) {
        this.message = message;
        listener.onMessageCreated(message);
        return Single.just(message);
    }

    /**
     * Tells the listener of the message last created, then passes the error on.
     */
    public Single<Message> onMessageErrorAsync(Throwable throwable) {
        if (message != null) {
            listener.onMessageError(message);
        }
        return Single.error(throwable);
    }
}
