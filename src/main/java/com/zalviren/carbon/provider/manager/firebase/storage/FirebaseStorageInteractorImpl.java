/*
 * Uploads a local file to Firebase Storage under a per-conversation path and emits its download
 * URL through an RxJava Single. The three uploadToChat overloads narrow a path string to a File
 * and then to a Uri, and only the Uri form does work. The upload starts only when the Single is
 * subscribed. The object path is built by a chain of helpers: a root named by a string resource,
 * then "chat", then "images" or "videos", then "conversations/<id>", then the file name. The group
 * member uids travel with the upload as custom metadata.
 */
package com.zalviren.carbon.provider.manager.firebase.storage;

import android.net.Uri;

import com.zalviren.carbon.R;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.FileUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class FirebaseStorageInteractorImpl implements FirebaseStorageInteractor {
    @Override
    public Single<String> uploadToChat(String s, int type, String groupChatId, List<String> groupChatMembers) {
        // The path string is only wrapped in a File; nothing checks that it exists before the
        // upload is attempted.
        return uploadToChat(new File(s), type, groupChatId, groupChatMembers);
    }

    @Override
    public Single<String> uploadToChat(File file, int type, String groupChatId, List<String> groupChatMembers) {
        return uploadToChat(Uri.fromFile(file), type, groupChatId, groupChatMembers);
    }

    @Override
    public Single<String> uploadToChat(Uri uri, int type, String groupChatId, List<String> groupChatMembers) {
        // Single.create defers the work, so each subscription starts a new upload. An exception
        // thrown synchronously by uploadAndEmit, such as a null member list failing at toArray,
        // reaches the subscriber through onError.
        return Single.create(emitter -> uploadAndEmit(uri, groupChatMembers, type, groupChatId, emitter));
    }

    private void uploadAndEmit(Uri uri, List<String> groupChatMembers, int type, String groupChatId, SingleEmitter<String> emitter) throws Exception {
        // The file name becomes the last path segment. Two uploads with the same name in the same
        // conversation and media folder therefore target the same storage object.
        final String filename = FileUtils.getFileName(uri);
        StorageMetadata.Builder builder = new StorageMetadata.Builder();
        // For example, the members ["a", "b", "c"] are stored as "a/b/c".
        final String memberUidListText = getMemberUidListText(groupChatMembers);
        builder.setCustomMetadata("member_uid_list", memberUidListText);

        final String mimeType = FileUtils.getMimeType(uri);
        // setContentType is skipped when no MIME type could be resolved for the uri.
        if (mimeType != null) {
            builder.setContentType(mimeType);
        }

        // type 5 is a video message; everything else is stored as an image
        final StorageReference fileRef;
        if (type == 5) {
            fileRef = getChatVideoFileRef(filename, groupChatId);
        } else {
            fileRef = getChatImageFileRef(filename, groupChatId);
        }
        // continueWithTask asks for the download URL only after putFile succeeds. A failed upload
        // rethrows its exception, so the failure listener receives it.
        fileRef.putFile(uri, builder.build())
                .continueWithTask(task -> {
                    if (task.isSuccessful()) {
                        return fileRef.getDownloadUrl();
                    } else {
                        // requireNonNull turns a null getException() into a NullPointerException, so the
                        // chain still fails instead of continuing.
                        throw Objects.requireNonNull(task.getException());
                    }
                })
                .addOnSuccessListener(uri1 -> {
                    // Disposing the subscription does not cancel the upload; no cancellable is
                    // registered, so a late result is dropped here instead of being emitted.
                    if (!emitter.isDisposed())
                        emitter.onSuccess(uri1.toString());
                })
                .addOnFailureListener(e -> {
                    if (!emitter.isDisposed())
                        emitter.onError(e);
                });
    }

    private StorageReference getChatImageFileRef(String filename, String conversationId) {
        // For example, conversation "abc" and file "p.jpg" resolve to
        // "<root>/chat/images/conversations/abc/p.jpg". The middle child call adds two path
        // segments at once.
        return getChatImagesRef().child(getConversationSpecificPath(conversationId)).child(filename);
    }

    private StorageReference getChatImagesRef() {
        return getChatRootRef().child("images");
    }

    private String getMemberUidListText(List<String> memberUidList) {
        return TextUtilsFrame.join("/", memberUidList.toArray(new String[0]));
    }

    private StorageReference getChatRootRef() {
        return getRootRef().child("chat");
    }

    private StorageReference getChatVideoFileRef(String filename, String conversationId) {
        return getChatVideosRef().child(getConversationSpecificPath(conversationId)).child(filename);
    }

    private StorageReference getChatVideosRef() {
        return getChatRootRef().child("videos");
    }

    private String getConversationSpecificPath(String conversationId) {
        return TextUtilsFrame.join("/", "conversations", conversationId);
    }

    private StorageReference getRootRef() {
        // The root path is read from a string resource on every call, so each upload resolves the
        // reference again.
        return getStorage().getReference(ResourceHelper.getString(R.string.realtime_database_ref));
    }

    private FirebaseStorage getStorage() {
        // Uses the default FirebaseStorage instance and never caches it.
        return FirebaseStorage.getInstance();
    }
}
