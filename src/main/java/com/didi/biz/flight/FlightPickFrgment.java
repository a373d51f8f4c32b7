/*
 * Fragment where the user searches for a flight by keyword and picks one for an airport pickup.
 * The list starts with flights from FlightDbManager. Typing a keyword of 6 or more characters
 * requests eFlightInfo for one flight, and a shorter keyword requests eFlightList for matching
 * flights. The shared requestCount lets only the newest request's success replace the list.
 * Tapping a row reuses the held flightInfo or fetches it. Transfer results go to TransferListener,
 * and other results go through handleFlightInfo to PickSelectionCallback or a dialog, while one of
 * three panels (loading, failure, list) is shown at a time.
 */
package com.didi.biz.flight;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.biz.flight.adapter.FlightListAdapter;
import com.didi.biz.flight.model.FlightInfoModel;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.order.ServiceType;
import com.didi.es.comm.dialog.CommonDialog;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.main.BaseActivity;
import com.didi.es.model.EFlightInfoModel;
import com.didi.es.model.EFlightListModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.R;
import com.didi.es.service.RequestClient;
import com.didi.es.util.DateUtil;
import com.didi.es.util.Logger;
import com.didi.es.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class FlightPickFrgment extends Fragment
{

    private EditText searchEdit;
    private ImageView clearButton;
    private ListView flightListView;
    private LinearLayout flightListLayout, searchFailLayout;
    private RelativeLayout loadingView;
    private TextView cancelButton;

    /**
     * Backed by displayedFlights, which updateList edits in place so the adapter sees each change.
     */
    private FlightListAdapter flightAdapter;

    /**
     * Full list loaded from the database; it is left unchanged so the clear button can restore it.
     */
    private ArrayList<EFlightListModel.FlightModel> allFlights;
    private ArrayList<EFlightListModel.FlightModel> displayedFlights;

    private RequestClient requestClient;
    /**
     * Last single-flight result from a 6-or-more-character search; row clicks reuse it when its
     * first flight number matches the search text.
     */
    private EFlightInfoModel flightInfo;
    /**
     * Depart date as yyyy-MM-dd, sent with every request.
     */
    private String departDate;
    /**
     * Last trimmed keyword searched, used to skip repeat searches for the same text.
     */
    private String lastKeyword;
    /**
     * Incremented by every search and every clear; listeners capture it at creation and drop
     * successes once it has moved on.
     */
    private int requestCount;

    private PickHostCallback hostCallback;
    private PickSelectionCallback selectionCallback;
    private TransferListener transferListener;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host activity must implement all three interfaces, or these casts throw
        // ClassCastException.
        hostCallback = (PickHostCallback)activity;
        selectionCallback = (PickSelectionCallback)activity;
        transferListener = (TransferListener)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.flight_fragment_pick_flight, container, false);
        searchEdit = (EditText)view.findViewById(R.id.flight_search);
        clearButton = (ImageView)view.findViewById(R.id.flight_clear);
        flightListView = (ListView)view.findViewById(R.id.flight_list);
        flightListLayout = (LinearLayout)view.findViewById(R.id.flight_list_layout);
        searchFailLayout = (LinearLayout)view.findViewById(R.id.flight_search_fail);
        loadingView = (RelativeLayout)view.findViewById(R.id.loading_view);
        cancelButton = (TextView)view.findViewById(R.id.cancelBtn);
        // Requires a "datetime" long in the arguments; getArguments() must not be null here.
        departDate = DateUtil.format("yyyy-MM-dd", getArguments().getLong("datetime"));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initAdapter();
        setupListeners();
        // Focus is requested 100 ms later rather than at once; the focus listener then shows the
        // keyboard.
        ThreadUtil.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                searchEdit.setFocusable(true);
                searchEdit.requestFocus();
            }
        }, 100);
        // Shows the cached database flights before any search has run.
        showFlightList();
    }

    private void initAdapter()
    {
        requestClient = new RequestClient();
        allFlights = new ArrayList();
        displayedFlights = new ArrayList();
        // Both lists are seeded from the same database list, so the screen first shows every
        // stored flight.
        List<EFlightListModel.FlightModel> list = com.didi.biz.db.FlightDbManager.getInstance().getFlightList();
        allFlights.addAll(list);
        displayedFlights.addAll(list);

        flightAdapter = new FlightListAdapter(getActivity(), displayedFlights);
        flightListView.setAdapter(flightAdapter);
    }

    private void setupListeners()
    {
        searchEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // An edit starting at position 0 also shows the keyboard.
                if (start == 0)
                {
                    FlightPickFrgment.showKeyboard(getActivity(), searchEdit);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Input is trimmed, so "CA1 " after "CA1" counts as the same keyword and sends no
                // new request.
                String input = s.toString().trim();
                if (!TextUtils.isEmpty(input))
                {
                    if (!input.equals(lastKeyword))
                    {
                        lastKeyword = input;
                        showView(clearButton);
                        search(input);
                    }
                }
                else
                {
                    // Empty input only hides the clear button; the list and lastKeyword stay as
                    // they were.
                    hideView(clearButton);
                }
            }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    FlightPickFrgment.showKeyboard(getActivity(), v);
                }
                else
                {
                    FlightPickFrgment.hideKeyboard(getActivity(), v);
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The counter is bumped first so any search still in flight no longer matches and
                // its success is ignored.
                requestCount++;
                searchEdit.setText("");
                // The full cached list comes back, and showFlightList replaces any loading or
                // failure panel.
                updateList(allFlights);
                showFlightList();
            }
        });

        flightListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The held result is reused only when its first flight number equals the exact,
                // untrimmed search text. For example, text "CA1234" with a held model whose first
                // flight is CA1234 needs no new request.
                if (flightInfo != null && flightInfo.getFlightInfo() != null && !flightInfo.getFlightInfo().isEmpty()
                        && flightInfo.getFlightInfo().get(0).getFlightNo().equals(searchEdit.getText().toString()))
                {
                    if (flightInfo.getIsTransfer() == 1)
                    {
                        Logger.log("TAG", "flight_info: " + flightInfo.getFlightInfo());
                        if (transferListener != null)
                        {
                            transferListener.onTransfer(flightInfo.getFlightInfo());
                        }
                    }
                    else
                    {
                        handleFlightInfo(flightInfo);
                    }
                }
                else
                {
                    // No matching held result, so the clicked row's flight number is looked up
                    // with eFlightInfo.
                    RequestParams params = new RequestParams();
                    params.setMethod("eFlightInfo");
                    // Guards against a position past the end of the displayed list.
                    if (position < displayedFlights.size())
                    {
                        params.put("service_type", ServiceType.PickupAtAirport.value());
                        params.put("flight_no", displayedFlights.get(position).getFlightNo());
                        params.put("flight_depart_date", departDate);
                        requestClient.request(params, new ResponseListener<EFlightInfoModel>()
                        {
                            @Override
                            public void onSuccess(EFlightInfoModel model)
                            {
                                // The host must be a BaseActivity; results are dropped once it is
                                // gone or finished.
                                if (getActivity() != null && !((BaseActivity)getActivity()).isFinished && model != null)
                                {
                                    if (model.getIsTransfer() == 1)
                                    {
                                        Logger.log("TAG", "flight_info: " + model.getFlightInfo());
                                        if (transferListener != null)
                                        {
                                            transferListener.onTransfer(model.getFlightInfo());
                                        }
                                    }
                                    else
                                    {
                                        handleFlightInfo(model);
                                    }
                                }
                            }
                            
                            @Override
                            public void onFailure(EFlightInfoModel model)
                            {
                                super.onFailure(model);
                                // On failure the server's error message is shown as a toast.
                                ToastHelper.showInfo(model.getErrmsg());
                            }
                        }, true);
                    }
                }
            }
        });

        flightListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // Any non-idle state, such as touch scrolling or a fling, hides the keyboard.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                {
                    FlightPickFrgment.hideKeyboard(getActivity(), view);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (hostCallback != null)
                {
                    // The cancel button hands back navigation to the host activity.
                    hostCallback.handleBack();
                }
            }
        });
    }

    /**
     * Only the first FlightInfoModel is used, so the model's flight list must be non-empty.
     */
    private void handleFlightInfo(EFlightInfoModel flightInfo)
    {
        Logger.log("TAG", "flight_info: " + flightInfo.getFlightInfo().get(0));
        FlightInfoModel infoModel = flightInfo.getFlightInfo().get(0);
        if (infoModel.getIsSupport() == 0) // support
        {
            // When DateUtil.isBefore holds for the parsed arrival time, the user must confirm
            // first; otherwise the flight is selected at once with false.
            if (DateUtil.isBefore(DateUtil.parse(infoModel.getAirArrivedTime()), 0))
            {
                showArrivedDialog(infoModel);
            }
            else
            {
                if (selectionCallback != null)
                {
                    selectionCallback.onSelect(infoModel, false);
                }
            }
        }
        else
        {
            showNotSupportDialog();
        }
    }

    private void showNotSupportDialog()
    {
        DialogHelper.showDialog(CommonDialog.IconType.INFO,
                R.string.flight_transfer_pick_not_support,
                R.string.dialog_sure, true, null);
    }

    private void showArrivedDialog(final FlightInfoModel info)
    {
        DialogHelper.showConfirmDialog(CommonDialog.IconType.INFO,
                R.string.flight_transfer_pick_arrived,
                R.string.flight_transfer_pick_not_support_btn,
                R.string.cancel, true, new CommonDialog.ClickListener()
                {
                    @Override
                    public void onClick()
                    {
                        super.onClick();
                        // Confirming selects the flight with true, unlike the direct path in
                        // handleFlightInfo which passes false.
                        selectionCallback.onSelect(info, true);
                    }
                });
    }

    private void search(String keyword)
    {
        // The loading panel stays until a success, failure or error callback picks the list or
        // failure panel.
        showLoading();
        requestFlights(keyword);
    }

    private void requestFlights(String keyword)
    {
        RequestParams params = new RequestParams();
        // Every search and every clear increments this counter. Success responses compare against it.
        requestCount++;
        // The length threshold picks the call. "CA12" (4 characters) requests eFlightList by
        // keyword, while "CA1234" (6) requests eFlightInfo by flight number.
        if (keyword.length() >= 6) // request eFlightInfo
        {
            Logger.log("FlightSug", "get flight info");
            params.setMethod("eFlightInfo");
            params.put("service_type", ServiceType.PickupAtAirport.value());
            params.put("flight_no", keyword);
            params.put("flight_depart_date", departDate);
            requestClient.request(params, new ResponseListener<EFlightInfoModel>()
            {
                // Captured when the listener is built, after the increment above. For example, a
                // search for "CA1" leaves count 1 and then "CA12" makes it 2; when the "CA1" reply
                // arrives, 1 != 2, so it is ignored.
                int initialRequestCount = requestCount;

                @Override
                public void onSuccess(EFlightInfoModel model)
                {
                    Logger.log("FlightSug", "flight info is sucess");
                    if (getActivity() != null && !((BaseActivity)getActivity()).isFinished && initialRequestCount == requestCount)
                    {
                        if (model != null && model.getFlightInfo() != null && !model.getFlightInfo().isEmpty())
                        {
                            Logger.log("FlightSug", "flight info set list");
                            // Kept so that tapping the single row below can skip a second
                            // eFlightInfo request.
                            flightInfo = model;
                            // The single flight is turned into a one-row list item carrying only
                            // its number and its depart and arrival airport names.
                            EFlightListModel.FlightModel flightModel = new EFlightListModel.FlightModel();
                            FlightInfoModel infoModel = model.getFlightInfo().get(0);
                            flightModel.setFlightNo(infoModel.getFlightNo());
                            flightModel.setAirportDepartName(infoModel.getAirportDepartName());
                            flightModel.setAirportArrivedName(infoModel.getAirportArrivedName());
                            List<EFlightListModel.FlightModel> list = new ArrayList();
                            list.add(flightModel);
                            updateList(list);
                            showFlightList();
                        }
                        else
                        {
                            Logger.log("FlightSug", "flight info is null");
                            showSearchFailed();
                        }
                    }
                }

                @Override
                public void onFailure(EFlightInfoModel model)
                {
                    super.onFailure(model);
                    showSearchFailed();
                }
            }, false);
        }
        else // request FlightList
        {
            params.setMethod("eFlightList");
            params.put("keyword", keyword);
            params.put("flight_depart_date", departDate);

            // The list call goes through send rather than request, and it also treats onError as a
            // failed search.
            requestClient.send(params, new ResponseListener<EFlightListModel>()
            {
                int initialRequestCount = requestCount;

                @Override
                public void onSuccess(EFlightListModel model)
                {
                    if (getActivity() != null && !((BaseActivity)getActivity()).isFinished)
                    {
                        // A null or empty flight list from a current request shows the failure
                        // panel.
                        List<EFlightListModel.FlightModel> list = model.getFlightList();
                        if (initialRequestCount == requestCount) // only latest request callback
                        {
                            if (list != null && list.size() != 0)
                            {
                                updateList(list);
                                showFlightList();
                            }
                            else
                            {
                                showSearchFailed();
                            }
                        }
                    }

                }

                @Override
                public void onFailure(EFlightListModel model)
                {
                    super.onFailure(model);
                    showSearchFailed();
                }

                @Override
                public void onError(EFlightListModel model)
                {
                    super.onError(model);
                    showSearchFailed();
                }
            });
        }
    }

    /**
     * Asks the input method to show the keyboard for the view, with SHOW_IMPLICIT.
     */
    public static void showKeyboard(Context context, View view)
    {
        ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard for the view's window, using its window token and HIDE_NOT_ALWAYS.
     */
    public static void hideKeyboard(Context context, View view)
    {
        ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showView(View view)
    {
        if (view != null)
        {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hideView(View view)
    {
        if (view != null)
        {
            // INVISIBLE keeps the view's layout space, so hiding the clear button does not shift
            // the search field.
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Has no effect before the adapter exists. The argument must not be displayedFlights itself,
     * since clear() would empty it before addAll.
     */
    private void updateList(List<EFlightListModel.FlightModel> flightModelList)
    {
        if (flightAdapter != null)
        {
            displayedFlights.clear();
            displayedFlights.addAll(flightModelList);
            flightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each of these three methods leaves exactly one panel visible.
     */
    private void showLoading()
    {
        showView(loadingView);
        hideView(searchFailLayout);
        hideView(flightListLayout);
    }

    private void showSearchFailed()
    {
        hideView(loadingView);
        showView(searchFailLayout);
        hideView(flightListLayout);
    }

    private void showFlightList()
    {
        hideView(loadingView);
        hideView(searchFailLayout);
        showView(flightListLayout);
    }
}
