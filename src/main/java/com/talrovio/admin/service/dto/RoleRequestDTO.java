package com.talrovio.admin.service.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * A role with its permission tree (read), or with the ids of the permissions to grant (update).
 */
@Data
public class RoleRequestDTO {

    private Long roleId;

    private String title;

    private String description;

    private List<Long> permissionIdList = new ArrayList<>();

    private List<MasterPermissionResponseDTO> masterPermissionResponseDTOList;
}
