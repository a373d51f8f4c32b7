/*
 * Declares the operations for looking up, listing, adding, removing and clearing ModuleInfo2
 * entries, for recording versions and update progress, and for attaching ModuleCallback listeners.
 */
package com.didi.dynamic.manager;

import java.util.List;
import java.util.Set;

public interface ModuleManager {

    ModuleInfo2 getLocalModule(String moduleCode);

    ModuleInfo2 getInstalledModule(String moduleCode);

    ModuleInfo2 getModule(String moduleCode);

    List<ModuleInfo2> getModules();

    List<ModuleInfo2> getModulesByType(String type);

    Set<String> getModuleNames();

    void saveModuleVersion(String moduleCode, String version);

    void updateModule(String moduleCode, String mVersion, int status, double progress, double apkSize, String uuid);

    /**
     * Callbacks are registered and removed per int status, while addCallback takes no status.
     */
    void registerCallback(int status, ModuleCallback callback);

    void addCallback(ModuleCallback callback);

    void removeCallback(int status, ModuleCallback callback);

    /**
     * 添加动态模块
     *
     * @param moduleInfo module信息
     */
    void addModule(ModuleInfo2 moduleInfo);

    /**
     * 移除动态模块
     *
     * @param triggerMode 触发器模式
     */
    void removeModule(int triggerMode);

    /**
     * 清除模块
     */
    void clearModules();

}
