package com.didi.sdk.keyreport.permission

/**
 * The permissions whose use PermissionDescUtil explains while the system asks for them.
 */
enum class Permisssion {
    LOCTION,
    CAMERA,
    CONTACT,
    EXTERNAL_STORAGE,
    RECORD_AUDIO
}
