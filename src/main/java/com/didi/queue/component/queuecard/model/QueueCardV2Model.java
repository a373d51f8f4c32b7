package com.didi.queue.component.queuecard.model;

import com.didi.component.virtual.VirtualComponentParams;
import com.didi.component.virtual.VirtualModel;

import java.util.Observable;
import java.util.Observer;

/**
 * The queue card's data source: the card's views observe it for the queue, the guide and the
 * predicted wait, each of which a model delivers in its own way.
 */
public abstract class QueueCardV2Model extends Observable implements VirtualModel {

    protected final VirtualComponentParams params;

    public QueueCardV2Model(VirtualComponentParams params) {
        this.params = params;
    }

    public abstract void subscribeQueue(Observer observer);

    public abstract void unsubscribeQueue(Observer observer);

    public abstract void subscribeGuide(Observer observer);

    public abstract void unsubscribeGuide(Observer observer);

    public abstract void subscribePredict(Observer observer);

    public abstract void unsubscribePredict(Observer observer);
}
