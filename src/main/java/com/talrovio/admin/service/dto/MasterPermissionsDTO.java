package com.talrovio.admin.service.dto;

import lombok.Data;

/**
 * A permission of the tree; status tells whether a role holds it.
 */
@Data
public class MasterPermissionsDTO {

    private Long id;

    private String title;

    private String key;

    private Long parentId;

    private Boolean status;
}
