/*
 * Holds the session key from the "key" JSON field, which is null if absent.
 */
package tech.almevio.domain.parser.auth.response;

import com.google.gson.annotations.SerializedName;

public class SessionInfo {

    @SerializedName("key")
    private String key;

    public String getSessionKey() {
        return key;
    }

}
