/*
 * Supplies page-class-to-scene mappings that SceneManager merges during initialisation.
 */
package com.didi.sdk.app.scene

interface ISceneRegistry {
    fun getSceneMap(): Map<Class<*>, Scene>
}
