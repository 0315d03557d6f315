/*
 * Builds the networking stack as a chain. A small disk cache and a logging interceptor go into one
 * OkHttpClient, a Gson with a fixed date format goes into a converter factory, and an RxJava call
 * adapter runs calls on the IO scheduler. Three Retrofit builders combine these parts and differ
 * only in base URL. The provider classes in this package null-check the result of every method
 * here.
 */
package me.prinerio.officialtwrpapp.network.modules;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;

import me.prinerio.officialtwrpapp.TwrpApplication;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.schedulers.Schedulers;

public class NetworkModule {

  Cache createCache(TwrpApplication context) {
    File cacheFile = new File(context.getCacheDir().getAbsolutePath(), "HttpCache");
    // The maximum size is in bytes: 10 * 1024 = 10,240 bytes (10 KiB), beyond which OkHttp evicts
    // older entries; the files live under HttpCache in the app's cache directory.
    return new Cache(cacheFile, 10 * 1024);
  }

  /**
   * Creates an interceptor for HTTP requests and responses with logging turned off (NONE).
   *
   * @return the logging interceptor
   */
  HttpLoggingInterceptor createLoggingInterceptor() {
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

    return loggingInterceptor;
  }

  OkHttpClient createOkHttpClient(Cache cache, HttpLoggingInterceptor logging) {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // Any Retrofit built on this client reads and writes this same cache.
    builder.cache(cache);
    // registers the logging interceptor
    builder.addInterceptor(logging);

    return builder.build();
  }

  static Gson createGson() {
    GsonBuilder gsonBuilder = new GsonBuilder()
        .setDateFormat("yyyy-MM-dd HH:mm:ss");
    return gsonBuilder.create();
  }

  Converter.Factory createGsonConverterFactory(Gson gson){
    return GsonConverterFactory.create(gson);
  }

  /**
   * createWithScheduler subscribes every call on Schedulers.io(), so an observer that touches
   * views must switch threads itself.
   */
  CallAdapter.Factory createRxCallAdapterFactory(){
    // The scheduler is the thread where both the
    // request and response will be processed with RxJava
    return RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());
  }

  Retrofit createRetrofit(OkHttpClient client, Converter.Factory gsonConverterFactory, CallAdapter.Factory rxJavaCallAdapterFactory){
    // Retrofit requires the base URL to end with a slash, and relative endpoint paths resolve
    // against it.
    String host = "https://app-home.example/";
    return new Retrofit.Builder()
        .baseUrl(host)
        .addCallAdapterFactory(rxJavaCallAdapterFactory)
        .addConverterFactory(gsonConverterFactory)
        .client(client)
        .build();
  }

  Retrofit createDlRetrofit(OkHttpClient client, Converter.Factory gsonConverterFactory, CallAdapter.Factory rxJavaCallAdapterFactory){
    String host = "https://files.app-home.example/";
    return new Retrofit.Builder()
        .baseUrl(host)
        .addCallAdapterFactory(rxJavaCallAdapterFactory)
        .addConverterFactory(gsonConverterFactory)
        .client(client)
        .build();
  }

  Retrofit createCdnRetrofit(OkHttpClient client, Converter.Factory gsonConverterFactory, CallAdapter.Factory rxJavaCallAdapterFactory){
    // The version path segment survives only because of the trailing slash: a relative endpoint
    // such as "list" resolves under it, while one that starts with "/" would replace it.
    String host = "https://cdn.app-home.example/v2/";
    return new Retrofit.Builder()
        .baseUrl(host)
        .addCallAdapterFactory(rxJavaCallAdapterFactory)
        .addConverterFactory(gsonConverterFactory)
        .client(client)
        .build();
  }
}
