/*
 * Builds the two-level permission tree from the master permission table, overlays a role's granted
 * permissions on that tree, and rewrites a role's details and permission rows. getRoleById reuses
 * getMasterPermissions, so both return the same grouping, and addRole replaces a role's permission
 * rows inside one transaction. Roles and role-permission links go through their repositories, and
 * entity-to-DTO mapping goes through the field-injected ModelMapper.
 */
package com.talrovio.admin.service.impl;

import com.talrovio.admin.service.MasterPermissionsService;
import com.talrovio.admin.service.dto.MasterPermissionResponseDTO;
import com.talrovio.admin.service.dto.MasterPermissionsDTO;
import com.talrovio.admin.service.dto.RoleRequestDTO;
import com.talrovio.domain.MasterPermissions;
import com.talrovio.domain.RolePermissions;
import com.talrovio.domain.Roles;
import com.talrovio.repository.MasterPermissionsRepository;
import com.talrovio.repository.RolePermissionsRepository;
import com.talrovio.repository.RolesRepository;
import com.talrovio.web.rest.errors.TalrovioStatusCode;
import com.talrovio.web.rest.errors.CustomException;

import io.jsonwebtoken.lang.Collections;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.zalando.problem.Status;

@Service
public class MasterPermissionsServiceImpl implements MasterPermissionsService {
    private final MasterPermissionsRepository masterPermissionsRepository;

    private final RolesRepository rolesRepository;

    private final RolePermissionsRepository rolePermissionsRepository;
    /**
     * Field-injected after construction, unlike the three repositories, so it is only usable from
     * the methods, not from the constructor.
     */
    @Autowired
    ModelMapper modelMapper;

    public MasterPermissionsServiceImpl(MasterPermissionsRepository masterPermissionsRepository,
                                        RolesRepository rolesRepository,
                                        RolePermissionsRepository rolePermissionsRepository) {
        this.masterPermissionsRepository = masterPermissionsRepository;
        this.rolesRepository = rolesRepository;
        this.rolePermissionsRepository = rolePermissionsRepository;
    }

    /**
     * Loads every permission once, then groups it in memory. Example: ids 1 (parent 0), 2 (parent
     * 1), 3 (parent 1) give one entry, with parent 1 and children 2 and 3. A permission whose
     * parent is itself a child is in no list, so only two levels appear.
     */
    @Override
    public List<MasterPermissionResponseDTO> getMasterPermissions() {

        List<MasterPermissionResponseDTO> dtoList = new ArrayList<>();

        List<MasterPermissions> masterPermissions = masterPermissionsRepository.findAll();

        // Top-level permissions have a parent id of 0
        List<MasterPermissionsDTO> parentPermissionsDTO = masterPermissions
            .stream()
            .filter(f -> f.getParentId() == 0)
            .map(m -> modelMapper.map(m, MasterPermissionsDTO.class))
            .collect(Collectors.toList());

        // Each parent rescans the full list for its children, so the work grows with parents times
        // permissions. The children are fresh DTOs that can be changed without touching the
        // entities.
        for (MasterPermissionsDTO parentPermissionDTO : parentPermissionsDTO) {
            MasterPermissionResponseDTO dto = new MasterPermissionResponseDTO();

            dto.setParentPermissions(parentPermissionDTO);

            dto.setChildPermissions(
                masterPermissions
                    .stream()
                    .filter(f -> Objects.equals(f.getParentId(), parentPermissionDTO.getId()))
                    .map(m -> modelMapper.map(m, MasterPermissionsDTO.class))
                    .collect(Collectors.toList())
            );

            dtoList.add(dto);
        }

        return dtoList;
    }

    /**
     * Throws BAD_REQUEST with ROLE_ID_INVALID when the role is absent. Otherwise it returns the
     * role's title and description with the full tree, where child status shows whether the role
     * holds that permission.
     */
    @Override
    public RoleRequestDTO getRoleById(Long roleId) {
        Optional<Roles> optionalRoles = rolesRepository.findById(roleId);
        if (!optionalRoles.isPresent()) {
            throw new CustomException(Status.BAD_REQUEST, TalrovioStatusCode.ROLE_ID_INVALID, null);
        }
        Roles role = optionalRoles.get();
        // The tree is rebuilt on each call, so the status flags set below apply only to this
        // response.
        List<MasterPermissionResponseDTO> masterPermissions = getMasterPermissions();
        List<RolePermissions> rolePermissions = rolePermissionsRepository.findByRoleId(roleId);
        // When the role has no permission rows, statuses keep whatever the mapping produced.
        // Parent DTOs are never flagged.
        if (!CollectionUtils.isEmpty(rolePermissions)) {
            // Example: rows for permissions 4, 4 and 7 give [4, 7]. Child 4 is then marked true,
            // and child 5 is marked false.
            List<Long> permissionsIds = rolePermissions.stream().map(RolePermissions::getPermissionId).distinct().collect(Collectors.toList());
            for (MasterPermissionResponseDTO dto : masterPermissions) {
                for (MasterPermissionsDTO childDTO : dto.getChildPermissions()) {
                    if (permissionsIds.contains(childDTO.getId())) {
                        childDTO.setStatus(true);
                    } else {
                        childDTO.setStatus(false);
                    }
                }
            }
        }

        RoleRequestDTO requestDTO = new RoleRequestDTO();

        requestDTO.setRoleId(roleId);
        requestDTO.setTitle(role.getTitle());
        requestDTO.setDescription(role.getDescription());
        requestDTO.setMasterPermissionResponseDTOList(masterPermissions);

        return requestDTO;
    }

    /**
     * Only updates an existing role; an unknown id throws BAD_REQUEST with ROLE_ID_INVALID before
     * anything is saved. Because it is transactional, the save, the delete and the insert commit
     * or roll back together.
     */
    @Override
    @Transactional
    public void addRole(RoleRequestDTO roleRequestDTO) {
        Optional<Roles> optionalRoles = rolesRepository.findById(roleRequestDTO.getRoleId());
        if (!optionalRoles.isPresent()) {
            throw new CustomException(Status.BAD_REQUEST, TalrovioStatusCode.ROLE_ID_INVALID, null);
        }

        Roles role = optionalRoles.get();
        role.setTitle(roleRequestDTO.getTitle());
        role.setDescription(roleRequestDTO.getDescription());
        rolesRepository.save(role);

        // Replace the role's existing permissions with the requested ones
        List<RolePermissions> rolePermissions = rolePermissionsRepository.findByRoleId(role.getId());
        // The delete runs only when rows exist.
        if (!Collections.isEmpty(rolePermissions)) {
            rolePermissionsRepository.deleteByRoleId(role.getId());
        }

        List<RolePermissions> list = new ArrayList<>();
        // The list must be non-null. Each id becomes one row, repeats included, and ids are not
        // checked against the master permissions. Example: role 2 with [4, 7] ends with rows (2,
        // 4) and (2, 7), and its earlier rows are gone.
        for (Long permissionId : roleRequestDTO.getPermissionIdList()) {
            RolePermissions rolePermissions1 = new RolePermissions();
            rolePermissions1.setRoleId(role.getId());
            rolePermissions1.setPermissionId(permissionId);
            list.add(rolePermissions1);
        }
        rolePermissionsRepository.saveAll(list);
    }

    /**
     * Returns the role entities themselves, not DTOs.
     */
    @Override
    public List<Roles> getAllRoles() {
        return rolesRepository.findAll();
    }

}
