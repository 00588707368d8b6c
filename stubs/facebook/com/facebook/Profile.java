/*
 * Stand-in for the Facebook SDK's Profile: nobody is signed in here.
 */
package com.facebook;

public final class Profile {

	public static Profile getCurrentProfile() {
		return null;
	}
}
