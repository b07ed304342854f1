package com.zalviren.carbon.provider.helper;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.chatkit.Conversation;
import com.zalviren.carbon.model.chatkit.Message;
import com.zalviren.carbon.model.entity.GroupChatMessage;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.QuerySnapshot;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat's Firestore conventions: document ids, the per-user actions a conversation or message
 * keeps (actions.&lt;userId&gt;.&lt;action&gt; = {taken_at, value}), new message skeletons and
 * snapshot change dispatch.
 */
public class FirestoreHelper {

    public static final String KEY_ACTIONS = "actions";
    public static final String KEY_TAKEN_AT = "taken_at";
    public static final String KEY_VALUE = "value";

    public interface DocumentChangeListener {
        void onDocumentChange(DocumentChange change);
    }

    /**
     * Hands each change of the snapshot to the listener, in order; a null snapshot has none.
     */
    public static void initDocumentChangeList(@Nullable QuerySnapshot snapshot, DocumentChangeListener listener) {
        if (snapshot == null) {
            return;
        }
        for (DocumentChange change : snapshot.getDocumentChanges()) {
            listener.onDocumentChange(change);
        }
    }

    /**
     * When the user took the action on the conversation (a Long), or null when never.
     */
    public static Object getDesiredActionTakenAt(Conversation conversation, long userId, String action) {
        return conversation.getActionTakenAt(userId, action);
    }

    public static String getDynamicId(long userId, long time) {
        return userId + "_" + time;
    }

    public static String getMeetingResponsePath() {
        return "meeting.is_responded";
    }

    /**
     * The action as a message keeps it under its user: {action: {taken_at, value}}.
     */
    public static Map<String, Object> prepareActionForType(long userId, String action, long takenAt, Object value) {
        Map<String, Object> actionMap = new HashMap<>();
        actionMap.put(action, createAction(takenAt, value));
        return actionMap;
    }

    /**
     * Puts the action into a field update map under its dotted path, actions.userId.action.
     */
    public static void putActionForType(Map<String, Object> updateFieldMap, long userId, String action, long takenAt, Object value) {
        updateFieldMap.put(KEY_ACTIONS + "." + userId + "." + action, createAction(takenAt, value));
    }

    /**
     * A new message of the type from the sender, stamped now: every member but the sender has
     * still to receive and read it, and no member has deleted it.
     */
    public static Single<Message> createBaseMessageAsync(long senderId, int type, List<Long> memberIds) {
        return Single.fromCallable(() -> {
            long now = ChatHelper.getNowForChat();
            Message message = new Message();
            message.setId(getDynamicId(senderId, now));
            message.setType(type);
            message.setSenderId(senderId);
            message.setCreatedAtLong(now);
            message.setUpdatedAt(now);
            List<Long> others = new ArrayList<>();
            for (Long memberId : memberIds) {
                if (memberId != null && memberId != senderId && !others.contains(memberId)) {
                    others.add(memberId);
                }
            }
            message.setNotReadIds(new ArrayList<>(others));
            message.setNotReceivedIds(new ArrayList<>(others));
            message.setNotDeletedList(new ArrayList<>(memberIds));
            return message;
        });
    }

    /**
     * A new group chat message of the attendee in the chat, stamped now and not deleted (-1).
     */
    public static Single<GroupChatMessage> createBaseGroupChatMessageAsync(String chatId, long senderId) {
        return Single.fromCallable(() -> {
            long now = ChatHelper.getNowForChat();
            GroupChatMessage message = new GroupChatMessage();
            message.setChatId(chatId);
            message.setAttendeeId(senderId);
            message.setCreatedAt(now);
            message.setUpdatedAt(now);
            message.setDeletedAt(-1L);
            return message;
        });
    }

    private static Map<String, Object> createAction(long takenAt, Object value) {
        Map<String, Object> action = new HashMap<>();
        action.put(KEY_TAKEN_AT, takenAt);
        action.put(KEY_VALUE, value);
        return action;
    }
}
