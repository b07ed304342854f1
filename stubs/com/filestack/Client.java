// Stand-in for Filestack's Java client (not served by a registry here). Filestack is a file
// store that can't be had; this one keeps the uploaded files on this machine, in a folder under
// the temporary directory (the system property filestack.store.dir overrides it), each under a
// new handle. Only the members the app calls.
package com.filestack;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

public class Client {

    private final Config config;

    public Client(Config config) {
        this.config = config;
    }

    /**
     * Stores a copy of the file and links to it. The stand-in always waits for the upload, so
     * intelligent has no effect.
     */
    public FileLink upload(String path, boolean intelligent, StorageOptions options) throws IOException {
        File source = new File(path);
        if (!source.isFile()) throw new IOException("no file to upload: " + path);
        String handle = newHandle();
        Files.copy(source.toPath(), storeFile(handle).toPath(), StandardCopyOption.REPLACE_EXISTING);
        return new FileLink(config, handle, options);
    }

    public static String newHandle() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static File storeFile(String handle) throws IOException {
        File dir = new File(System.getProperty("filestack.store.dir",
                new File(System.getProperty("java.io.tmpdir"), "filestack").getPath()));
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        return new File(dir, handle);
    }
}
