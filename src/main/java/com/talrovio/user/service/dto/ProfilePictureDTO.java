package com.talrovio.user.service.dto;

import lombok.Data;

import org.springframework.web.multipart.MultipartFile;

/**
 * The profile picture upload form.
 */
@Data
public class ProfilePictureDTO {

    private MultipartFile profilePicture;
}
