/*
 * Contract for four role operations: reading the grouped permission tree, reading one role with
 * its child permissions flagged, updating an existing role's details and permission set, and
 * listing every role.
 */
package com.talrovio.admin.service;

import com.talrovio.admin.service.dto.MasterPermissionResponseDTO;
import com.talrovio.admin.service.dto.RoleRequestDTO;
import com.talrovio.domain.Roles;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface MasterPermissionsService {
    List<MasterPermissionResponseDTO> getMasterPermissions();

    RoleRequestDTO getRoleById(Long roleId);

    void addRole(RoleRequestDTO roleRequestDTO);

    List<Roles> getAllRoles();
}
