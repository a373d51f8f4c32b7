/*
 * Pairs a business id with a scene name; equality compares both values.
 */
package com.didi.sdk.app.scene

data class Scene(var businessId: String, var scene: String)
