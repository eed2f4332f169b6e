/*
 * A Retrofit interface that POSTs a string map as the body to a full URL given on each call. The
 * caller supplies both the Content-Type and Authorization headers.
 */
package app.data3;

import com.selravik.tradfri.lighting.shared.model.AuthCodeApiResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface AuthCodeService {

    @POST
    Call<AuthCodeApiResponse> requestAuthCode(@Url String url, @Body Map<String, String> request, @Header("Content-Type") String contentType, @Header("Authorization") String authorization);
}
