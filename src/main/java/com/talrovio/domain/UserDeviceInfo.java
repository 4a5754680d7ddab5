/*
 * Belongs to a user through the user field, which is the side that writes user_id.
 * User.userDeviceInfos cascades every operation to these rows and deletes any row removed from
 * that set.
 */
package com.talrovio.domain;

import com.talrovio.enums.DeviceTypeEnum;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A mobile device a user signed in from, with its push token and the token issued to it.
 */
@Getter
@Setter
@Entity
@Table(name = "user_device_info")
public class UserDeviceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Read-only copy of user_id; the column is written only through user.
     */
    @Column(name = "user_id", insertable = false, updatable = false)
    private Long userId;

    @ManyToOne
    @JoinColumn(name = "user_id")
    private User user;

    /**
     * Stored by enum constant name.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "device_type")
    private DeviceTypeEnum deviceType;

    @Column(name = "device_id")
    private String deviceId;

    @Column(name = "push_token")
    private String pushToken;

    /**
     * A text column, so a token of any length fits.
     */
    @Column(name = "access_token", columnDefinition = "text")
    private String accessToken;

    /**
     * A LocalDateTime without a time zone, unlike the Instant timestamps of User.
     */
    @Column(name = "created_at")
    private LocalDateTime createdAt;

    @Override
    public boolean equals(Object o) {
        // Equal by id, so unsaved records equal only themselves. The class-wide hash keeps set
        // membership stable when the id is assigned.
        return this == o || (o instanceof UserDeviceInfo && id != null && id.equals(((UserDeviceInfo) o).id));
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
