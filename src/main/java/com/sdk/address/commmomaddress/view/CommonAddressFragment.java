/*
 * Shows a dialog that lists the display names of the addresses passed in through newInstance's
 * arguments. Tapping a row hands the matching address to whichever of the two listeners are set,
 * then dismisses the dialog. Cancelling the dialog calls only onCancel on the selection listener.
 */
package com.sdk.address.commmomaddress.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.sdk.address.R;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;

/**
 * 常用地址列表（弹层）：点一项即选中该地址并关闭；不选直接关掉为取消。
 */
public class CommonAddressFragment extends DialogFragment {

    private static final String ARG_LIST = "common_address_list";
    private static final String ARG_PARAM = "poi_select_param";

    public interface OnCommonAddressListener {
        void onSelected(RpcPoi rpcPoi);

        /**
         * 常用地址被清空
         */
        void onCleared();
    }

    public interface OnAddressSelectedListener {
        void onCancel();

        void onPoiSelected(RpcPoi poi);
    }

    private ArrayList<RpcPoi> addresses;
    private OnCommonAddressListener commonAddressListener;
    private OnAddressSelectedListener addressSelectedListener;

    /**
     * The addresses and the parameter object travel in the arguments bundle as serializable
     * values, so they survive the fragment being recreated. The listeners do not survive and must
     * be set again.
     */
    public static CommonAddressFragment newInstance(ArrayList<RpcPoi> addresses, PoiSelectParam param) {
        CommonAddressFragment fragment = new CommonAddressFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_LIST, addresses);
        args.putSerializable(ARG_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnCommonAddressListener(OnCommonAddressListener listener) {
        this.commonAddressListener = listener;
    }

    public void setListener(OnAddressSelectedListener listener) {
        this.addressSelectedListener = listener;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read back when the dialog is built; missing arguments or a missing list give an empty
        // list and an empty dialog.
        addresses = getArguments() == null ? null : (ArrayList<RpcPoi>) getArguments().getSerializable(ARG_LIST);
        if (addresses == null) {
            addresses = new ArrayList<>();
        }
        ArrayList<String> names = new ArrayList<>();
        for (RpcPoi poi : addresses) {
            // Null entries, or ones without base_info, show as blank rows, which keeps positions
            // aligned with addresses.
            names.add(poi != null && poi.base_info != null ? poi.base_info.displayname : "");
        }
        ListView listView = new ListView(requireContext());
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match addresses because names was built from that list in the same
                // order.
                RpcPoi poi = addresses.get(position);
                if (commonAddressListener != null) {
                    commonAddressListener.onSelected(poi);
                }
                if (addressSelectedListener != null) {
                    addressSelectedListener.onPoiSelected(poi);
                }
                // The state-loss variant lets the dismiss go through even after the activity state
                // has been saved.
                dismissAllowingStateLoss();
            }
        });
        Dialog dialog = new Dialog(requireContext());
        dialog.setTitle(R.string.poi_common_address_entry);
        dialog.setContentView(listView);
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (addressSelectedListener != null) {
            addressSelectedListener.onCancel();
        }
    }
}
