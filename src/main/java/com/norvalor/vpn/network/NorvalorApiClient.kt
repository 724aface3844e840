package com.norvalor.vpn.network

import G3.M_2
import G3.U_2
import G3.V_2
import G3.c_2

import D3.b_2

import P1.w_2

import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.net.Socket
import java.util.ArrayDeque
import java.util.Collections
import java.util.Objects
import java.util.concurrent.TimeUnit

import q1.z_2

import q3.r_2
import q3.s_2

import u3.k_2
import u3.l_2

import x1.a_2
import x1.x_2

object NorvalorApiClient {

    private val moshi: x_2 =
        x_2(
            w_2(2, false).also { it.a.add(a_2(6)) },
        )

    /** Shared HTTP client used by every API instance created here. */
    val httpClient: s_2 by lazy {
        val logging = b_2().apply { b = 1 }
        val builder = r_2()
        // These timeouts apply to every API from createApi, because the lazy client is built once
        // and shared.
        builder.r = r3.b_2.b(60L, TimeUnit.SECONDS)
        builder.s = r3.b_2.b(30L, TimeUnit.SECONDS)
        builder.t = r3.b_2.b(60L, TimeUnit.SECONDS)
        builder.u = r3.b_2.b(60L, TimeUnit.SECONDS)
        builder.c.add(logging)
        s_2(builder)
    }

    /** Closes and drops every pooled connection that has no call in flight. */
    fun evictAllConnections() {
        val pool = httpClient.m.m as l_2
        val iterator = pool.e.iterator()
        while (iterator.hasNext()) {
            val connection = iterator.next() as k_2
            // The socket is captured under the connection's lock and closed only after the lock is
            // released, keeping the close out of the locked section.
            var opened: Socket? = null
            synchronized(connection) {
                // Only connections whose p is empty are removed; all others stay in the pool.
                if (connection.p.isEmpty()) {
                    iterator.remove()
                    connection.j_2 = true
                    opened = connection.d
                }
            }
            opened?.let { r3.b_2.e(it) }
        }
        // Runs only if this sweep left the pool empty; a single busy connection skips it.
        if (pool.e.isEmpty()) {
            pool.c.a()
        }
    }

    /**
     * A slash is always appended to origin, so origin is given without its trailing slash.
     */
    fun createApi(origin: String = "https://vpn-service.example".trimEnd('/')): NorvalorAppApi {
        val converterFactories = ArrayList<Any?>()
        val callAdapterFactories = ArrayList<Any?>()

        // The base URL has to end in a slash so relative endpoint paths resolve below it.
        val baseUrl = "$origin/"
        Objects.requireNonNull(baseUrl, "baseUrl == null")
        val urlBuilder = z_2(1)
        urlBuilder.g(null, baseUrl)
        val url = urlBuilder.c()
        val pathSegments = url.f
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: $url")
        }

        val client = httpClient
        Objects.requireNonNull(client, "client == null")
        if (moshi == null) {
            throw NullPointerException("moshi == null")
        }
        converterFactories.add(H3.a_2(moshi))

        // Platform defaults follow the user-supplied factories.
        val callbackExecutor = M_2.a
        val platform = M_2.c
        val callAdapters = ArrayList<Any?>(callAdapterFactories)
        val defaultCallAdapters = platform.a(callbackExecutor)
        callAdapters.addAll(defaultCallAdapters)
        val defaultConverters = platform.b()
        // Capacity is exact: one for c_2(0), plus converterFactories (here 1), plus the platform
        // defaults.
        val converters = ArrayList<Any?>(converterFactories.size + 1 + defaultConverters.size)
        converters.add(c_2(0))
        converters.addAll(converterFactories)
        converters.addAll(defaultConverters)
        val allConverters = Collections.unmodifiableList(converters)
        val allCallAdapters = Collections.unmodifiableList(callAdapters)
        defaultCallAdapters.size
        val retrofit = V_2(client, url, allConverters, allCallAdapters)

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

        // Eager validation of every declared endpoint when enabled.
        if (retrofit.f) {
            val validationPlatform = M_2.b
            for (method in NorvalorAppApi::class.java.declaredMethods) {
                if (!validationPlatform.e(method) && !Modifier.isStatic(method.modifiers) && !method.isSynthetic) {
                    retrofit.b(method)
                }
            }
        }

        // Every call on the returned instance is dispatched through U_2 with this retrofit.
        return Proxy.newProxyInstance(
            NorvalorAppApi::class.java.classLoader,
            arrayOf<Class<*>>(NorvalorAppApi::class.java),
            U_2(retrofit),
        ) as NorvalorAppApi
    }
}
