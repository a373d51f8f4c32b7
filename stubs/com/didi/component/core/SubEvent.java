// Stand-in for the page component framework's page result detail.
package com.didi.component.core;

public class SubEvent {
}
