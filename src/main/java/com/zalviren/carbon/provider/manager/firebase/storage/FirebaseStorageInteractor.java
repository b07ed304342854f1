/*
 * Three overloads upload to a group chat from a path String, a File or an Android Uri, each taking
 * the same type, chat id and member list and emitting one String.
 */
package com.zalviren.carbon.provider.manager.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.util.List;

import io.reactivex.Single;

public interface FirebaseStorageInteractor {

    Single<String> uploadToChat(String path, int type, String groupChatId, List<String> groupChatMembers);

    Single<String> uploadToChat(File file, int type, String groupChatId, List<String> groupChatMembers);

    Single<String> uploadToChat(Uri uri, int type, String groupChatId, List<String> groupChatMembers);
}
