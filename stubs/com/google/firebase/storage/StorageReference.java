// Stand-in for Firebase Storage (not served): a path in the storage folder.
package com.google.firebase.storage;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        StringBuilder clean = new StringBuilder();
        for (String part : path.split("/")) if (!part.isEmpty()) clean.append(clean.length() > 0 ? "/" : "").append(part);
        this.path = clean.toString();
    }

    @NonNull
    public StorageReference child(@NonNull String pathString) {
        return new StorageReference(storage, path + "/" + pathString);
    }

    @NonNull
    public String getPath() {
        return "/" + path;
    }

    /** Copies the file's bytes into the storage folder. */
    @NonNull
    public Task<UploadTask.TaskSnapshot> putFile(@NonNull Uri uri, @NonNull StorageMetadata metadata) {
        // The stub copies at once on the calling thread, ignores metadata and returns an already
        // finished Task; the SDK uploads in the background through an UploadTask and stores the
        // metadata.
        File target = file();
        try (InputStream in = open(uri)) {
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) throw new IOException("Cannot create " + parent);
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            return Tasks.forResult(new UploadTask.TaskSnapshot());
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(new StorageException("An unknown error occurred, please check the HTTP result code and inner exception for server response.", e));
        }
    }

    @NonNull
    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (!file.isFile()) return Tasks.forException(new StorageException("Object does not exist at location.", null));
        return Tasks.forResult(Uri.fromFile(file));
    }

    private File file() {
        return new File(storage.root, path);
    }

    private static InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) return new FileInputStream(uri.getPath());
        try {
            Application application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            InputStream in = application.getContentResolver().openInputStream(uri);
            if (in == null) throw new IOException("Cannot open " + uri);
            return in;
        } catch (ReflectiveOperationException e) {
            throw new IOException("Cannot open " + uri, e);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "gs://" + getPath();
    }
}
