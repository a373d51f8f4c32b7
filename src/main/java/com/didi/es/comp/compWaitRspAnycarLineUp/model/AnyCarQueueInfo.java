/*
 * Parses the AnyCar queue header from JSON: a title, a subtitle, an optional list of icon URLs and
 * a list of queue entries, each of which is parsed by AnyCarQueueItem. getModel and getList build
 * a fixed local sample of the same shape without any JSON, with three icon URLs and two queue
 * entries.
 */
package com.didi.es.comp.compWaitRspAnycarLineUp.model;

import com.didi.es.psngr.esbase.http.model.PBaseObject;
import com.didi.es.psngr.esbase.util.JsonListParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnyCarQueueInfo extends PBaseObject {

    public String             title;
    public String             subTitle;
    public List<AnyCarQueueItem> queueList;
    public List<String>          iconUrlList;

    @Override
    public void parse(JSONObject json) {

        title = json.optString("title");
        subTitle = json.optString("sub_title");

        // iconUrlList is created only when the key exists and holds an array; otherwise it stays
        // null rather than empty, so readers must check for null.
        if (json.has("icon_url_list")) {
            JSONArray queueListArray = json.optJSONArray("icon_url_list");
            if (queueListArray != null) {
                iconUrlList = new ArrayList<>();
                for (int i = 0; i < queueListArray.length(); i++) {
                    iconUrlList.add(queueListArray.optString(i));
                }
            }
        }

        // queue_list is handled separately from icon_url_list; a missing or non-array value leaves
        // queueList null.
        JSONArray queueListArray = json.optJSONArray("queue_list");
        if (queueListArray != null) {
            // A blank AnyCarQueueItem is passed to JsonListParser.parseList together with the
            // array to produce the typed list.
            AnyCarQueueItem queueItem = new AnyCarQueueItem();
            queueList = new JsonListParser<AnyCarQueueItem>().parseList(queueListArray, queueItem);
        }
    }

    public static AnyCarQueueInfo getModel() {
        AnyCarQueueInfo infoBean = new AnyCarQueueInfo();
        infoBean.iconUrlList = new ArrayList<>();
        infoBean.title = "高峰叫车排队中";
        infoBean.subTitle = "感谢耐心等待";
        infoBean.iconUrlList.add("https://img.static.example/static/onebutton/312879ebb6c3349f0ee71a3394d831ba.png");
        infoBean.iconUrlList.add("https://img.static.example/static/onebutton/520725f86eb71463f8aaf4e7fbdf9bd8.png");
        infoBean.iconUrlList.add("https://img.static.example/static/onebutton/595486da9ed7f2e145a7e56edc3913fd.png");
        infoBean.queueList = getList();
        return infoBean;
        
    }

    /**
     * Returns two entries. Index 1 is STATUS_QUEUE, which the view draws with rank and countdown.
     * Index 2 is STATUS_NON_QUEUE, which the view draws with its text. All strings are empty.
     */
    public static List<AnyCarQueueItem> getList() {
        List<AnyCarQueueItem> list = new ArrayList<>();
        AnyCarQueueItem itemQueue = new AnyCarQueueItem();
        itemQueue.bizName = "";
        itemQueue.countDown = "";
        itemQueue.index = 1;
        itemQueue.ranking = "";
        itemQueue.queueStatus = AnyCarQueueItem.STATUS_QUEUE;
        list.add(itemQueue);
        AnyCarQueueItem itemQueue1 = new AnyCarQueueItem();
        itemQueue1.bizName = "";
        itemQueue1.countDown = "";
        itemQueue1.index = 2;
        itemQueue1.ranking = "";
        itemQueue1.text = "";
        itemQueue1.queueStatus = AnyCarQueueItem.STATUS_NON_QUEUE;
        list.add(itemQueue1);
        return list;
    }
}
