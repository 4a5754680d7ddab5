/*
 * Names the social networks GOOGLE, FACEBOOK and APPLE.
 */
package com.talrovio.enums;

public enum SocialNetworkEnum {
	
	GOOGLE,
	FACEBOOK,
	APPLE
	
}
