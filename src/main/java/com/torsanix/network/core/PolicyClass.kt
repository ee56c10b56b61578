/*
 * Defines request policy classes, each pairing an idle connection limit, a per-host request limit
 * and a per-second throttle rate.
 */
package com.torsanix.network.core

/**
 * 请求策略分类
 */
enum class PolicyClass(
    val maxIdleConnections: Int,
    val maxRequestsPerHost: Int,
    val throttleRatePerSecond: Int
) {
    DEFAULT(maxIdleConnections = 8, maxRequestsPerHost = 4, throttleRatePerSecond = 0),
    LOGIN(maxIdleConnections = 2, maxRequestsPerHost = 1, throttleRatePerSecond = 0),
    /**
     * The only class with a nonzero throttle rate; every other constant sets it to zero.
     */
    INVENTORY(maxIdleConnections = 4, maxRequestsPerHost = 2, throttleRatePerSecond = 10),
    ASSET(maxIdleConnections = 12, maxRequestsPerHost = 6, throttleRatePerSecond = 0),
    EVENT_QUEUE(maxIdleConnections = 1, maxRequestsPerHost = 1, throttleRatePerSecond = 0)
}
