/*
 * Holds the tracking event name and its parameter keys. The event name matches the one
 * GlobalBankcardScanner passes to EventTracker. The keys cover code, confidence and box corners
 * for the card, its number and its valid date, plus an image upload URL.
 */
package com.didi.aoe.ocr;

public interface OcrEventKeys {
    String EVENT_PROCESS_BANKCARD_OCR = "aoe_event_process_bankcard_ocr";

    String CARD_CODE = "card_code";

    String CARD_CONF = "card_conf";
    String CARD_X_MIN = "card_x_min";
    String CARD_Y_MIN = "card_y_min";
    String CARD_X_MAX = "card_x_max";
    String CARD_Y_MAX = "card_y_max";

    String CARD_NUM = "card_num";
    String CARD_NUM_CONF = "card_num_conf";
    String CARD_NUM_X_MIN = "card_num_x_min";
    String CARD_NUM_Y_MIN = "card_num_y_min";
    String CARD_NUM_X_MAX = "card_num_x_max";
    String CARD_NUM_Y_MAX = "card_num_y_max";

    String CARD_VALID_DATE = "card_valid_date";
    String CARD_VALID_DATE_CONF = "card_valid_date_conf";
    String CARD_VALID_DATE_X_MIN = "card_valid_date_x_min";
    String CARD_VALID_DATE_Y_MIN = "card_valid_date_y_min";
    String CARD_VALID_DATE_X_MAX = "card_valid_date_x_max";
    String CARD_VALID_DATE_Y_MAX = "card_valid_date_y_max";

    String IMAGE_UPLOAD_URL = "image_upload_url";
}
