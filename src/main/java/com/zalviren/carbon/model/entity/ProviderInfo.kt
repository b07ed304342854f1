/*
 * Holds a serializable sign-in result. Each constructor fixes providerType and fills exactly one
 * of the loginResult, googleSignInAccount or commonProviderInfo fields. The other two stay null.
 */
package com.zalviren.carbon.model.entity

import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import java.io.Serializable

class ProviderInfo : Serializable {

    val providerType: String

    var loginResult: LoginResult? = null

    var googleSignInAccount: GoogleSignInAccount? = null

    var commonProviderInfo : String? = null

    val providerUid: String?

    constructor(loginResult: LoginResult, providerUid: String) {
        // The "facebook.com" type always comes with a LoginResult, and "google.com" always comes
        // with a GoogleSignInAccount.
        this.providerType = "facebook.com"
        this.providerUid = providerUid
        this.loginResult = loginResult
    }

    constructor(googleSignInAccount: GoogleSignInAccount, providerUid: String?) {
        this.providerType = "google.com"
        this.providerUid = providerUid
        this.googleSignInAccount = googleSignInAccount
    }

    /**
     * For any other provider, the caller names the type, and the payload is carried as a string.
     */
    constructor(providerType: String, commonProviderInfo : String, providerUid: String?) {
        this.providerType = providerType
        this.providerUid = providerUid
        this.commonProviderInfo = commonProviderInfo
    }
}
