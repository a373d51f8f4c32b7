package com.didi.map.flow.scene.waitRsp;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.Padding2;
import com.didi.hawaii.ar.utils.ARCoreCheckerAndGenerator;
import com.didi.map.flow.scene.SceneBase;
import com.didi.map.flow.scene.waitRsp.view.enums.AnimationTypeEnum;
import com.didi.map.flow.scene.waitRsp.view.enums.InfoWindowEnum;
import com.didi.map.flow.scene.waitRsp.view.heatCell.MapQueueHeatInfo;
import com.didi.nav.walk.api.WalkNavParams;

import java.util.List;

/**
 * The waiting-for-driver scene as its page holds it: the page's new param, the heat cells of the
 * queue, the radar, the start and end info windows, padding, and AR walking to the start.
 */
public interface WaitRspSceneCallback extends SceneBase {
    void updateSceneParam(WaitRspSceneParam param);

    void showHeatCell(List<MapQueueHeatInfo.HeatCell> heatCells, Padding2 padding);

    void removeHeatCell();

    void startRadarAnimation(AnimationTypeEnum animationType, float radius, String titleMarkerContent);

    void stopAnimation();

    void showMarkerInfoWindow(View view, InfoWindowEnum type, Map.MarkerClickListener listener);

    void hideMarkerInfoWindow(InfoWindowEnum type);

    void updatePadding(Padding2 padding);

    void startWalkARNav2(ARCoreCheckerAndGenerator.CheckOption option, WalkNavParams params);

    void finishARNav2();
}
