/*
 * How a browser sign-in ended: an access token (with the MFA hash the portal may add), an error
 * the portal or the token exchange reported, or the user turning the sign-in down.
 */
package com.torsanix.auth

sealed class OAuth2Result {
    data class Success(val accessToken: String, val mfaHash: String?) : OAuth2Result()
    data class Error(val message: String) : OAuth2Result()
    data class Cancelled(val message: String) : OAuth2Result()
}
