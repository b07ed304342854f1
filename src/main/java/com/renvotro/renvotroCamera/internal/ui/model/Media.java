package com.renvotro.renvotroCamera.internal.ui.model;

import java.io.Serializable;

/**
 * A photo or a video taken: its type (RenvotroCamera.MEDIA_TYPE_*) and file path.
 */
public class Media implements Serializable {

    private final int type;
    private final String path;

    public Media(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
