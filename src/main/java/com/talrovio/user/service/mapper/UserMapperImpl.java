package com.talrovio.user.service.mapper;

import com.talrovio.domain.User;
import com.talrovio.user.service.dto.UserDTO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class UserMapperImpl implements UserMapper {

	/**
	 * A null user gives null. Authorities and platform usages go through the interface's own
	 * mapping methods.
	 */
	@Override
	public UserDTO userToUserDTO(User user) {
		if ( user == null ) {
			return null;
		}

		UserDTO userDTO = new UserDTO();

		userDTO.setId( user.getId() );
		userDTO.setLogin( user.getLogin() );
		userDTO.setFirstName( user.getFirstName() );
		userDTO.setLastName( user.getLastName() );
		userDTO.setEmail( user.getEmail() );
		userDTO.setImageUrl( user.getImageUrl() );
		userDTO.setLangKey( user.getLangKey() );
		userDTO.setAddress( user.getAddress() );
		if ( user.getAuthorities() != null ) {
			userDTO.setAuthorities( mapToAuthority( user.getAuthorities() ) );
		}
		userDTO.setPlatformUsages( mapToPlatformUsageList( user.getPlatformUsages() ) );
		userDTO.setThisFirstBuyOrRent( user.getThisFirstBuyOrRent() );
		userDTO.setBuyRentTimeline( user.getBuyRentTimeline() );
		userDTO.setProfileComplete( profileComplete(user) );

		return userDTO;
	}

	@Override
	public List<UserDTO> usersToUserDTOs(List<User> users) {
		if ( users == null ) {
			return null;
		}

		List<UserDTO> list = new ArrayList<UserDTO>( users.size() );
		for ( User user : users ) {
			list.add( userToUserDTO( user ) );
		}

		return list;
	}
}
