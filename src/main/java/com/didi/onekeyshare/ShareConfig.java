/*
 * Process-wide share settings held in one eagerly created instance returned by getInstance. It
 * holds the nation, CHINA by default, which ShareBuilder uses to choose the fragment type, and a
 * style, STYLE_DEFAULT by default. It also holds an optional ShareHook and an optional
 * FragmentFactory, which replaces the built-in fragment choice when set.
 */
package com.didi.onekeyshare;

import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.ShareInfo;
import com.didi.onekeyshare.view.fragment.ShareFragment;

import java.util.ArrayList;

/**
 * 配置
 */
public class ShareConfig {

    public static final int STYLE_DEFAULT = 1;
    public static final int STYLE_GRID = 2;

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    public enum Nation {
        CHINA,
        GLOBAL
    }

    private static ShareConfig INSTANCE = new ShareConfig();
    private Nation nation = Nation.CHINA;
    private int style = STYLE_DEFAULT;

    public static ShareConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Returns INSTANCE rather than this, so a chained call always acts on the shared instance.
     */
    public ShareConfig setNation(Nation nation) {
        this.nation = nation;
        return INSTANCE;
    }

    private ShareHook shareHook;

    /**
     * 设置分享界面的生命周期回调
     */
    public void setShareHook(ShareHook shareHook) {
        this.shareHook = shareHook;
    }

    public ShareHook getShareHook() {
        return shareHook;
    }

    public Nation getNation() {
        return nation;
    }


    /************************************ fragment factory ************************************/

    public interface FragmentFactory {
        ShareFragment createFragment(ShareInfo shareInfo);

        ShareFragment createFragment(ArrayList<OneKeyShareInfo> infos);
    }

    /**
     * Null by default; while it is null, ShareBuilder picks the fragment from the nation.
     */
    private FragmentFactory fragmentFactory;

    public FragmentFactory getFragmentFactory() {
        return fragmentFactory;
    }

    public void setFragmentFactory(FragmentFactory fragmentFactory) {
        this.fragmentFactory = fragmentFactory;
    }
}
