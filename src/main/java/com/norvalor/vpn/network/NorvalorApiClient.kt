package com.norvalor.vpn.network

import com.squareup.moshi.Moshi as x_2
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.ArrayDeque
import java.util.Collections
import java.util.Objects
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient as s_2
import okhttp3.OkHttpClient.Builder as r_2
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object NorvalorApiClient {

    private val moshi: x_2 =
        x_2.Builder().add(KotlinJsonAdapterFactory()).build()

    /** Shared HTTP client used by every API instance created here. */
    val httpClient: s_2 by lazy {
        val logging = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }
        val builder = r_2()
        // These timeouts apply to every API from createApi, because the lazy client is built once
        // and shared.
        builder.callTimeout(60L, TimeUnit.SECONDS)
        builder.connectTimeout(30L, TimeUnit.SECONDS)
        builder.readTimeout(60L, TimeUnit.SECONDS)
        builder.writeTimeout(60L, TimeUnit.SECONDS)
        builder.addInterceptor(logging)
        builder.build()
    }

    /** Closes and drops every pooled connection that has no call in flight. */
    fun evictAllConnections() {
        httpClient.connectionPool.evictAll()
    }

    /**
     * A slash is always appended to origin, so origin is given without its trailing slash.
     */
    fun createApi(origin: String = "https://vpn-service.example".trimEnd('/')): NorvalorAppApi {
        // The base URL has to end in a slash so relative endpoint paths resolve below it.
        val baseUrl = "$origin/"
        Objects.requireNonNull(baseUrl, "baseUrl == null")
        val url = baseUrl.toHttpUrl()
        val pathSegments = url.pathSegments
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: $url")
        }

        val client = httpClient
        Objects.requireNonNull(client, "client == null")
        val retrofit = Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()

        // Only plain, non-generic interfaces can be turned into a proxy.
        if (!NorvalorAppApi::class.java.isInterface) {
            throw IllegalArgumentException("API declarations must be interfaces.")
        }
        // Breadth-first walk over NorvalorAppApi and every superinterface; a type parameter
        // anywhere in that tree rejects the whole API.
        val pending = ArrayDeque<Class<*>>(1)
        pending.add(NorvalorAppApi::class.java)
        while (!pending.isEmpty()) {
            val candidate = pending.removeFirst()
            if (candidate.typeParameters.size != 0) {
                val message = StringBuilder("Type parameters are unsupported on ")
                message.append(candidate.name)
                // The root interface is named only when the offending type is an inherited one.
                if (candidate != NorvalorAppApi::class.java) {
                    message.append(" which is an interface of ")
                    message.append(NorvalorAppApi::class.java.name)
                }
                throw IllegalArgumentException(message.toString())
            }
            Collections.addAll(pending, *candidate.interfaces)
        }

        // Every call on the returned instance is dispatched through the proxy Retrofit builds.
        return retrofit.create(NorvalorAppApi::class.java)
    }
}
