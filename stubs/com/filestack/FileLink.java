// Stand-in for Filestack's Java client (see Client.java): a stored file, named by its handle.
package com.filestack;

import com.filestack.transforms.ImageTransform;

import java.io.File;
import java.io.IOException;

public class FileLink {

    private final Config config;
    private final String handle;
    private final StorageOptions options;

    public FileLink(Config config, String handle, StorageOptions options) {
        this.config = config;
        this.handle = handle;
        this.options = options;
    }

    public String getHandle() {
        return handle;
    }

    public StorageOptions getOptions() {
        return options;
    }

    /**
     * The stored file on this machine.
     */
    public File getFile() throws IOException {
        return Client.storeFile(handle);
    }

    public ImageTransform imageTransform() {
        return new ImageTransform(config, this);
    }
}
