/*
 * Response of register; getSessionInfo returns the "session" object, or null if it is absent.
 */
package tech.almevio.domain.parser.auth.response;

import com.google.gson.annotations.SerializedName;

public class AuthResponse {

    @SerializedName("session")
    private SessionInfo session;

    public SessionInfo getSessionInfo() {
        return session;
    }

}
