/*
 * A Retrofit interface to a backend. requestToken fetches a token by posting a multipart form, and
 * createRequest posts a CreateRequest to a request queue that the template selects.
 */
package app.data3;

import com.selravik.tradfri.lighting.shared.model.AuthResponse;
import com.selravik.tradfri.lighting.shared.model.CreateRequest;
import com.selravik.tradfri.lighting.shared.model.CreateRequestResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface OAuthService {
    /**
     * The template fills the {template} path segment, and the caller passes the Authorization
     * header value whole.
     */
    @POST("/api/datasubject/v2/requestqueues/{template}")
    Call<CreateRequestResponse> createRequest(@Path("template") String template, @Header("Authorization") String authorization, @Body CreateRequest request);

    /**
     * Each part is a RequestBody, so callers wrap the grant type, client id and secret strings
     * themselves.
     */
    @Multipart
    @POST("/api/access/v1/oauth/token")
    Call<AuthResponse> requestToken(@Part("grant_type") RequestBody grantType, @Part("client_id") RequestBody clientId, @Part("client_secret") RequestBody clientSecret);
}
