/*
 * Bottom popup that offers to open a location in an external map app. The static show method packs
 * latitude, longitude and place name into fragment arguments. onCreateView unpacks them into
 * fields before the base class builds the view. initViews wires a cancel button, a menu list built
 * from a string array, and a tap on the root view, each of which can dismiss the popup. Picking
 * menu entry 0 or 1 calls the matching MapAppLauncher method, shows an error toast when it returns
 * false, and dismisses the popup either way.
 */
package com.didi.es.biz.map;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.base.ui.widget.SimplePopupBase;
import com.didi.es.biz.map.util.MapAppLauncher;
import com.didi.es.psngr.R;
import com.didi.hotpatch.Hack;

public class MapChooseDialog extends SimplePopupBase {

    private ListView menuList;
    private TextView cancelText;
    private ArrayAdapter<String> menuAdapter;
    private String placeName;
    private double latitude;
    private double longitude;

    public MapChooseDialog() {
        // never runs; only references the hotpatch Hack class
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * A null FragmentManager is ignored silently, so nothing is shown.
     */
    public static void show(FragmentManager fm, double latitude, double lng, String placeName) {
        if (fm == null) {
            return;
        }

        MapChooseDialog dialog = new MapChooseDialog();
        Bundle bundle = new Bundle();
        // The keys "lat", "lng" and "name" must match those read in onCreateView.
        bundle.putDouble("lat", latitude);
        bundle.putDouble("lng", lng);
        bundle.putString("name", placeName);
        // Fragment arguments survive recreation of the fragment, while plain fields set on a new
        // instance would not.
        dialog.setArguments(bundle);
        dialog.show(fm, "MapChooseDialog");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The fields are filled before calling super, so they are already set for any view setup
        // the base class performs.
        latitude = getArguments().getDouble("lat");
        longitude = getArguments().getDouble("lng");
        placeName = getArguments().getString("name");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews() {
        cancelText = (TextView) rootView.findViewById(R.id.cancel_text);
        cancelText.setOnClickListener(new View.OnClickListener() {
            {
                // never runs; only references the hotpatch Hack class
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        menuList = (ListView) rootView.findViewById(R.id.menu_list);
        // Positions in this array line up with the switch cases below: entry 0, then entry 1. Any
        // other position only dismisses the popup.
        String[] menus = getResources().getStringArray(R.array.map_choose_menu);
        menuAdapter = new ArrayAdapter<>(getActivity(), R.layout.image_choose_list_item, menus);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                // never runs; only references the hotpatch Hack class
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // A false return means the app could not be opened, and an error toast
                        // asks the user to install it first.
                        if (!MapAppLauncher.openAmap(getActivity(), latitude, longitude, placeName)) {
                            EsToastHelper.showError("跳转失败，请先安装高德地图~");
                        }
                        break;
                    case 1:
                        if (!MapAppLauncher.openBaiduMap(getActivity(), latitude, longitude, placeName)) {
                            EsToastHelper.showError("跳转失败，请先安装百度地图~");
                        }
                        break;
                    default:
                        break;
                }
                // The state-loss variant dismisses even after the host's state has been saved, a
                // case in which plain dismiss throws.
                dismissAllowingStateLoss();
            }
        });
        // rootView is replaced by its child with id root, so later uses of the field refer to that
        // inner view.
        rootView = rootView.findViewById(R.id.root);
        rootView.setOnClickListener(new View.OnClickListener() {
            {
                // never runs; only references the hotpatch Hack class
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onClick(View v) {
                // Taps that reach this root view, rather than the list or the cancel text, close
                // the popup.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.map_choose_activity;
    }
}
