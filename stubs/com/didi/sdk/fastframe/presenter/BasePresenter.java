// Stand-in for com.didi.sdk.fastframe.presenter.BasePresenter, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.fastframe.presenter;

import android.content.Context;

import com.didi.sdk.fastframe.model.IModel;
import com.didi.sdk.fastframe.view.IView;

/**
 * Base of the fast frame's presenters: keeps the screen and makes the models, each with the context.
 */
public class BasePresenter implements IPresenter {

    /** Whether presenters load canned data instead of asking the server. */
    public static boolean IS_MOCK = false;

    protected Context context;
    protected IView iView;

    public BasePresenter(Context context, IView view) {
        this.context = context;
        this.iView = view;
    }

    /** A new model of the given class, made with its (Context) constructor. */
    protected <T extends IModel> T getModel(Context context, Class<T> modelClass) {
        try {
            return modelClass.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no model " + modelClass.getName(), e);
        }
    }
}
