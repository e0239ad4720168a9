// Replacement for Firebase's UploadTask, which no registry here serves: only what a finished
// upload tells.

package com.google.firebase.storage;

import android.net.Uri;

public class UploadTask {

    /**
     * What a finished upload tells: where the file can be downloaded from.
     */
    public static class TaskSnapshot {

        private final Uri downloadUrl;

        TaskSnapshot(Uri downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public Uri getDownloadUrl() {
            return downloadUrl;
        }
    }
}
