/*
 * Sorts what went wrong in a network call into a category that LoginResult.Failure reports, with
 * the root cause, the chain of causes, whether a retry may help, and what the user can do.
 */
package com.torsanix.network

import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

object NetworkExceptionUtils {
    enum class ErrorCategory {
        UNKNOWN,
        DNS,
        CONNECTION,
        TIMEOUT,
        SSL,
        PROTOCOL,
        AUTHENTICATION,
        SERVER,
    }

    /** The category of [e], judged from the first cause in its chain that tells one. */
    fun categorize(e: Throwable): ErrorCategory {
        for (cause in causes(e)) {
            when (cause) {
                is UnknownHostException -> return ErrorCategory.DNS
                is SocketTimeoutException -> return ErrorCategory.TIMEOUT
                is ConnectException, is NoRouteToHostException -> return ErrorCategory.CONNECTION
                is SSLException -> return ErrorCategory.SSL
                is org.apache.xmlrpc.XmlRpcException -> if (cause.cause == null) return ErrorCategory.PROTOCOL
            }
        }
        return if (causes(e).any { it is IOException }) ErrorCategory.CONNECTION else ErrorCategory.UNKNOWN
    }

    /** A failed login built from a thrown exception, for the login screen and its report. */
    fun loginFailure(e: Throwable, elapsedTimeMs: Long, attemptsMade: Int = 1): LoginResult.Failure {
        val category = categorize(e)
        val root = causes(e).last()
        return LoginResult.Failure(
            message = "Login failed: ${root.message ?: root.javaClass.simpleName}",
            errorCode = category.name,
            category = category,
            rootCauseType = root.javaClass.name,
            rootCauseMessage = root.message,
            exceptionChain = causes(e).joinToString("\n") { "${it.javaClass.name}: ${it.message}" },
            recommendations = recommendations(category),
            isTransient = category in setOf(ErrorCategory.CONNECTION, ErrorCategory.TIMEOUT, ErrorCategory.DNS),
            elapsedTimeMs = elapsedTimeMs,
            attemptsMade = attemptsMade,
        )
    }

    private fun causes(e: Throwable): List<Throwable> =
        generateSequence(e) { it.cause.takeIf { c -> c !== it } }.take(10).toList()

    private fun recommendations(category: ErrorCategory): List<String> = when (category) {
        ErrorCategory.DNS -> listOf("Check the grid's login URI", "Check your internet connection")
        ErrorCategory.CONNECTION -> listOf("Check your internet connection", "The grid may be down; try again later")
        ErrorCategory.TIMEOUT -> listOf("Try again; the grid is slow to answer")
        ErrorCategory.SSL -> listOf("Check the device's date and time", "The grid's certificate is not trusted")
        ErrorCategory.PROTOCOL -> listOf("Check that the login URI is the grid's XML-RPC login service")
        ErrorCategory.AUTHENTICATION -> listOf("Check your name and password")
        ErrorCategory.SERVER, ErrorCategory.UNKNOWN -> listOf("Try again later")
    }
}
