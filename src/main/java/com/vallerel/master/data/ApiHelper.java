package com.vallerel.master.data;

import android.os.Handler;
import android.os.Looper;

import com.vallerel.master.model.AppConfigResponse;
import com.vallerel.master.model.ImageResponse;
import com.vallerel.master.model.QuotesResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Asynchronous calls to the app's API server. Callbacks run on the main thread, since the
 * activities touch their views in them.
 */
public class ApiHelper {

    /**
     * The system property that holds the server's base URL; runs and tests point it at the
     * stand-in server on this machine.
     */
    public static final String BASE_URL_PROPERTY = "vallerel.api.url";

    private final ApiService apiService;

    public ApiHelper() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public void getAppConfig(int appId, Callback<AppConfigResponse> callback) {
        apiService.getAppConfig(appId).enqueue(callback);
    }

    public void getQuotes(int appId, Callback<List<QuotesResponse>> callback) {
        apiService.getQuotes(appId).enqueue(callback);
    }

    public void getImages(int appId, Callback<List<ImageResponse>> callback) {
        apiService.getImages(appId).enqueue(callback);
    }

    interface ApiService {

        @GET("api/apps/{appId}/config")
        Call<AppConfigResponse> getAppConfig(@Path("appId") int appId);

        @GET("api/apps/{appId}/quotes")
        Call<List<QuotesResponse>> getQuotes(@Path("appId") int appId);

        @GET("api/apps/{appId}/images")
        Call<List<ImageResponse>> getImages(@Path("appId") int appId);
    }
}
