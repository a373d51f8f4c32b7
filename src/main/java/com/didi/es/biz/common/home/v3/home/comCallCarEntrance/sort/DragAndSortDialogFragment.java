/*
 * Shows a bottom-anchored dialog in which the user reorders every institution of the call-car home
 * card. onCreateView builds a two-column grid over that card's own institution list and puts the
 * adapter in edit mode. It wires an ItemTouchHelper so startDrag can begin drags, then starts the
 * wobble effect once the grid has laid out. The finish button stops the wobble, publishes
 * show_sort_institution_dialog with false and persists the list's current order through
 * WobbleManager. Dismissing the dialog also stops and resets the wobble.
 */
package com.didi.es.biz.common.home.v3.home.comCallCarEntrance.sort;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.home.approval.model.InstitutionModel;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comCallCarEntrance.model.CallcarEntranceModelWrapper;
import com.didi.es.biz.common.home.v3.home.comCallCarEntrance.sort.swipe.DragStarter;
import com.didi.es.biz.common.home.v3.home.comCallCarEntrance.sort.swipe.SortCallback;
import com.didi.es.biz.common.home.v3.home.comCallCarEntrance.widget.InstitutionAdapter;
import com.didi.es.biz.common.home.v3.home.comCallCarEntrance.widget.InstitutionGridDecoration;
import com.didi.es.biz.common.home.v3.home.homefragment.HomeCardManager;
import com.didi.es.psngr.es.biz.common.R;

import java.util.List;

public class DragAndSortDialogFragment extends DialogFragment implements DragStarter {

    private RecyclerView recyclerView;
    /**
     * This is the card model's own list, not a copy. The saved order is whatever order this list
     * holds when the finish button is pressed.
     */
    private List<InstitutionModel> institutionList;
    InstitutionGridDecoration itemDecoration;
    private ItemTouchHelper itemTouchHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStatebundle) {
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(false);//点外部区域不关闭
        getDialog().setCancelable(false);//点击返回键不关闭
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Fully transparent, so only the inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = inflater.inflate(R.layout.institution_sort_dialog_fragment, container, false);
        recyclerView = view.findViewById(R.id.recycler_grid);
        view.findViewById(R.id.btn_finish_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSort();
            }
        });

        InstitutionAdapter adapter;

        GridLayoutManager staggeredLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(staggeredLayoutManager);
        // Must run before the adapter and decoration are built, since both take institutionList.
        // The list stays null when no call-car card is present.
        loadInstitutions();
        adapter = new InstitutionAdapter(institutionList, recyclerView);
        adapter.setEditMode(true);
        GridLayoutManager staggeredLayoutManager2 = new GridLayoutManager(view.getContext(), 2);
        recyclerView.setLayoutManager(staggeredLayoutManager2);

        // Removes a decoration left from an earlier onCreateView on this fragment, so the grid
        // spacing is not applied twice.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new InstitutionGridDecoration(2, 18, 18, institutionList, true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        SortCallback sortCallback = new SortCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(sortCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Posted so it runs after the grid has laid out its rows. startWobble only animates
        // children the RecyclerView already has.
        view.post(new Runnable() {
            @Override
            public void run() {
                WobbleManager.getInstance().startWobble(recyclerView);
            }
        });

        return view;
    }

    public void loadInstitutions() {
        // If several call-car cards exist, the last one in the list wins.
        for (HomeCard card : HomeCardManager.getInstance().cardList) {
            if (card instanceof CallcarEntranceModelWrapper) {
                CallcarEntranceModelWrapper model = ((CallcarEntranceModelWrapper) card);
                institutionList = model.getDisplayInstitutions(-1);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Passing false keeps each cell at the angle it had when cancelled. reset then swaps the
        // singleton, so the next dialog starts with a fresh manager.
        WobbleManager.getInstance().stopWobble(false);
        WobbleManager.getInstance().reset();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Integer math: a 1920 px tall screen gives 1920 / 5 * 4 = 1536 px.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dm.heightPixels / 5 * 4);

        }

    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        // Called back through DragStarter. itemTouchHelper exists only after onCreateView has run.
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * 保存排序后的机构
     */
    public void saveSort() {
        // Stops and resets the wobble before saving, in the same order as onDismiss.
        WobbleManager.getInstance().stopWobble(false);
        WobbleManager.getInstance().reset();
        BaseEventPublisher.getInstance().publish("show_sort_institution_dialog", false);
        // Writes ids in the list's current order. sortInstitutions later reads them back to order
        // the card.
        WobbleManager.getInstance().saveInstitutionIds(institutionList);
        Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
    }

}
