/*
 * Gives one shared user-participation locator. The first instance() call creates a
 * DefaultServiceLocator and later calls reuse it. Unlike its sibling locators, this class is
 * public and its repository result may be null.
 */
package com.didi.sdk.keyreport.userexp

import android.content.Context
import com.didi.sdk.keyreport.userexp.repository.UserEXPRepository

abstract class UserParticipationServiceLocator {
    abstract fun getUserParticipationServiceLocator(context: Context): UserEXPRepository?

    companion object {
        private var instance: UserParticipationServiceLocator? = null
        fun instance(): UserParticipationServiceLocator {
            if (instance == null) {
                instance = DefaultServiceLocator()
            }
            return instance!!
        }
    }
}
