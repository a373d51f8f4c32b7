package com.didi.sdk.safety.util

/**
 * The permissions whose use PermissionDesUtil explains while the system asks for them.
 */
enum class Permisssion {
    CAMERA,
    RECORD
}
