// Stand-in for Filestack's Java client (see ../Client.java): transforms a stored image with its
// tasks, in order, and stores the result as a new file.
package com.filestack.transforms;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.filestack.Client;
import com.filestack.Config;
import com.filestack.FileLink;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageTransform {

    private final Config config;
    private final FileLink source;
    private final List<ImageTransformTask> tasks = new ArrayList<>();

    public ImageTransform(Config config, FileLink source) {
        this.config = config;
        this.source = source;
    }

    public ImageTransform addTask(ImageTransformTask task) {
        tasks.add(task);
        return this;
    }

    /**
     * Stores the transformed image as JPEG under a new handle.
     */
    public FileLink store() throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getFile().getPath());
        if (bitmap == null) throw new IOException("not an image: " + source.getHandle());
        int quality = 100;
        for (ImageTransformTask task : tasks) {
            bitmap = task.apply(bitmap);
            quality = Math.min(quality, task.getQuality());
        }
        String handle = Client.newHandle();
        try (OutputStream out = new FileOutputStream(Client.storeFile(handle))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return new FileLink(config, handle, source.getOptions());
    }
}
