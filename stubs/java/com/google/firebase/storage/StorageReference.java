// Stand-in for com.google.firebase.storage.StorageReference: a path inside a bucket, stored as a
// file under the bucket's folder. Reads and writes finish at once.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = trimSlashes(pathString);
        if (child.isEmpty()) return this;
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    /** Reads the whole object; fails when it does not exist or is larger than maxDownloadSizeBytes. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        File file = getFile();
        if (!file.isFile()) {
            // Fails with plain IO exceptions here; the real SDK fails with StorageException.
            return Task.forException(new FileNotFoundException("Object does not exist at location: " + path));
        }
        if (file.length() > maxDownloadSizeBytes) {
            return Task.forException(new IOException("Object at " + path + " is " + file.length()
                    + " bytes, more than the maximum of " + maxDownloadSizeBytes));
        }
        try {
            return Task.forResult(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return Task.forException(e);
        }
    }

    /** Stores the bytes as the object at this path, replacing any earlier content. */
    public UploadTask putBytes(byte[] bytes) {
        File file = getFile();
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create folder " + parent);
            }
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            return new UploadTask(new UploadTask.TaskSnapshot(file), null);
        } catch (IOException e) {
            return new UploadTask(null, e);
        }
    }

    private File getFile() {
        File dir = storage.getBucketDir();
        return path.isEmpty() ? dir : new File(dir, path);
    }

    private static String trimSlashes(String s) {
        int start = 0;
        int end = s.length();
        while (start < end && s.charAt(start) == '/') start++;
        while (end > start && s.charAt(end - 1) == '/') end--;
        return s.substring(start, end);
    }
}
