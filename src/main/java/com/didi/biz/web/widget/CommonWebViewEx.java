/*
 * Configures a WebView for script-driven pages and forwards its page, title, error and back-key
 * events to one WebViewCallback. Below API 17, objects given to addJavascriptInterface are kept in
 * jsInterfaces; buildInjectionScript turns them into a javascript: URL defining window objects
 * whose methods call prompt with a PROMPT_PRIFIX-tagged JSON message. ChromeClient.onJsPrompt
 * passes those messages to handleJsPrompt, which calls the Java method by reflection and returns
 * its result through the prompt. The script is reloaded on page start, page finish and title
 * receipt. getWebViewDidiParam merges customParams with base request parameters.
 */
package com.didi.biz.web.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didi.biz.net.model.RequestParams;
import com.didi.biz.web.models.WebViewModel;
import com.didi.es.analytics.DebugLog;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.psngr.R;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonWebViewEx extends WebView
{
	private Context context;
	
	private WebViewModel webViewModel = new WebViewModel();
	
	/**
	 * Filled only below API 17, so on newer levels it stays empty and no script is ever injected.
	 */
	private HashMap<String, Object> jsInterfaces = new HashMap<String, Object>();
	
	/**
	 * Merged into every RequestParams built by getWebViewDidiParam; entries are only added, never
	 * removed.
	 */
	private HashMap<String, Object> customParams = new HashMap<String, Object>();
	
	/**
	 * Null until first built; removeJavascriptInterface resets it so the next reload rebuilds the
	 * script without the removed object.
	 */
	private String injectionUrl = null;
	
	public CommonWebViewEx(Context context)
	{
		super(context);
		initWebView(context);
	}

	public CommonWebViewEx(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initWebView(context);
	}

	public CommonWebViewEx(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initWebView(context);
	}

	/**
	 * Each client hook calls its method after its own handling, and onBack comes from onKeyDown;
	 * nothing is called while callback is null.
	 */
	public static interface WebViewCallback
	{
		public void onBack();
		
		public void onUrlOverride(WebView view, String url);
		
		public void onPageFinished3(WebView view, String url);
		
		public void onPageStarted3(WebView view, String url, Bitmap favicon);
		
		public void onReceivedError3(WebView view, int errorCode,
                String description, String failingUrl);
		
		public void onReceivedTitle3(WebView view, String title);
	}
	
	private WebViewCallback callback;
	
	public void setWebViewCallBack(WebViewCallback callback)
	{
		this.callback = callback;
	}
	
	/**
	 * Null or empty URLs are ignored, and platform exceptions are printed and swallowed; the
	 * bridge's injection scripts load through here too.
	 */
	@Override
	public void loadUrl(String url)
	{
		if (!TextUtils.isEmpty(url))
		{
			try
			{
				super.loadUrl(url);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	private void initWebView(Context context)
	{
		this.context = context;
		
		super.setWebChromeClient(new ChromeClient());
		super.setWebViewClient(new PageClient());
		
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setLoadsImagesAutomatically(true);
		// Stays on until PageClient.onPageFinished turns it off.
		settings.setBlockNetworkImage(true);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setJavaScriptCanOpenWindowsAutomatically(false);
        
		shouldUseLegacyBridge();
		// Remove the system's built-in bridges exposed to page scripts
		removeJavascriptInterface("searchBoxJavaBridge_");
		// Below API 17 each removal runs the override below, which finds jsInterfaces empty and
		// loads nothing.
		removeJavascriptInterface("accessibility");
		removeJavascriptInterface("accessibilityTraversal");
	}
	
	/**
	 * The key is consumed whenever history allows going back, even with no callback; this method
	 * never calls goBack itself, leaving that to onBack.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK && canGoBack())
		{
			if (callback != null)
			{
				callback.onBack();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Modes -1 and 2 are WebSettings.LOAD_DEFAULT and LOAD_NO_CACHE; a null model throws here.
	 */
	public void setWebViewModel(WebViewModel pWebViewModel)
	{
		this.webViewModel = pWebViewModel;
		if(webViewModel.isSupportCache)
		{
			getSettings().setCacheMode(-1);
		}
		else
		{
			getSettings().setCacheMode(2);
		}
	}
	
	/**
	 * Below API 17 the object is only recorded and reaches the page on the next page start, page
	 * finish or title event.
	 */
	@Override
	public void addJavascriptInterface(Object object, String name)
	{
		if (TextUtils.isEmpty(name))
		{
			return;
		}
		if (isApi17OrAbove())
		{
			super.addJavascriptInterface(object, name);
		}
		else
		{
			jsInterfaces.put(name, object);
		}
	}
	
	public void addJavascriptInterfaceDirect(Object object, String name)
	{
		super.addJavascriptInterface(object, name);
	}
	
	/**
	 * Below API 17 the object is dropped and a rebuilt script loaded; a window object already
	 * defined in the page remains, because the script skips existing names.
	 */
	@Override
	public void removeJavascriptInterface(String name)
	{
		if (isApi17OrAbove())
		{
			super.removeJavascriptInterface(name);
		}
		else
		{
			if (isApi11OrAbove())
				super.removeJavascriptInterface(name);
			jsInterfaces.remove(name);
			injectionUrl = null;
			reloadJsInterfaces();
		}
	}
	
	private boolean shouldUseLegacyBridge()
	{
		return isApi11OrAbove() && !isApi17OrAbove();
	}

	private boolean isApi11OrAbove()
	{
		return Build.VERSION.SDK_INT >= 11;
	}
	
	private boolean isApi17OrAbove()
	{
		return Build.VERSION.SDK_INT >= 17;
	}
	public String getWebViewCommonParams()
	{
		String params = "";
		RequestParams requestParams = getWebViewDidiParam();
		if (requestParams != null)
			params = requestParams.toParamString();
		return params;
	}

	/**
	 * Builds a fresh object per call: customParams first, then addBaseParams.
	 */
	public RequestParams getWebViewDidiParam()
	{
		RequestParams requestData = new RequestParams();
		HashMap<String, Object> params = customParams;
		if (params != null && !params.isEmpty())
		{
			requestData.putParams(params);
		}
		requestData.addBaseParams();
		return requestData;
	}

	/**
	 * Null or empty maps are ignored; existing keys take the new values.
	 */
	public void addCustomParams(HashMap<String, Object> params)
	{
		if (params != null && !params.isEmpty())
			customParams.putAll(params);
	}

	
	static final String PROMPT_PRIFIX = "MyApp:";
	/**
	 * Example: MyApp:{"obj":"bridge","func":"show","args":["hi",2]} calls show("hi", 2) on the
	 * object registered as bridge. Every tagged message returns true so no platform dialog
	 * appears; bad JSON or a missing args array cancels the result.
	 */
	private boolean handleJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
	{
		if (message.startsWith(PROMPT_PRIFIX))
		{
			String json = message.substring(PROMPT_PRIFIX.length());
			try
			{
				JSONObject jObj = new JSONObject(json);
				String objName = jObj.getString("obj");
				String function = jObj.getString("func");
				
				JSONArray jArgs = jObj.getJSONArray("args");
				// Empty args stay null, which getMethod and invoke treat as no parameters.
				Object[] args = null;
				if (jArgs != null)
				{
					int length = jArgs.length();
					if (length > 0)
					{
						args = new Object[length];
						for (int i = 0; i < length; i++)
						{
							args[i] = jArgs.get(i);
						}
					}
				}
				
				invokeJsMethod(result, objName, function, args);
				return true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			result.cancel();
			return true;
		}
		return false;
	}
	
	/**
	 * Unknown objects, Object method names and any lookup or invocation failure cancel the result,
	 * so the page's prompt call returns null.
	 */
	private boolean invokeJsMethod(JsPromptResult result, String objName, String methodName, Object[] args)
	{
		Object obj = jsInterfaces.get(objName);
		if (obj == null || isExcludedMethod(methodName))
		{
			result.cancel();
			return false;
		}
		Class<?> clazz = obj.getClass();
		Class<?>[] paramTypes = null;
		int paramCount = (args != null) ? args.length : 0;
		if (paramCount > 0)
		{
			paramTypes = new Class[paramCount];
			for (int i = 0; i < paramCount; i++)
			{
				paramTypes[i] = getParamType(args[i]);
			}
		}
		
		boolean invoked = true;
		try
		{
			Method method = clazz.getMethod(methodName, paramTypes);
			if (method.getDeclaringClass() == Object.class)
			{
				throw new NoSuchMethodException(methodName);
			}
			Object ret = method.invoke(obj, args);
			// invoke returns null for void methods, so void and null results both confirm an empty
			// string.
			boolean isVoidReturn = ret == null || ret.getClass() == void.class;
			result.confirm(isVoidReturn ? "" : ret.toString());
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
			invoked = false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			invoked = false;
		}
		
		if (!invoked)
			result.cancel();
		return invoked;
	}
	
	/**
	 * For args ["hi", 2, true] the lookup is (String, int, boolean); other JSON types such as
	 * Double are looked up as String.
	 */
	private Class<?> getParamType(Object object)
	{
		Class<?> type = object.getClass();
		if (type == Integer.class)
			return int.class;
		else if (type == Boolean.class)
			return boolean.class;
		else
			return String.class;
	}
	
	/**
	 * Checked both when invoking and when generating the script, so these names are neither
	 * exposed nor callable.
	 */
	private static final String[] OBJECT_METHOD_NAMES = new String[] { "getClass", "hashCode", "notify", "notifyAll", "equals", "toString", "wait" };
	private boolean isExcludedMethod(String name)
	{
		for (String method : OBJECT_METHOD_NAMES)
		{
			if (method.equals(name))
				return true;
		}
		return false;
	}
	
	/**
	 * Reuses the cached script; otherwise builds and caches one, loading nothing when no object is
	 * registered.
	 */
	private void reloadJsInterfaces()
	{
		if (!TextUtils.isEmpty(injectionUrl))
			loadInjectionUrl();
		else
		{
			String url = buildInjectionScript();
			if (!TextUtils.isEmpty(url))
			{
				injectionUrl = url;
				loadInjectionUrl();
			}
		}
	}

	private void refreshJsInterfaces(WebView view)
	{
		if (view instanceof CommonWebViewEx)
			reloadJsInterfaces();
	}
	
	private void loadInjectionUrl()
	{
		loadUrl(injectionUrl);
	}
	
	/**
	 * For an object bridge with public void show(String, int) the script becomes
	 * javascript:(function
	 * JsAddJavascriptInterface_(){if(typeof(window.bridge)!='undefined'){...}else
	 * {window.bridge={show:function(arg0,arg1)
	 * {prompt('MyApp:'+JSON.stringify({obj:'bridge',func:'show',args:[arg0,arg1]}));}, };}})().
	 */
	private String buildInjectionScript()
	{
		if (jsInterfaces.size() == 0)
		{
			injectionUrl = null;
			return null;
		}
		
		Iterator<Map.Entry<String, Object>> iterator = jsInterfaces.entrySet().iterator();
		StringBuilder script = new StringBuilder();
		script.append("javascript:(function JsAddJavascriptInterface_(){");
		try
		{
			while (iterator.hasNext())
			{
				Map.Entry<String, Object> entry = iterator.next();
				appendInterfaceScript(entry.getKey(), entry.getValue(), script);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		script.append("})()");
		return script.toString();
	}
	

	private void appendInterfaceScript(String objName, Object object, StringBuilder sb)
	{
		if (TextUtils.isEmpty(objName) || object == null || sb == null)
			return;
		Class<?> clazz = object.getClass();
		// Existing names are only logged, so reinjection on every page event never redefines them.
		sb.append("if(typeof(window." + objName + ")!='undefined'){");
		sb.append("    console.log('window." + objName + "_js_interface_name is exist!!');");
		sb.append("}else {");
		sb.append("    window." + objName + "={");
		
		// Includes inherited public methods; overloads share one property key, and the last one
		// listed wins.
		Method[] methods = clazz.getMethods();
		for (Method method : methods)
		{
			String name = method.getName();
			if (isExcludedMethod(name))
				continue;
			sb.append("        " + name + ":function(");
			int count = method.getParameterTypes().length;
			if (count > 0)
			{
				for (int j = 0; j < count - 1; j++)
				{
					sb.append("arg" + j + ",");
				}
				sb.append("arg" + (count - 1));
			}
			sb.append(") {");

			// Non-void stubs return prompt's value: the string passed to confirm, or null after
			// cancel.
			if (method.getReturnType() != void.class)
			{
				sb.append("            return ");
				sb.append("prompt('" + PROMPT_PRIFIX + "'+");
			}
			else
			{
				sb.append("            prompt('" + PROMPT_PRIFIX + "'+");
			}
			sb.append("JSON.stringify({");
			sb.append("obj" + ":'" + objName + "',");
			sb.append("func" + ":'" + name + "',");
			sb.append("args" + ":[");
			if (count > 0)
			{
				for (int j = 0; j < count - 1; j++)
				{
					sb.append("arg" + j + ",");
				}
				sb.append("arg" + (count - 1));
			}
			sb.append("]})");
            sb.append(");");

			sb.append("        }, ");
		}
		sb.append("    };");
		sb.append("}");
	}
	
	/**
	 * Reinjects the bridge at page start and finish, since each new page begins with a fresh
	 * window object.
	 */
	private class PageClient extends WebViewClient {
	
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			DebugLog.log("CommonWebViewExt", "onPageStarted", "url="+url);
			refreshJsInterfaces(view);
			super.onPageStarted(view, url, favicon);
			if (callback != null)
			{
				callback.onPageStarted3(view, url, favicon);
			}
		}
		
		@Override
		public void onPageFinished(WebView view, String url)
		{
			DebugLog.log("CommonWebViewExt", "onPageFinished", "url="+url);
			refreshJsInterfaces(view);
			super.onPageFinished(view, url);
			getSettings().setBlockNetworkImage(false);
			if (callback != null)
			{
				callback.onPageFinished3(view, url);
			}
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			DebugLog.log("CommonWebViewExt", "shouldOverrideUrlLoading", "url="+url);
			// Any URL containing .apk goes to ACTION_VIEW and tel: URLs to the dialer, and
			// returning true stops the WebView loading them; other URLs are reported to
			// onUrlOverride and loaded normally.
			if(url.contains(".apk"))
			{
			  	Uri uri = Uri.parse(url);
			  	Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			  	context.startActivity(intent);
			}
			else if (url.startsWith("tel:"))
			{
			    Intent intent = new Intent();
			    intent.setAction(Intent.ACTION_DIAL);
			    intent.setData(Uri.parse(url));
			    getContext().startActivity(intent);
			}
			else
			{
				if (callback != null)
				{
					callback.onUrlOverride(view, url);
				}
				return false;
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl)
		{
			DebugLog.log("CommonWebViewExt", "onReceivedError", "errorCode=" + errorCode + "description=" + description + "failingUrl=" + failingUrl);
			if (callback != null)
			{
				callback.onReceivedError3(view, errorCode, description, failingUrl);
			}
		}
		
		
	}
	
	private class ChromeClient extends WebChromeClient
	{
		/**
		 * Untagged prompts, or any prompt when the view is not a CommonWebViewEx, get default
		 * handling.
		 */
		@Override
		final public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
		{
			if (view instanceof CommonWebViewEx)
			{
				if (handleJsPrompt(view, url, message, defaultValue, result))
					return true;
			}
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
		
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return showAlert(view.getContext(), "", message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}
		
		/**
		 * Confirms right after showing the dialog, so the page's alert returns without waiting;
		 * title is unused.
		 */
		private boolean showAlert(Context context,
				String title,
				String message,
				final JsResult result)
		{
			DialogHelper.show(message, context.getResources().getString(R.string.me_known), false, null);
			result.confirm();
			return true;
		}
		
		/**
		 * Title events also reinject the bridge before the callback runs.
		 */
		@Override
		public final void onReceivedTitle(WebView view, String title)
		{
			refreshJsInterfaces(view);
			if (callback != null)
			{
				callback.onReceivedTitle3(view, title);
			}
		}
	}
}
