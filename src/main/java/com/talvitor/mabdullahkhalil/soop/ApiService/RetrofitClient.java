package com.talvitor.mabdullahkhalil.soop.ApiService;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public static final String BASE_URL = "https://parentportal.example/api/";
    private static Retrofit retrofit;
    private static OkHttpClient client;
    private static final int connectTimeOut = 30;
    private static final int readTimeOut = 30;
    private static final int writeTimeOut = 120;

     private static HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

    public static Retrofit getClient() {

        // Requests carry credentials (the password change sends both passwords), so they are not logged
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        client = new OkHttpClient.Builder().addInterceptor(interceptor).
                connectTimeout(connectTimeOut, TimeUnit.SECONDS).
                readTimeout(readTimeOut, TimeUnit.SECONDS).
                writeTimeout(writeTimeOut, TimeUnit.SECONDS).retryOnConnectionFailure(false).build();

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    // Callbacks touch views: answer on the main thread, as Retrofit does by default
                    // on Android, also where its Android platform is not detected (a JVM host).
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return retrofit;
    }
}
