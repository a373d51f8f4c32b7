// Stand-in for the page component framework's model of a virtual component: the data source a
// virtual component's presenter reads (the queue card's observable model).
package com.didi.component.virtual;

public interface VirtualModel {
}
