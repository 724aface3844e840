/*
 * Retrofit declarations for the app's backend. Each method is a suspend call whose path resolves
 * under the client's base URL, and the Retrofit instance's converter handles bodies and replies.
 * Login, OTP request, token exchange and refresh send no Authorization header. Every other call
 * takes that header value as an explicit argument, so callers must build it themselves.
 */
package com.norvalor.vpn.network

import retrofit2.http.Body as a_2
import retrofit2.http.GET as f_2
import retrofit2.http.Header as i
import retrofit2.http.POST as o_2

import okhttp3.RequestBody as v_2

interface NorvalorAppApi {

    /**
     * Paths have no leading slash, so they are appended to the base URL's path instead of
     * replacing it.
     */
    @o_2("wireguard/api/app/login.php")
    suspend fun login(@a_2 body: LoginRequest): TokenResponse

    @o_2("wireguard/api/app/login_otp_request.php")
    suspend fun loginOtpRequest(@a_2 body: LoginOtpRequestBody): LoginOtpRequestResponse

    @o_2("wireguard/api/app/token_exchange.php")
    suspend fun tokenExchange(@a_2 body: TokenExchangeRequest): TokenResponse

    @o_2("wireguard/api/app/refresh.php")
    suspend fun refresh(@a_2 body: RefreshRequest): TokenResponse

    /**
     * The header value is sent exactly as passed, so the caller must include any scheme prefix.
     */
    @f_2("wireguard/api/app/regions.php")
    suspend fun regions(@i("Authorization") authorization: String): RegionsResponse

    @f_2("wireguard/api/app/client_info.php")
    suspend fun clientInfo(@i("Authorization") authorization: String): ClientInfoResponse

    @f_2("wireguard/api/app/account.php")
    suspend fun account(@i("Authorization") authorization: String): AccountStatusResponse

    @o_2("wireguard/api/app/account_delete.php")
    suspend fun accountDelete(
        @i("Authorization") authorization: String,
        @a_2 body: AccountDeleteRequest,
    ): SimpleOkResponse

    /**
     * This body is a prebuilt RequestBody rather than a typed object, so it bypasses the converter
     * and the caller sets its bytes and content type.
     */
    @o_2("wireguard/api/app/port_forward_list.php")
    suspend fun portForwardList(@i("Authorization") authorization: String, @a_2 body: v_2): PortForwardListResponse

    @o_2("wireguard/api/app/port_forward_enabled.php")
    suspend fun portForwardEnabled(
        @i("Authorization") authorization: String,
        @a_2 body: PortForwardEnabledBody,
    ): PortForwardEnabledResponse

    @o_2("wireguard/api/app/port_forward_create.php")
    suspend fun portForwardCreate(
        @i("Authorization") authorization: String,
        @a_2 body: PortForwardCreateBody,
    ): PortForwardMutationResponse

    @o_2("wireguard/api/app/port_forward_update.php")
    suspend fun portForwardUpdate(
        @i("Authorization") authorization: String,
        @a_2 body: PortForwardUpdateBody,
    ): PortForwardMutationResponse

    @o_2("wireguard/api/app/port_forward_delete.php")
    suspend fun portForwardDelete(
        @i("Authorization") authorization: String,
        @a_2 body: PortForwardDeleteBody,
    ): SimpleOkResponse

    @o_2("wireguard/api/app/lease_create.php")
    suspend fun leaseCreate(
        @i("Authorization") authorization: String,
        @a_2 body: LeaseCreateRequest,
    ): LeaseCreateResponse

    /**
     * Renew and release send the same LeaseTokenBody shape and both decode into SimpleOkResponse.
     */
    @o_2("wireguard/api/app/lease_renew.php")
    suspend fun leaseRenew(
        @i("Authorization") authorization: String,
        @a_2 body: LeaseTokenBody,
    ): SimpleOkResponse

    @o_2("wireguard/api/app/lease_release.php")
    suspend fun leaseRelease(
        @i("Authorization") authorization: String,
        @a_2 body: LeaseTokenBody,
    ): SimpleOkResponse
}
