/*
 * Holds the token pair from the login reply; with no setters, its values come from parsing.
 */
package com.ixvenor.agent.bean;

/**
 * Login (token) reply. Field names are the JSON keys as sent.
 */
public class OperationResult {

	private String access_token;

	private String token_type;

	public String getAccess_token() {
		return access_token;
	}

	public String getToken_type() {
		return token_type;
	}
}
