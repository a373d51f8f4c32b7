// Stand-in for the page component framework's presenter: a component's (or, as a PresenterGroup, a
// page's) logic. It gets its view bound, hears the component's and the page's lifecycle through the
// hooks below (each under all the names subclasses use), publishes and subscribes to events,
// navigates between the pages that PAGE_MAP names, and starts activities whose results come back
// to it with its own request codes.
package com.didi.component.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.component.core.event.BaseEventPublisher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class IPresenter<V extends ComponentView> {
    private static final String TAG = "IPresenter";

    /** Page id to page fragment class, filled by the app's registries; PAGE_CLASSES is the same map. */
    public static final Map<Integer, Class<?>> PAGE_MAP = new ConcurrentHashMap<>();
    public static final Map<Integer, Class<?>> PAGE_CLASSES = PAGE_MAP;

    private static final AtomicInteger NEXT_INDEX = new AtomicInteger();

    /** Where a back request came from. */
    public enum BackType {
        TopLeft, BackKey
    }

    /** The Android context; mContext, mHost and c_3 are the same. */
    protected Context context;
    protected Context mContext;
    protected Context mHost;
    protected Context c_3;
    /** The bound view; mView, e_3 and boundView are the same view under other names. */
    protected V view;
    protected V mView;
    protected V e_3;
    protected V boundView;
    /** Whether the presenter is added (between onAdd and onRemove). */
    protected boolean f_3;
    /** Set once the component is removed; replies that come later find it set. */
    protected boolean removed;

    private ComponentContext componentContext;
    private Fragment hostFragment;
    private IPresenter<?> parent;
    private final List<IPresenter<?>> children = new ArrayList<>();
    private final List<Object[]> subscriptions = new ArrayList<>();
    /** The arguments the presenter was added with. */
    private Bundle arguments;
    /** 1..255: the high byte of this presenter's request codes. */
    private final int index = NEXT_INDEX.getAndIncrement() % 255 + 1;

    public IPresenter(Context context) {
        this.context = context;
        this.mContext = context;
        this.mHost = context;
        this.c_3 = context;
    }

    public IPresenter(ComponentParams params) {
        this(params == null ? null : params.androidContext());
        if (params instanceof ComponentContext) {
            componentContext = (ComponentContext) params;
        }
    }

    // ---- view ----

    public void setIView(V view) {
        this.view = view;
        this.mView = view;
        this.e_3 = view;
        this.boundView = view;
    }

    public V getView() {
        return view;
    }

    public String getTag() {
        return getClass().getSimpleName();
    }

    public Resources getResources() {
        return context.getResources();
    }

    // ---- host ----

    /** Sets the page fragment that hosts this presenter and, unless they have their own, its children. */
    public void setHostFragment(Fragment fragment) {
        hostFragment = fragment;
    }

    public Fragment getHostFragment() {
        if (hostFragment != null) {
            return hostFragment;
        }
        if (componentContext != null && componentContext.getFragment() != null) {
            return componentContext.getFragment();
        }
        return parent != null ? parent.getHostFragment() : null;
    }

    public Fragment getHost() {
        return getHostFragment();
    }

    public FragmentActivity getActivity() {
        Fragment host = getHostFragment();
        if (host != null && host.getActivity() != null) {
            return host.getActivity();
        }
        if (componentContext != null && componentContext.getActivity() != null) {
            return componentContext.getActivity();
        }
        return context instanceof FragmentActivity ? (FragmentActivity) context : null;
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public Context getOwner() {
        Activity activity = getActivity();
        return activity != null ? activity : context;
    }

    /** The page's presenter: the one this one is a child of, or itself. */
    public IPresenter<?> i() {
        return parent != null ? parent.i() : this;
    }

    // ---- children (a PresenterGroup's components, a group component's children) ----

    public void addChild(IPresenter<?> child) {
        if (child != null && !children.contains(child)) {
            children.add(child);
            child.parent = this;
        }
    }

    public void removeChild(IPresenter<?> child) {
        if (children.remove(child)) {
            child.parent = null;
        }
    }

    public List<IPresenter<?>> getChildren() {
        return new ArrayList<>(children);
    }

    // ---- lifecycle, driven by BaseComponent (add, remove) and by the page (the rest) ----

    /** The component is added: onAdd then a. */
    public void performAdd(Bundle arguments) {
        this.arguments = arguments;
        f_3 = true;
        removed = false;
        onAdd(arguments);
        a(arguments);
        onInit(arguments);
        initData(arguments);
        registerListeners(arguments);
        onAttach();
    }

    /** The component is removed: its children first, then onRemove and e; its subscriptions end. */
    public void performRemove() {
        for (IPresenter<?> child : getChildren()) {
            child.performRemove();
        }
        onDetach();
        unregisterListeners();
        onRemove();
        e();
        f_3 = false;
        removed = true;
        for (Object[] s : new ArrayList<>(subscriptions)) {
            unsubscribe((String) s[0], (BaseEventPublisher.OnEventListener<?>) s[1]);
        }
    }

    private boolean destroyed;

    /** Whether the page has destroyed this presenter. */
    protected boolean isDestroyed() {
        return destroyed;
    }

    public void performCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState);
        for (IPresenter<?> child : getChildren()) {
            child.performCreate(savedInstanceState);
        }
    }

    public void performStart() {
        syncTabState();
        onStart();
        onStart(arguments);
        onPageStart();
        for (IPresenter<?> child : getChildren()) {
            child.performStart();
        }
    }

    public void performResume() {
        onResume();
        onPageResume();
        c();
        for (IPresenter<?> child : getChildren()) {
            child.performResume();
        }
    }

    public void performPause() {
        for (IPresenter<?> child : getChildren()) {
            child.performPause();
        }
        onPause();
        onPagePause();
    }

    public void performStop() {
        for (IPresenter<?> child : getChildren()) {
            child.performStop();
        }
        onStop();
        onPageStop();
    }

    public void performDestroy() {
        for (IPresenter<?> child : getChildren()) {
            child.performDestroy();
        }
        destroyed = true;
        onDestroy();
        onPageDestroy();
    }

    /** The page is shown for the first time. */
    public void performShow() {
        onShow();
        for (IPresenter<?> child : getChildren()) {
            child.performShow();
        }
    }

    /** The page is shown again after another page over it went back, with that page's result. */
    public void performReturn(Bundle result) {
        onPageShow();
        onPageShow(result);
        onShow();
        onReturn(result);
        b(result);
        for (IPresenter<?> child : getChildren()) {
            child.performReturn(result);
        }
    }

    /** The page is covered by another page. */
    public void performLeave() {
        for (IPresenter<?> child : getChildren()) {
            child.performLeave();
        }
        onLeave();
        h();
        onPageHide();
        onHide();
    }

    /**
     * An activity result: a code from requestCodeForHost goes back to the presenter that made it,
     * as its own code; any other code goes to every presenter.
     */
    public boolean performActivityResult(int requestCode, int resultCode, Intent data) {
        int owner = requestCode >> 8;
        if (owner == 0 || owner == index) {
            int code = owner == 0 ? requestCode : requestCode & 0xFF;
            onActivityResult(code, resultCode, data);
            a(code, resultCode, data);
            onPageResult(code, resultCode, data);
            if (owner != 0) {
                return true;
            }
        }
        for (IPresenter<?> child : getChildren()) {
            if (child.performActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    /** The back key: true when a presenter took it. */
    public boolean performBackPressed() {
        for (IPresenter<?> child : getChildren()) {
            if (child.performBackPressed()) {
                return true;
            }
        }
        return handleBackPressed(BackType.BackKey);
    }

    protected void onAdd(Bundle arguments) {
    }

    /** The page starts over (a new order on the same page): presenters drop what they show. */
    protected void onReset() {
    }

    protected void a(Bundle arguments) {
    }

    protected void onInit(Bundle arguments) {
    }

    /** The component is added: it shows what the stores hold. */
    protected void initData(Bundle arguments) {
    }

    /** The page starts: the component follows the form's tab. */
    protected void syncTabState() {
    }

    protected void registerListeners(Bundle arguments) {
    }

    protected void unregisterListeners() {
    }

    protected void onRemove() {
    }

    protected void e() {
    }

    protected void onAttach() {
    }

    protected void onDetach() {
    }

    protected void onCreate(Bundle savedInstanceState) {
    }

    protected void onStart() {
    }

    /** The page starts: with the arguments the presenter was added with. */
    protected void onStart(Bundle arguments) {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    protected void onPageStart() {
    }

    protected void onPageResume() {
    }

    protected void c() {
    }

    protected void onPagePause() {
    }

    protected void onPageStop() {
    }

    protected void onPageDestroy() {
    }

    protected void onPageShow() {
    }

    protected void onPageShow(Bundle savedInstanceState) {
    }

    protected void onPageHide() {
    }

    protected void onShow() {
    }

    protected void onHide() {
    }

    protected void onReturn(Bundle result) {
    }

    protected void b(Bundle result) {
    }

    protected void onLeave() {
    }

    protected void h() {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }

    protected void onPageResult(int requestCode, int resultCode, Intent data) {
    }

    /** A result that a page opened from this one handed back. */
    protected void onPageResult(int requestCode, Bundle result) {
    }

    public void onPageResult(int requestCode, Bundle result, SubEvent subEvent) {
    }

    /** A page opened from this one asks for something: nothing by default. */
    public void onPageRequest(int requestCode, Bundle params) {
    }

    public int resolveCode(int requestCode) {
        return requestCodeForHost(requestCode);
    }

    /** Back: false lets the page handle it. */
    protected boolean handleBackPressed(BackType backType) {
        return a(backType);
    }

    /** Back, short-named: the same hook. */
    protected boolean a(BackType backType) {
        return false;
    }

    public void onBackPressed() {
    }

    /** A back request: goes back unless a presenter takes it. */
    public void b(BackType backType) {
        if (!handleBackPressed(backType)) {
            goBack();
        }
    }

    /** Called before the presenter's page goes back. */
    public void onPreGoBack() {
    }

    // ---- events ----

    protected void subscribe(String category, BaseEventPublisher.OnEventListener<?> listener) {
        subscriptions.add(new Object[]{category, listener});
        BaseEventPublisher.getPublisher().subscribe(category, listener);
    }

    protected void unsubscribe(String category, BaseEventPublisher.OnEventListener<?> listener) {
        for (int i = subscriptions.size() - 1; i >= 0; i--) {
            Object[] s = subscriptions.get(i);
            if (s[0].equals(category) && s[1] == listener) {
                subscriptions.remove(i);
            }
        }
        BaseEventPublisher.getPublisher().unsubscribe(category, listener);
    }

    /** Ends every subscription of this presenter to the category. */
    protected void unsubscribeAll(String category) {
        for (Object[] s : new ArrayList<>(subscriptions)) {
            if (s[0].equals(category)) {
                unsubscribe(category, (BaseEventPublisher.OnEventListener<?>) s[1]);
            }
        }
    }

    protected void subscribeEvent(String category, BaseEventPublisher.OnEventListener<?> listener) {
        subscribe(category, listener);
    }

    protected void unsubscribeEvent(String category, BaseEventPublisher.OnEventListener<?> listener) {
        unsubscribe(category, listener);
    }

    protected void registerEvent(String category, BaseEventPublisher.OnEventListener<?> listener) {
        subscribe(category, listener);
    }

    protected void unregisterEvent(String category, BaseEventPublisher.OnEventListener<?> listener) {
        unsubscribe(category, listener);
    }

    /** subscribe and unsubscribe under their short names. */
    protected void a(String category, BaseEventPublisher.OnEventListener<?> listener) {
        subscribe(category, listener);
    }

    protected void b(String category, BaseEventPublisher.OnEventListener<?> listener) {
        unsubscribe(category, listener);
    }

    public void doPublish(String category) {
        BaseEventPublisher.getPublisher().publish(category);
    }

    public void doPublish(String category, Object event) {
        BaseEventPublisher.getPublisher().publish(category, event);
    }

    public void publish(String category) {
        doPublish(category);
    }

    public void publish(String category, Object event) {
        doPublish(category, event);
    }

    public void publishEvent(String category) {
        doPublish(category);
    }

    public void dispatchEvent(String category) {
        doPublish(category);
    }

    public void publishEvent(String category, Object event) {
        doPublish(category, event);
    }

    public void publishData(String category, Object event) {
        doPublish(category, event);
    }

    public void publishEmptyEvent(String category) {
        doPublish(category);
    }

    public void sendEvent(String category) {
        doPublish(category);
    }

    public void sendEvent(String category, Object event) {
        doPublish(category, event);
    }

    public void post(String category) {
        doPublish(category);
    }

    /** publish under its short names. */
    public void a(String category, Object event) {
        doPublish(category, event);
    }

    public void b(String category) {
        doPublish(category);
    }

    // ---- request codes ----

    /** This presenter's code as the host passes it on: the result comes back here as the same code. */
    public int requestCodeForHost(int requestCode) {
        return index << 8 | requestCode & 0xFF;
    }

    public int requestCodeOf(int requestCode) {
        return requestCodeForHost(requestCode);
    }

    public int getRequestCode(int requestCode) {
        return requestCodeForHost(requestCode);
    }

    public int getHostRequestCode(int requestCode) {
        return requestCodeForHost(requestCode);
    }

    public int toHostRequestCode(int requestCode) {
        return requestCodeForHost(requestCode);
    }

    public int buildRequestCode(int requestCode) {
        return requestCodeForHost(requestCode);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        Fragment host = getHostFragment();
        if (host != null && host.isAdded()) {
            host.startActivityForResult(intent, requestCodeForHost(requestCode));
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivityForResult(intent, requestCodeForHost(requestCode));
        }
    }

    /** startActivity under its short name: from the host activity, else from the context. */
    public void a(Intent intent) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** startActivityForResult under its short name. */
    public void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    // ---- pages ----

    /**
     * Opens the page of the id over this presenter's page; with BUNDLE_KEY_REPLACE_PAGE in the
     * arguments, in its place and in that of the pages under it down to the flow's first page, which
     * leave the back stack in the same step (back from it goes to the first page, or out of the flow
     * when it replaced that one).
     */
    public void forward(int pageId, Bundle arguments, PageAnimation animation) {
        Class<?> pageClass = PAGE_MAP.get(pageId);
        Fragment host = getHostFragment();
        if (pageClass == null || host == null || !host.isAdded()) {
            Log.w(TAG, "can't open page " + pageId + ": " + (pageClass == null ? "not registered" : "no host page"));
            return;
        }
        Fragment page;
        try {
            page = (Fragment) pageClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("page " + pageId, e);
        }
        page.setArguments(arguments);
        FragmentManager fm = host.getParentFragmentManager();
        boolean inPlace = arguments != null && arguments.getBoolean("BUNDLE_KEY_REPLACE_PAGE");
        if (inPlace && fm.getBackStackEntryCount() > 0) {
            // Popped with the transaction below (both allow reordering): no page under this one shows in between.
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = fm.beginTransaction().setReorderingAllowed(true);
        if (animation != null) {
            transaction.setCustomAnimations(animation.enter, animation.exit, animation.popEnter, animation.popExit);
        }
        transaction.replace(host.getId(), page);
        if (!inPlace || fm.getBackStackEntryCount() > 0) {
            transaction.addToBackStack(String.valueOf(pageId));
        }
        transaction.commitAllowingStateLoss();
    }

    public void forward(int pageId, Bundle arguments) {
        forward(pageId, arguments, null);
    }

    /** forward under its short name. */
    public void a(int pageId, Bundle arguments) {
        forward(pageId, arguments, null);
    }

    public void forwardTo(int pageId, Bundle arguments) {
        forward(pageId, arguments, null);
    }

    public void forwardStory(int pageId, Bundle arguments) {
        forward(pageId, arguments, null);
    }

    public void navigate(int pageId, Bundle arguments) {
        forward(pageId, arguments, null);
    }

    public void navigateTo(int pageId, Bundle arguments) {
        forward(pageId, arguments, null);
    }

    public void openPage(int pageId, Bundle arguments) {
        forward(pageId, arguments, null);
    }

    public void startPage(int pageId, Bundle arguments, PageAnimation animation) {
        forward(pageId, arguments, animation);
    }

    public void startPage(int pageId, Bundle arguments) {
        forward(pageId, arguments, null);
    }

    public void forwardWithAnimation(int pageId, Bundle arguments, PageAnimation animation) {
        forward(pageId, arguments, animation);
    }

    public void startPageWithAnimation(int pageId, Bundle arguments, PageAnimation animation) {
        forward(pageId, arguments, animation);
    }

    /** Goes back to the previous page, or closes the activity on the first one. */
    public void goBack() {
        onPreGoBack();
        leavePage();
    }

    private void leavePage() {
        Fragment host = getHostFragment();
        if (host != null && host.isAdded()) {
            FragmentManager fm = host.getParentFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
                return;
            }
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    protected void j() {
        goBack();
    }

    /** Leaves the page; the presenters call it from their own onPreGoBack, so it doesn't run the hook again. */
    public void goBackPage() {
        leavePage();
    }

    /** Leaves the page without onPreGoBack, which may itself finish the page. */
    public void finishPage() {
        leavePage();
    }

    /** Goes back to the first page. */
    public void goBackHome() {
        onPreGoBack();
        Fragment host = getHostFragment();
        if (host != null && host.isAdded()) {
            FragmentManager fm = host.getParentFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }
}
