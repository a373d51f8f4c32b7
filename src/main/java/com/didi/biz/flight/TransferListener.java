package com.didi.biz.flight;

import com.didi.biz.flight.model.FlightInfoModel;

import java.util.List;

/** The flight page's host: a flight with a transfer lists its legs to choose from. */
public interface TransferListener {
    void onTransfer(List<FlightInfoModel> infoModels);
}
