// Stand-in for the page component framework's component once built.
package com.didi.component.base;

public interface InflatedComponent extends IComponent {
}
