// Stand-in for Firebase Storage (not served): holds the snapshot that a finished upload gives.
package com.google.firebase.storage;

import androidx.annotation.NonNull;

public final class UploadTask {

    private UploadTask() {
    }

    public static final class TaskSnapshot {
        private final StorageReference storage;
        private final StorageMetadata metadata;
        private final long bytesTransferred;

        TaskSnapshot(StorageReference storage, StorageMetadata metadata, long bytesTransferred) {
            this.storage = storage;
            this.metadata = metadata;
            this.bytesTransferred = bytesTransferred;
        }

        @NonNull
        public StorageReference getStorage() {
            return storage;
        }

        public StorageMetadata getMetadata() {
            return metadata;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }
    }
}
