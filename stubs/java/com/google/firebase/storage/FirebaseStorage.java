// Stand-in for com.google.firebase.storage.FirebaseStorage: a bucket kept as a folder on local
// disk, under <root>/<bucket name made file-safe>. The root is the system property
// "firebase.storage.root", or java.io.tmpdir + "/firebase-storage" when it is not set.
package com.google.firebase.storage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {

    private static final Map<String, FirebaseStorage> instances = new HashMap<>();

    private final String bucket;

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    public static synchronized FirebaseStorage getInstance(String bucket) {
        FirebaseStorage storage = instances.get(bucket);
        if (storage == null) {
            storage = new FirebaseStorage(bucket);
            instances.put(bucket, storage);
        }
        return storage;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    // The folder holding this bucket's objects; looked up on each use so the root can change.
    File getBucketDir() {
        String root = System.getProperty("firebase.storage.root",
                System.getProperty("java.io.tmpdir") + "/firebase-storage");
        String name = bucket.startsWith("gs://") ? bucket.substring(5) : bucket;
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        return new File(root, name);
    }
}
