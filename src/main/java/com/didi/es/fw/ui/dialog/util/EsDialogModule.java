package com.didi.es.fw.ui.dialog.util;

import com.didi.es.psngr.esbase.http.rpc.base.model.RpcBaseResult;

import java.util.List;

/**
 * A notice dialog that the server asks the order page to show: icon, title, picture, lines of
 * text, buttons and a bottom line.
 */
public class EsDialogModule extends RpcBaseResult {

    public Data data;

    public static class Data {
        public String icon;
        public String title;
        public String textColor;
        public String img;
        public int imgHeight;
        public int imgWidth;
        public List<String> textList;
        public List<Button> buttonList;
        public String text;
    }

    public static class Button {
        public String text;
        public String url;
    }
}
