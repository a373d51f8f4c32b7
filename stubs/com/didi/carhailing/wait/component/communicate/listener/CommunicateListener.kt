// Stand-in for com.didi.carhailing.wait.component.communicate.listener.CommunicateListener, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.carhailing.wait.component.communicate.listener

import com.didi.es.biz.order.model.info.CommunicateInfo

/**
 * What a waiting page's communicate card hands on: a tapped link or card. The cards report
 * actions, links and changes (onAction, onOpenUrl, onNotify); the page's presenter takes them as
 * card and link clicks.
 */
interface CommunicateListener {
    fun onUrlClick(url: String)

    fun onCardClick(pc: CommunicateInfo.PrivilegeCardItem?, flag: Boolean)

    fun onAction(item: CommunicateInfo.PrivilegeCardItem, flag: Boolean) = onCardClick(item, flag)

    fun onOpenUrl(url: String) = onUrlClick(url)

    fun onNotify() {}
}
