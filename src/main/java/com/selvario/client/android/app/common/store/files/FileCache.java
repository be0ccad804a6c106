/*
 * Disk cache in the app's external cache directory. Each file is named from a CRC32 of its key
 * plus its creation time, and a file counts as valid until maxAgeMillis have passed since that
 * time.
 */
package com.selvario.client.android.app.common.store.files;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FilenameFilter;
import java.util.zip.CRC32;

public class FileCache {

    private Context context = null;
    private long maxAgeMillis = 0;
    private File directory = null;

    public FileCache(Context context, long maxAgeMillis) {
        this.context = context;
        this.maxAgeMillis = maxAgeMillis;
        this.directory = this.context.getExternalCacheDir();
    }

    // Cached files are named "<crc of key>_<creation time in millis>"
    public File newFile(String key) {
        return new File(directory, hashKey(key) + "_" + System.currentTimeMillis());
    }

    private String hashKey(String key) {
        CRC32 crc32 = new CRC32();
        crc32.update(key.getBytes());
        return "" + crc32.getValue();
    }

    // Returns a non-expired cached file for the key; expired ones are deleted
    private Uri findUri(String key){
        final String hash = this.hashKey(key);

        File[] files = this.directory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                return s.startsWith(hash + "_");
            }
        });

        Uri uri = null;

        if (files != null){
            // When several files are still valid, the last one in listing order is returned, and
            // listFiles gives no fixed order.
            for(File file : files){
                String filename = file.getName();
                try {
                    // The CRC is written as digits only, so the part after the single underscore
                    // is the timestamp; names that fail to parse are skipped by the empty catch.
                    // With maxAgeMillis at 60000, a file stamped 1000 is valid until the clock
                    // passes 61000 and is deleted on the first lookup after that.
                    Long timestamp = Long.valueOf(filename.split("_")[1]);
                    if (System.currentTimeMillis() < (timestamp + maxAgeMillis)){
                        uri = Uri.fromFile(file);
                    } else {
                        file.delete();
                    }
                } catch(Exception e){
                }
            }
        }

        return uri;
    }

    public Uri getUri(String key){
        return findUri(key);
    }
}
