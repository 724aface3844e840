package com.norvalor.vpn.network

/** A failed [Result] carrying [message]. */
object ErrorResults {
    fun <T> failure(message: String): Result<T> = Result.failure(Exception(message))
}
