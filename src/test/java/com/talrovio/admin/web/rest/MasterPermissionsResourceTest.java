/*
 * Integration tests of the admin panel's permission tree and role endpoints, each called with the
 * admin account's token. Before every test, a fresh top-level permission with two children and one
 * grandchild is inserted, plus a role with no permissions. The tests then read the tree, update
 * that role twice through role-add, and check the answers against the role_permissions rows.
 */
package com.talrovio.admin.web.rest;

import static org.assertj.core.api.Assertions.assertThat;

import com.talrovio.IntegrationTest;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * J27 to J30: the permission tree and the roles of the admin panel. The permissions and roles
 * are managed outside these sources, so the tests insert their own rows.
 */
class MasterPermissionsResourceTest extends IntegrationTest {

    private String token;

    private long parent;

    private long view;

    private long edit;

    private long role;

    /**
     * Appends a returning clause so the insert itself answers the new row's id, read as a single
     * Long.
     */
    private long insert(String sql, Object... values) {
        return jdbc.queryForObject(sql + " returning id", Long.class, values);
    }

    @BeforeEach
    void insertTreeAndRole() {
        token = signIn("admin", "admin");
        // Parent id 0 makes this a top-level permission.
        parent = insert("insert into master_permissions(title, key, parent_id, status) values ('Users', 'users', 0, true)");
        view = insert("insert into master_permissions(title, key, parent_id, status) values ('View', 'users.view', ?, true)", parent);
        edit = insert("insert into master_permissions(title, key, parent_id, status) values ('Edit', 'users.edit', ?, true)", parent);
        // The grandchild sits under edit, so it must not show among the top-level branch's direct
        // children.
        insert("insert into master_permissions(title, key, parent_id, status) values ('Own', 'users.edit.own', ?, true)", edit);
        role = insert("insert into roles(title, description) values ('Editor', 'Edits users')");
    }

    /**
     * Other top-level permissions may be in the tree, so the branch is picked by its parent's id;
     * orElseThrow fails the test when no branch matches.
     */
    private JsonNode branchOf(JsonNode tree, long parentId) {
        return StreamSupport
            .stream(tree.spliterator(), false)
            .filter(branch -> branch.get("parentPermissions").get("id").asLong() == parentId)
            .findFirst()
            .orElseThrow();
    }

    /**
     * Each child in a role's tree carries a status flag; only those set true are the role's
     * granted permissions.
     */
    private List<String> grantedChildren(JsonNode role) {
        JsonNode branch = branchOf(role.get("masterPermissionResponseDTOList"), parent);
        return StreamSupport
            .stream(branch.get("childPermissions").spliterator(), false)
            .filter(child -> child.get("status").asBoolean())
            .map(child -> child.get("key").asText())
            .toList();
    }

    @Test
    void treePairsEachTopLevelPermissionWithItsDirectChildren() {
        ResponseEntity<JsonNode> response = call(HttpMethod.GET, "/api/v1/admin/master-permissions", token, null);

        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
        JsonNode branch = branchOf(response.getBody(), parent);
        assertThat(branch.get("parentPermissions").get("key").asText()).isEqualTo("users");
        // Exactly the two direct children, in insert order; the grandchild users.edit.own stays
        // out.
        assertThat(branch.get("childPermissions").findValuesAsText("key")).containsExactly("users.view", "users.edit");
    }

    @Test
    void roleUpdateReplacesItsPermissionsAndTheRoleShowsThem() {
        assertThat(call(HttpMethod.POST, "/api/v1/admin/role-add", token, Map.of("roleId", role, "title", "Viewer", "description", "Sees users", "permissionIdList", List.of(view)))
            .getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(grantedChildren(call(HttpMethod.GET, "/api/v1/admin/role/" + role, token, null).getBody())).containsExactly("users.view");

        // The second update sends only edit, so a role holding both view and edit afterwards would
        // fail the checks below.
        assertThat(call(HttpMethod.POST, "/api/v1/admin/role-add", token, Map.of("roleId", role, "title", "Editor", "description", "Edits", "permissionIdList", List.of(edit)))
            .getStatusCode()).isEqualTo(HttpStatus.OK);

        JsonNode shown = call(HttpMethod.GET, "/api/v1/admin/role/" + role, token, null).getBody();
        assertThat(shown.get("title").asText()).isEqualTo("Editor");
        assertThat(shown.get("description").asText()).isEqualTo("Edits");
        assertThat(grantedChildren(shown)).containsExactly("users.edit");
        // The join table holds one row, for edit: the update replaces the earlier grant rather
        // than adding to it.
        assertThat(jdbc.queryForList("select permission_id from role_permissions where role_id = ?", Long.class, role)).containsExactly(edit);
    }

    @Test
    void unknownRoleIsRefused() {
        ResponseEntity<JsonNode> read = call(HttpMethod.GET, "/api/v1/admin/role/0", token, null);
        // Role id 0 is used for both reading and updating; the update carries an empty permission
        // list.
        ResponseEntity<JsonNode> update = call(HttpMethod.POST, "/api/v1/admin/role-add", token, Map.of("roleId", 0, "title", "x", "permissionIdList", List.of()));

        assertThat(read.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(read.getBody().get("statusCode").asInt()).isEqualTo(10044);
        assertThat(update.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(update.getBody().get("statusCode").asInt()).isEqualTo(10044);
    }

    @Test
    void rolesListsAllRoles() {
        ResponseEntity<JsonNode> response = call(HttpMethod.GET, "/api/v1/admin/roles", token, null);

        // The list may hold other roles, so only the inserted one is required.
        assertThat(response.getBody().findValuesAsText("id")).contains(String.valueOf(role));
    }
}
