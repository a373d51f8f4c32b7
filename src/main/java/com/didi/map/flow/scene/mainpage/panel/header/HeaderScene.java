package com.didi.map.flow.scene.mainpage.panel.header;

import com.didi.map.flow.scene.SceneBase;

/**
 * The scene handle that SceneFactory returns for this kind of page; no file of this version builds or calls one.
 */
public interface HeaderScene extends SceneBase {
}
