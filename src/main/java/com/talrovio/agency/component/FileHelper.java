/*
 * Describes upload categories, each with a folder, a thumbnail folder, allowed MIME types and a
 * size limit, and offers lookups that return null for a null category. A second getFolderPath
 * overload takes the user package's FileType.
 */
package com.talrovio.agency.component;

import org.springframework.stereotype.Component;

@Component("fileHelperAgency")
public class FileHelper {

    // Always resolves to the user profile folder, regardless of the given type
    public String getFolderPath(com.talrovio.user.component.FileHelper.FileType fileType) {
        return com.talrovio.user.component.FileHelper.FileType.USER_PROFILE.getFolderPath();
    }

    /**
     * Both sized categories use 10 * 1024.0, which is 10240.0. DEFAULT_IMAGE has null thumbnail,
     * MIME and size values, so the getters return null for it even though it is not null.
     * AGENCY_COMMERCIAL_REGISTRATION has an empty thumbnail path, not null.
     */
    public enum FileType {

        DEFAULT_IMAGE("img", null, null, null),
        USER_PROFILE("user/profile", "user/profile/thumbnail", new String[]{"image/jpg", "image/jpeg", "image/png"}, 10 * 1024.0),
        AGENCY_COMMERCIAL_REGISTRATION("agency/commercial_registration", "", new String[]{"image/jpg", "image/jpeg", "image/png", "application/pdf"}, 10 * 1024.0);

        private final String folderPath;
        private final String thumbnailFolderPath;
        private final String[] validMimeTypes;
        private final Double validFileSize;

        FileType(String folderPath, String thumbPath, String[] validMimeTypes, Double validFileSize) {
            this.folderPath = folderPath;
            this.thumbnailFolderPath = thumbPath;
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
         * Returns the constant's own array, so changes made by a caller would affect every later
         * lookup.
         */
        public String[] getValidMimeTypes() {
            return validMimeTypes;
        }

        public Double getValidFileSize() {
            return validFileSize;
        }
    }

    /**
     * A bare null argument matches both getFolderPath overloads and will not compile, so a caller
     * must cast it to pick one.
     */
    public String getFolderPath(FileType fileType) {
        return fileType != null ? fileType.getFolderPath() : null;
    }

    public String getThumbnailFolderPathFile(FileType fileType) {
        return fileType != null ? fileType.getThumbnailFolderPath() : null;
    }

    public String[] getValidMimeType(FileType fileType) {
        return fileType != null ? fileType.getValidMimeTypes() : null;
    }

    public Double getValidFileSize(FileType fileType) {
        return fileType != null ? fileType.getValidFileSize() : null;
    }


}
