/*
 * Maps the jhi_user table and extends the audited base, so creation and modification are stamped
 * by the auditing listener. It owns its social logins and device records, which cascade with it
 * and are deleted when removed from their sets. It links to at most one agency and one row of
 * social links, and holds its authorities through the jhi_user_authority join table.
 * DomainUserDetailsService reads login, password, activated, status and authorities for sign-in.
 */
package com.talrovio.domain;

import com.talrovio.enums.BuyRentTimelineEnum;
import com.talrovio.enums.UserStatusEnum;

import java.time.Instant;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.Type;

/**
 * A user of any panel: platform user, agency admin, agent or admin.
 */
@Getter
@Setter
@Entity
@Table(name = "jhi_user")
public class User extends AbstractAuditingEntity {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * The login is unique, required and at most 254 characters; DomainUserDetailsService looks
     * users up by it.
     */
    @Column(length = 254, unique = true, nullable = false)
    private String login;

    /**
     * Holds the hash, not the plain password; 60 characters fits the BCrypt output of the
     * configured PasswordEncoder.
     */
    @Column(name = "password_hash", length = 60, nullable = false)
    private String password;

    @Column(name = "first_name")
    private String firstName;

    @Column(name = "last_name")
    private String lastName;

    @Column(length = 254, unique = true)
    private String email;

    /**
     * New users start not activated, which sign-in reports as a disabled account.
     */
    @Column(nullable = false)
    private boolean activated = false;

    @Column(name = "lang_key", length = 10)
    private String langKey;

    @Column(name = "image_url")
    private String imageUrl;

    @Column(name = "activation_key", length = 20)
    private String activationKey;

    @Column(name = "reset_key", length = 20)
    private String resetKey;

    @Column(name = "reset_date")
    private Instant resetDate;

    @Column(name = "verification_key", length = 20)
    private String verificationKey;

    @Column(name = "is_email_verified")
    private Boolean isEmailVerified;

    @Column(name = "email_verified_at")
    private Instant emailVerifiedAt;

    @Column(name = "mobile_number")
    private String mobileNumber;

    @Column(name = "is_mobile_number_verified")
    private Boolean isMobileNumberVerified;

    @Column(name = "mobile_number_verified_at")
    private Instant mobileNumberVerifiedAt;

    @Column(name = "is_password_set")
    private Boolean isPasswordSet;

    @Column(name = "is_partial_agent")
    private Boolean isPartialAgent;

    @Column(name = "is_this_first_buy_or_rent")
    private Boolean isThisFirstBuyOrRent;

    @Enumerated(EnumType.STRING)
    private UserStatusEnum status;

    private String address;

    private String position;

    @Type(type = "json")
    @Column(name = "about_me", columnDefinition = "jsonb")
    private Map<String, String> aboutMe;

    @Type(type = "json")
    @Column(name = "platform_usages", columnDefinition = "jsonb")
    private List<Integer> platformUsages;

    @Enumerated(EnumType.STRING)
    @Column(name = "buy_rent_timeline")
    private BuyRentTimelineEnum buyRentTimeline;

    /**
     * Read-only mirror of agency_id; the column is written only through agency.
     */
    @Column(name = "agency_id", insertable = false, updatable = false)
    private Long agencyId;

    @ManyToOne
    @JoinColumn(name = "agency_id")
    private Agency agency;

    @OneToOne(mappedBy = "user")
    private AgentsSocialInfo agentsSocialInfo;

    @ManyToMany
    @JoinTable(
        name = "jhi_user_authority",
        joinColumns = { @JoinColumn(name = "user_id", referencedColumnName = "id") },
        inverseJoinColumns = { @JoinColumn(name = "authority_name", referencedColumnName = "name") }
    )
    private Set<Authority> authorities = new HashSet<>();

    /**
     * The join column is neither inserted nor updated from this side, so changing this set writes
     * no user_roles rows. Those rows carry user_id themselves.
     */
    @OneToMany
    @JoinColumn(name = "user_id", insertable = false, updatable = false)
    private Set<UserRoles> roles = new HashSet<>();

    /**
     * Saving or deleting the user does the same to its social logins, and removing one from the
     * set deletes its row. Each login must have user set, since that side writes user_id.
     */
    @OneToMany(mappedBy = "user", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<UserSocialLogin> userSocialLogins = new HashSet<>();

    @OneToMany(mappedBy = "user", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<UserDeviceInfo> userDeviceInfos = new HashSet<>();

    /**
     * Lombok names the accessors of a Boolean field after the whole name, as in
     * setIsEmailVerified. This method and the ones below add names without the is prefix.
     */
    public void setEmailVerified(Boolean emailVerified) {
        this.isEmailVerified = emailVerified;
    }

    public void setPasswordSet(Boolean passwordSet) {
        this.isPasswordSet = passwordSet;
    }

    public void setPartialAgent(Boolean partialAgent) {
        this.isPartialAgent = partialAgent;
    }

    public Boolean getThisFirstBuyOrRent() {
        return isThisFirstBuyOrRent;
    }

    public void setThisFirstBuyOrRent(Boolean thisFirstBuyOrRent) {
        this.isThisFirstBuyOrRent = thisFirstBuyOrRent;
    }

    @Override
    public boolean equals(Object o) {
        // Equal by database id, so unsaved users with null ids equal only themselves.
        return this == o || (o instanceof User && id != null && id.equals(((User) o).id));
    }

    @Override
    public int hashCode() {
        // One hash per class keeps the hash stable when the id is assigned on insert, so a user
        // already in a HashSet is still found.
        return getClass().hashCode();
    }
}
