/*
 * Carries the Gson-mapped texts for a waiting reward: running and finish messages, close-dialog
 * title, button labels and confirm text.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

/**
 * content is the only var, so it alone can be replaced after parsing.
 */
data class LikeWaitReward (
    @SerializedName("running_text")val runningText: String? = null,
    @SerializedName("finish_text")val finishText: String? = null,
    @SerializedName("close_title")val closeTitle: String? = null,
    @SerializedName("close_button_text")val closeButtonText: String? = null,
    @SerializedName("continue_button_text")val continueButtonText: String? = null,
    @SerializedName("confirm_text")val confirmText: String? = null,
    @SerializedName("content")var content: String? = null,
)
