package com.talrovio.admin.service.dto;

import com.talrovio.domain.Agency;
import com.talrovio.enums.UserStatusEnum;

import java.time.Instant;
import java.util.Map;

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.springframework.web.multipart.MultipartFile;

/**
 * An agent as the agency panel shows it, and as the add and edit forms send it.
 */
@Data
public class AgentDTO {

    private Long id;

    private String firstName;

    private String lastName;

    @NotNull
    private String email;

    private String password;

    private String address;

    private Agency agency;

    private Map<String, String> about;

    private UserStatusEnum status;

    private String imageUrl;

    private Instant createdAt;

    private boolean partialAgent;

    private String facebookUrl;

    private String instagramUrl;

    private String linkedInUrl;

    private MultipartFile profilePicture;
}
