/*
 * Maps an authority row whose name is the primary key. DomainUserDetailsService turns each
 * authority into a granted authority.
 */
package com.talrovio.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A security authority (role name) held by users.
 */
@Getter
@Setter
@Entity
@Table(name = "jhi_authority")
public class Authority implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(length = 50)
    private String name;

    @Override
    public boolean equals(Object o) {
        // Equal by name, and an authority with a null name equals only itself.
        return this == o || (o instanceof Authority && name != null && name.equals(((Authority) o).name));
    }

    @Override
    public int hashCode() {
        // One hash for the whole class keeps set lookups working when the name is set later.
        return getClass().hashCode();
    }
}
