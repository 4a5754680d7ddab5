/*
 * Spring component that holds storage settings for each kind of uploaded file. The FileType enum
 * pairs each kind with a folder path, a thumbnail folder path, allowed MIME types and a size
 * limit. The outer methods are null-safe lookups that return null when no type is given.
 */
package com.talrovio.user.component;

import org.springframework.stereotype.Component;

@Component("fileHelperUser")
public class FileHelper {

    public enum FileType {

        /**
         * The limit is computed as (double)(1024 * 10), which is 10240.0.
         */
        USER_PROFILE("user/profile", "user/profile/thumbnail", new String[]{"image/jpg", "image/jpeg", "image/png"}, (double) (1024 * 10)),
        /**
         * All settings except the folder are null, so callers asking this type for a thumbnail
         * path, MIME types or size limit get null.
         */
        DEFAULT_IMAGE("img", null, null, null);

        private final String folderPath;
        private final String thumbnailFolderPath;
        private final String[] validMimeTypes;
        private final Double validFileSize;

        FileType(String folderPath, String thumbnailFolderPath,
                 String[] validMimeTypes, Double validFileSize) {
            this.folderPath = folderPath;
            this.thumbnailFolderPath = thumbnailFolderPath;
            this.validMimeTypes = validMimeTypes;
            this.validFileSize = validFileSize;
        }

        public String getFolderPath() {
            return folderPath;
        }

        public String getThumbnailFolderPath() {
            return thumbnailFolderPath;
        }

        /**
         * Returns the enum's own array, so any change a caller makes to it is seen by every later
         * caller.
         */
        public String[] getValidMimeTypes() {
            return validMimeTypes;
        }

        public Double getValidFileSize() {
            return validFileSize;
        }
    }

    /**
     * A null fileType returns null rather than throwing, and the same holds for the three methods
     * below.
     */
    public String getFolderPath(FileType fileType) {
        return (fileType != null) ? fileType.getFolderPath() : null;
    }

    public String getThumbnailFolderPathFile(FileType fileType) {
        return (fileType != null) ? fileType.getThumbnailFolderPath() : null;
    }

    public String[] getValidMimeType(FileType fileType) {
        return (fileType != null) ? fileType.getValidMimeTypes() : null;
    }

    public Double getValidFileSize(FileType fileType) {
        return (fileType != null) ? fileType.getValidFileSize() : null;
    }
}
