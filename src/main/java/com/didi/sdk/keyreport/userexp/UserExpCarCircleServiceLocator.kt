/*
 * Holds the single car-circle locator. The first call to instance() creates a
 * CarCircleServiceLocator, and later calls return that same object. Callers reach the repository
 * through getCarCircleServiceLocator.
 */
package com.didi.sdk.keyreport.userexp

import android.content.Context
import com.didi.sdk.keyreport.userexp.repository.UserExpCarCircleRepository

internal abstract class UserExpCarCircleServiceLocator {
    /**
     * In the shown implementation, this returns a newly built repository on each call.
     */
    abstract fun getCarCircleServiceLocator(context: Context): UserExpCarCircleRepository

    companion object {
        private var instance: UserExpCarCircleServiceLocator? = null
        fun instance(): UserExpCarCircleServiceLocator {
            if (instance == null) {
                instance = CarCircleServiceLocator()
            }
            return instance!!
        }
    }
}
