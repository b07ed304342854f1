// Stand-in for Filestack's Java client (see Client.java): the name and type a file is stored with.
package com.filestack;

/**
 * Carries only the filename and MIME type of a stored file, set through Builder before build.
 */
public class StorageOptions {

    private final String filename;
    private final String mimeType;

    private StorageOptions(Builder builder) {
        this.filename = builder.filename;
        this.mimeType = builder.mimeType;
    }

    public String getFilename() {
        return filename;
    }

    public String getMimeType() {
        return mimeType;
    }

    public static class Builder {
        private String filename;
        private String mimeType;

        public Builder filename(String filename) {
            this.filename = filename;
            return this;
        }

        public Builder mimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public StorageOptions build() {
            return new StorageOptions(this);
        }
    }
}
