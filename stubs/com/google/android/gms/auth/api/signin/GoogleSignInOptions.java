// Stand-in for Google Sign-In's options (a sign-in service that needs Google Play services, which
// can't run here): what the app asks the account for.
package com.google.android.gms.auth.api.signin;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoogleSignInOptions {

    /**
     * This default asks for no profile, while the library's DEFAULT_SIGN_IN requests the user's ID
     * and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, null, false, false, new ArrayList<>());

    final String serverClientId;
    final String serverAuthCodeClientId;
    final boolean profile;
    final boolean email;
    final List<Scope> scopes;

    private GoogleSignInOptions(String serverClientId, String serverAuthCodeClientId, boolean profile, boolean email, List<Scope> scopes) {
        this.serverClientId = serverClientId;
        this.serverAuthCodeClientId = serverAuthCodeClientId;
        this.profile = profile;
        this.email = email;
        this.scopes = scopes;
    }

    public static final class Builder {
        private String serverClientId;
        private String serverAuthCodeClientId;
        private boolean profile;
        private boolean email;
        private final List<Scope> scopes;

        public Builder(@NonNull GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
            serverAuthCodeClientId = options.serverAuthCodeClientId;
            profile = options.profile;
            email = options.email;
            scopes = new ArrayList<>(options.scopes);
        }

        @NonNull
        public Builder requestIdToken(@NonNull String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        @NonNull
        public Builder requestServerAuthCode(@NonNull String serverClientId) {
            this.serverAuthCodeClientId = serverClientId;
            return this;
        }

        @NonNull
        public Builder requestProfile() {
            profile = true;
            return this;
        }

        @NonNull
        public Builder requestEmail() {
            email = true;
            return this;
        }

        @NonNull
        public Builder requestScopes(@NonNull Scope scope, @NonNull Scope... scopes) {
            // Scopes are kept in a list here, so a scope asked for twice appears twice; the
            // library keeps them as a set.
            this.scopes.add(scope);
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        @NonNull
        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, serverAuthCodeClientId, profile, email, scopes);
        }
    }
}
