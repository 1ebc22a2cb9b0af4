/*
 * Request payload for register, serialized by Gson as a single "name" field.
 */
package tech.almevio.domain.parser.auth.request;

import com.google.gson.annotations.SerializedName;

public class AuthRequestBody {

    @SerializedName("name")
    private String name;

    public AuthRequestBody(String name) {
        this.name = name;
    }

}
