/*
 * Pairs one top-level permission with the permissions whose parent id is that permission's id;
 * Lombok generates accessors, equality and toString.
 */
package com.talrovio.admin.service.dto;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class MasterPermissionResponseDTO {
    MasterPermissionsDTO parentPermissions;
    List<MasterPermissionsDTO> childPermissions;
}
