package com.didi.biz.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * The test server settings: one current config at a time, the default kept, and deleting the
 * current one falling back to the default.
 */
public class DebugConfigManagerTest {

    @Before
    public void reset() {
        DebugConfigManager.resetConfigs();
    }

    private static DebugConfig config(String name, boolean current) {
        DebugConfig config = new DebugConfig();
        config.setName(name);
        config.setCurrent(current);
        return config;
    }

    @Test
    public void savingACurrentConfigMakesItTheOnlyCurrentOne() {
        DebugConfigManager.saveConfig(config("test", true));
        assertEquals("test", DebugConfigManager.getCurrentName());
        assertFalse(DebugConfigManager.getConfig(DebugConfigManager.DEFAULT_NAME).isCurrent());

        DebugConfigManager.saveConfig(config("other", false));
        assertEquals("test", DebugConfigManager.getCurrentName());
    }

    @Test
    public void deletingTheCurrentConfigFallsBackToTheDefault() {
        DebugConfigManager.saveConfig(config("test", true));
        DebugConfigManager.deleteConfig("test");
        assertEquals(DebugConfigManager.DEFAULT_NAME, DebugConfigManager.getCurrentName());
        assertTrue(DebugConfigManager.getConfig(DebugConfigManager.DEFAULT_NAME).isCurrent());

        DebugConfigManager.deleteConfig(DebugConfigManager.DEFAULT_NAME);
        assertNotNull(DebugConfigManager.getConfig(DebugConfigManager.DEFAULT_NAME));
    }
}
