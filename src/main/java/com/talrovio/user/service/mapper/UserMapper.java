/*
 * MapStruct generates a Spring bean from this interface that turns User entities into UserDTOs,
 * singly or as a list. The generated code fills fields with matching names, and the default
 * methods here supply conversions it can select by source and target type. The profileComplete
 * flag is not copied from the entity: it is computed by calling profileComplete on the same user.
 */
package com.talrovio.user.service.mapper;

import com.talrovio.domain.Authority;
import com.talrovio.domain.User;
import com.talrovio.enums.PlatformUsageEnum;
import com.talrovio.user.service.dto.UserDTO;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * Mapper for the entity {@link User} and its DTO {@link UserDTO}.
 */
@Mapper(componentModel = "spring", uses = UserMapper.class)
public interface UserMapper {

    @Mappings({
            @Mapping(target = "platformUsages", source = "platformUsages"),
            @Mapping(target = "authorities", source = "authorities"),
            @Mapping(target = "profileComplete", expression = "java(profileComplete(user))")
    })
    public UserDTO userToUserDTO(User user);

    public List<UserDTO> usersToUserDTOs(List<User> users);

    /**
     * A null list gives an empty list. Null, negative and out-of-range indexes are dropped without
     * error, and the rest map by ordinal. For example, [0, null, -1, 99] yields only the constant
     * at ordinal 0 when the enum has fewer than 100 constants.
     */
    default List<PlatformUsageEnum> mapToPlatformUsageList(List<Integer> platformUsageIndexes) {
        if (platformUsageIndexes == null) {
            return Collections.emptyList();
        }

        return platformUsageIndexes.stream()
                .filter(index -> index != null && index >= 0 && index < PlatformUsageEnum.values().length)
                .map(index -> PlatformUsageEnum.values()[index])
                .collect(Collectors.toList());
    }

    /**
     * Expects a non-null set. Authorities sharing a name collapse into one entry.
     */
    default Set<String> mapToAuthority(Set<Authority> authorities) {
        return authorities.stream().map(Authority::getName).collect(Collectors.toSet());
    }

    /**
     * True only when all four hold: a non-empty address, at least one platform usage, and both
     * first-buy-or-rent and timeline set.
     */
    default boolean profileComplete(User user) {
        return user.getAddress() != null && !user.getAddress().isEmpty()
                && user.getPlatformUsages() != null && !user.getPlatformUsages().isEmpty()
                && user.getThisFirstBuyOrRent() != null
                && user.getBuyRentTimeline() != null;
    }
}
