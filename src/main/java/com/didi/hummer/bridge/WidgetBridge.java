/*
 * Connects a Hummer JavaScript context to native widgets in two steps. installWidgets first
 * registers eleven native invoker objects on the context, then evaluates widgetScript, which
 * declares the JavaScript classes that scripts use to drive widgets. Every declared class extends
 * Base and hands its own class name to the Base constructor. Each method call or property
 * assignment becomes a call to invoke with that class name, the instance's objID and a native
 * method name, after transArgs or transSingleArg has converted the arguments. The context must
 * already define Base and __GLOBAL__ when the script is evaluated, and invoke, transArgs and
 * transSingleArg when the class members run, because the script uses them without declaring them.
 */
package com.didi.hummer.bridge;

import com.didi.hummer.context.HummerContext;
import com.didi.pay.web.LoadScriptInvoker;
import com.didi.pay.widget.orderStatus;
import com.didi.pay.widget.ImageInvoker;
import com.didi.pay.widget.ActivityIndicatorInvoker;
import com.didi.pay.widget.ScrollYogaViewInvoker;
import com.didi.pay.widget.ButtonInvoker;
import com.didi.pay.widget.orderApi;
import com.didi.pay.widget.DEFAULT_DELAY_MS;
import com.didi.pay.widget.EVENT_RESET;
import com.didi.pay.widget.EVENT_ORDER_INFO;
import com.didi.pay.widget.EVENT_FINISH;

/**
 * Holds no instance state: the only members are the static installer and the constant script text,
 * so everything is reached through static calls. In the script, UPLoadScript differs from the
 * other classes: its loadScript is static and passes 0 where the others pass this.objID. A script
 * can therefore call UPLoadScript.loadScript(...) without constructing an object, and the native
 * side receives objID 0 for those calls.
 */
public class WidgetBridge {

    // Registers the native widget invokers and evaluates their JS class bindings.
    public static void installWidgets(HummerContext context) {
        // Each call to installWidgets creates a fresh invoker instance on every registration line,
        // so calling it twice on one context registers a second set of objects; what happens to
        // such repeats is up to registerInvoker. All eleven registrations finish before the script
        // is evaluated, so the invokers are already on the context by the time any JavaScript
        // class that calls invoke becomes reachable through __GLOBAL__.
        context.registerInvoker(new orderStatus());
        context.registerInvoker(new ImageInvoker());
        context.registerInvoker(new ActivityIndicatorInvoker());
        context.registerInvoker(new ScrollYogaViewInvoker());
        context.registerInvoker(new ButtonInvoker());
        // EVENT_RESET, EVENT_ORDER_INFO and EVENT_FINISH, like orderApi and DEFAULT_DELAY_MS
        // further down, are constructed with no arguments and registered exactly like the widget
        // invokers around them. The script declares no JavaScript class under any of these five
        // names, so nothing in widgetScript reaches them by name.
        context.registerInvoker(new EVENT_RESET());
        context.registerInvoker(new EVENT_ORDER_INFO());
        context.registerInvoker(new EVENT_FINISH());
        context.registerInvoker(new orderApi());
        context.registerInvoker(new DEFAULT_DELAY_MS());
        context.registerInvoker(new LoadScriptInvoker());
        // Evaluation only declares the classes and stores each one on __GLOBAL__. No widget is
        // constructed and no member body runs, so no invoke call happens at this point. Because
        // each declaration evaluates "extends Base" immediately, a context without Base throws on
        // the first class, and the rest of the script is not defined. Several JavaScript names
        // differ from the native method names they send. zPosition sends 'setZPosition' on View
        // and ScrollYogaView, and UPScrollView's appendChild and removeChild send 'add' and
        // 'remove'. Renaming either side therefore needs the matching string changed here.
        context.evaluateJavaScript(widgetScript, "pay.js");
    }

    /**
     * Every class follows one pattern. A method converts its arguments with transArgs and forwards
     * them as invoke(className, this.objID, nativeName, ...args); only getElementById returns
     * invoke's result, so the others return undefined. A setter caches the raw value in an
     * underscore field, converts it with transSingleArg and calls the native setter. The matching
     * getter returns the cached raw value without calling the native side. For example,
     * button.text = 'Pay' stores 'Pay' in _text and sends invoke('Button', objID, 'setText',
     * converted); reading button.text afterwards yields 'Pay' from _text.
     */
    public static final String widgetScript =
            "var Text = class Text extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Text', ...args);\n" +
            "    }\n" +
            "    addClick(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Text', this.objID, 'addClick', ...args);\n" +
            "    }\n" +
            "    set text(arg) {\n" +
            "        this._text = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Text', this.objID, 'setText', arg);\n" +
            "    }\n" +
            "    get text() {\n" +
            "        return this._text;\n" +
            "    }\n" +
            "    set richText(arg) {\n" +
            "        this._richText = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Text', this.objID, 'setRichText', arg);\n" +
            "    }\n" +
            "    get richText() {\n" +
            "        return this._richText;\n" +
            "    }\n" +
            "    set formattedText(arg) {\n" +
            "        this._formattedText = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Text', this.objID, 'setFormattedText', arg);\n" +
            "    }\n" +
            "    get formattedText() {\n" +
            "        return this._formattedText;\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Text = Text;\n" +
            "var Image = class Image extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Image', ...args);\n" +
            "    }\n" +
            "    addClick(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Image', this.objID, 'addClick', ...args);\n" +
            "    }\n" +
            "    beginAnimation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Image', this.objID, 'beginAnimation', ...args);\n" +
            "    }\n" +
            "    endAnimation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Image', this.objID, 'endAnimation', ...args);\n" +
            "    }\n" +
            "    set src(arg) {\n" +
            "        this._src = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Image', this.objID, 'setSrc', arg);\n" +
            "    }\n" +
            "    get src() {\n" +
            "        return this._src;\n" +
            "    }\n" +
            "    set gifSrc(arg) {\n" +
            "        this._gifSrc = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Image', this.objID, 'setGifSrc', arg);\n" +
            "    }\n" +
            "    get gifSrc() {\n" +
            "        return this._gifSrc;\n" +
            "    }\n" +
            "    set gifRepeatCount(arg) {\n" +
            "        this._gifRepeatCount = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Image', this.objID, 'setGifRepeatCount', arg);\n" +
            "    }\n" +
            "    get gifRepeatCount() {\n" +
            "        return this._gifRepeatCount;\n" +
            "    }\n" +
            "    load(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Image', this.objID, 'load', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Image = Image;\n" +
            "var UPActivityIndicator = class UPActivityIndicator extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('UPActivityIndicator', ...args);\n" +
            "    }\n" +
            "    startAnimating(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPActivityIndicator', this.objID, 'startAnimating', ...args);\n" +
            "    }\n" +
            "    stopAnimating(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPActivityIndicator', this.objID, 'stopAnimating', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.UPActivityIndicator = UPActivityIndicator;\n" +
            "var ScrollYogaView = class ScrollYogaView extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('ScrollYogaView', ...args);\n" +
            "    }\n" +
            "    zPosition(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ScrollYogaView', this.objID, 'setZPosition', ...args);\n" +
            "    }\n" +
            "    addClick(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ScrollYogaView', this.objID, 'addClick', ...args);\n" +
            "    }\n" +
            "    appendChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ScrollYogaView', this.objID, 'appendChild', ...args);\n" +
            "    }\n" +
            "    beginAnimation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ScrollYogaView', this.objID, 'beginAnimation', ...args);\n" +
            "    }\n" +
            "    endAnimation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ScrollYogaView', this.objID, 'endAnimation', ...args);\n" +
            "    }\n" +
            "    removeAll(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ScrollYogaView', this.objID, 'removeAll', ...args);\n" +
            "    }\n" +
            "    removeChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ScrollYogaView', this.objID, 'removeChild', ...args);\n" +
            "    }\n" +
            "    insertBefore(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ScrollYogaView', this.objID, 'insertBefore', ...args);\n" +
            "    }\n" +
            "    replaceChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ScrollYogaView', this.objID, 'replaceChild', ...args);\n" +
            "    }\n" +
            "    getElementById(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('ScrollYogaView', this.objID, 'getElementById', ...args);\n" +
            "    }\n" +
            "    layout(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ScrollYogaView', this.objID, 'layout', ...args);\n" +
            "    }\n" +
            "    empty(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ScrollYogaView', this.objID, 'empty', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.ScrollYogaView = ScrollYogaView;\n" +
            "var Button = class Button extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Button', ...args);\n" +
            "    }\n" +
            "    addClick(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Button', this.objID, 'addClick', ...args);\n" +
            "    }\n" +
            "    beginAnimation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Button', this.objID, 'beginAnimation', ...args);\n" +
            "    }\n" +
            "    endAnimation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Button', this.objID, 'endAnimation', ...args);\n" +
            "    }\n" +
            "    set text(arg) {\n" +
            "        this._text = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Button', this.objID, 'setText', arg);\n" +
            "    }\n" +
            "    get text() {\n" +
            "        return this._text;\n" +
            "    }\n" +
            "    set pressed(arg) {\n" +
            "        this._pressed = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Button', this.objID, 'setPressed', arg);\n" +
            "    }\n" +
            "    get pressed() {\n" +
            "        return this._pressed;\n" +
            "    }\n" +
            "    set disabled(arg) {\n" +
            "        this._disabled = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Button', this.objID, 'setDisabled', arg);\n" +
            "    }\n" +
            "    get disabled() {\n" +
            "        return this._disabled;\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Button = Button;\n" +
            "var UPScrollView = class UPScrollView extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('UPScrollView', ...args);\n" +
            "    }\n" +
            "    set inset(arg) {\n" +
            "        this._inset = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('UPScrollView', this.objID, 'setInset', arg);\n" +
            "    }\n" +
            "    get inset() {\n" +
            "        return this._inset;\n" +
            "    }\n" +
            "    appendChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPScrollView', this.objID, 'add', ...args);\n" +
            "    }\n" +
            "    fullScroll(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPScrollView', this.objID, 'fullScroll', ...args);\n" +
            "    }\n" +
            "    removeChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPScrollView', this.objID, 'remove', ...args);\n" +
            "    }\n" +
            "    removeAll(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPScrollView', this.objID, 'removeAll', ...args);\n" +
            "    }\n" +
            "    updateContentSize(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPScrollView', this.objID, 'updateContentSize', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.UPScrollView = UPScrollView;\n" +
            "var UPSuccessView = class UPSuccessView extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('UPSuccessView', ...args);\n" +
            "    }\n" +
            "    animate(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPSuccessView', this.objID, 'animate', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.UPSuccessView = UPSuccessView;\n" +
            "var View = class View extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('View', ...args);\n" +
            "    }\n" +
            "    zPosition(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('View', this.objID, 'setZPosition', ...args);\n" +
            "    }\n" +
            "    addClick(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('View', this.objID, 'addClick', ...args);\n" +
            "    }\n" +
            "    appendChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('View', this.objID, 'appendChild', ...args);\n" +
            "    }\n" +
            "    beginAnimation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('View', this.objID, 'beginAnimation', ...args);\n" +
            "    }\n" +
            "    endAnimation(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('View', this.objID, 'endAnimation', ...args);\n" +
            "    }\n" +
            "    removeAll(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('View', this.objID, 'removeAll', ...args);\n" +
            "    }\n" +
            "    removeChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('View', this.objID, 'removeChild', ...args);\n" +
            "    }\n" +
            "    insertBefore(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('View', this.objID, 'insertBefore', ...args);\n" +
            "    }\n" +
            "    replaceChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('View', this.objID, 'replaceChild', ...args);\n" +
            "    }\n" +
            "    getElementById(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('View', this.objID, 'getElementById', ...args);\n" +
            "    }\n" +
            "    layout(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('View', this.objID, 'layout', ...args);\n" +
            "    }\n" +
            "    empty(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('View', this.objID, 'empty', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.View = View;\n" +
            "var UPAnimateImageView = class UPAnimateImageView extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('UPAnimateImageView', ...args);\n" +
            "    }\n" +
            "    startAnimating(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPAnimateImageView', this.objID, 'startAnimating', ...args);\n" +
            "    }\n" +
            "    stopAnimating(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPAnimateImageView', this.objID, 'stopAnimating', ...args);\n" +
            "    }\n" +
            "    setAnimateInfo(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPAnimateImageView', this.objID, 'setAnimateInfo', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.UPAnimateImageView = UPAnimateImageView;\n" +
            "var UPLoadingView = class UPLoadingView extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('UPLoadingView', ...args);\n" +
            "    }\n" +
            "    start(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPLoadingView', this.objID, 'start', ...args);\n" +
            "    }\n" +
            "    stop(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPLoadingView', this.objID, 'stop', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.UPLoadingView = UPLoadingView;\n" +
            "var UPLoadScript = class UPLoadScript extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('UPLoadScript', ...args);\n" +
            "    }\n" +
            "    static loadScript(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPLoadScript', 0, 'loadScript', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.UPLoadScript = UPLoadScript;\n" +
            "";

}
