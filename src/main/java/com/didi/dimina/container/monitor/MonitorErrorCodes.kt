/*
 * Holds the monitoring error codes as compile-time constants, numbered from -1000 down to -1004.
 */
package com.didi.dimina.container.monitor

/**
 * @Description 性能监控 error code
 */
class MonitorErrorCodes {
    companion object {
        const val ERROR_CODE_NEG1000 = -1000

        const val ERROR_CODE_NEG1001 = -1001

        const val ERROR_CODE_NEG1002 = -1002

        const val ERROR_CODE_NEG1003 = -1003

        const val ERROR_CODE_NEG1004 = -1004
    }

}
