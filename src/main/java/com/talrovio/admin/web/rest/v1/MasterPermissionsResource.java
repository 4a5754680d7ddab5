/*
 * Publishes the permission service under /api/v1/admin, one delegating handler per service method.
 * The three GET handlers wrap the result with 200 OK. Exceptions from the service, such as the
 * invalid-role-id error, pass straight through these handlers.
 */
package com.talrovio.admin.web.rest.v1;

import com.talrovio.admin.service.MasterPermissionsService;
import com.talrovio.admin.service.dto.MasterPermissionResponseDTO;
import com.talrovio.admin.service.dto.RoleRequestDTO;
import com.talrovio.domain.Roles;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/admin")
public class MasterPermissionsResource {
    @Autowired
    MasterPermissionsService masterPermissionsService;

    @GetMapping("/master-permissions")
    public ResponseEntity<List<MasterPermissionResponseDTO>> getMasterPermissions() {
        List<MasterPermissionResponseDTO> dtoList = masterPermissionsService.getMasterPermissions();
        return new ResponseEntity<>(dtoList, HttpStatus.OK);
    }

    /**
     * The path variable is bound to a Long, so a non-numeric id fails before the service is
     * reached.
     */
    @GetMapping("/role/{roleId}")
    public ResponseEntity<RoleRequestDTO> getRoleById(@PathVariable("roleId") Long roleId) {
        RoleRequestDTO dto = masterPermissionsService.getRoleById(roleId);
        return new ResponseEntity<>(dto, HttpStatus.OK);
    }

    /**
     * Returns void, so a request that completes without an exception gets an empty body. The
     * request must carry the role id, the title, the description and a non-null permission id
     * list.
     */
    @PostMapping("/role-add")
    public void addRole(@RequestBody RoleRequestDTO roleRequestDTO) {
        masterPermissionsService.addRole(roleRequestDTO);
    }

    /**
     * Serializes the role entities directly, so every field they expose reaches the client.
     */
    @GetMapping("/roles")
    public ResponseEntity<List<Roles>> getAllRoles() {
        List<Roles> roles = masterPermissionsService.getAllRoles();
        return new ResponseEntity<>(roles, HttpStatus.OK);
    }

}
