// Stand-in for com.didi.carhailing.wait.component.communicate.listener.CommunicateListener, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.carhailing.wait.component.communicate.listener

import android.view.View
import com.didi.es.biz.order.model.info.CommunicateInfo

/**
 * What a waiting page's communicate card hands on: a tapped link or card. The cards report
 * actions, links and changes (onAction, onOpenUrl, onNotify); the page's presenter takes them as
 * card and link clicks. The card view also asks it to place a card on the panel (onSubmit, the
 * callback runs once it is in place), to time it (startCountdown), to move on (showNextCard) and
 * tells it of a card taken away (onCardDismiss) and of the panel's movement (onProgress).
 */
interface CommunicateListener {
    fun onUrlClick(url: String)

    fun onCardClick(pc: CommunicateInfo.PrivilegeCardItem?, flag: Boolean)

    fun onAction(item: CommunicateInfo.PrivilegeCardItem, flag: Boolean) = onCardClick(item, flag)

    fun onOpenUrl(url: String) = onUrlClick(url)

    fun onNotify() {}

    fun onSubmit(view: View?, data: CommunicateInfo?, finishCallback: () -> Unit)

    fun startCountdown(data: CommunicateInfo)

    fun showNextCard()

    fun onCardDismiss(data: CommunicateInfo)

    fun onProgress(progress: Float)
}
