/*
 * Picks the presenter, view and model for a queue card from two params fields. When bizType is
 * exactly the empty string and orderId is 1005, 10055 or 10001, the lineup presenter, view and
 * info model are built; every other combination proceeds to the queue card defaults. Each
 * framework hook forwards to a create method that packs its arguments into an AspectJ join point
 * for a static around method. That method reads the arguments back and either returns the lineup
 * object or calls a proceed method. A join point without arguments yields null.
 */
package com.didi.queue.component.queuecard;

import android.view.ViewGroup;

import com.didi.component.ComponentAspect;
import com.didi.component.virtual.VirtualComponentParams;
import com.didi.component.virtual.VirtualModel;
import com.didi.component.virtual.VirtualPresenter;
import com.didi.component.virtual.VirtualView;
import com.didi.es.comp.compLineupV2.model.LineupInfoProvider;
import com.didi.es.comp.compLineupV2.presenter.LineupV2Presenter;
import com.didi.es.comp.compLineupV2.view.LineupV2View;
import com.didi.queue.component.queuecard.model.QueueCardV2Model;
import com.didi.queue.component.queuecard.presenter.AbsQueueCardV2Presenter;
import com.didi.queue.component.queuecard.presenter.QueueCardV2Presenter;
import com.didi.queue.component.queuecard.view.IQueueCardV2View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BaseQueueCardV2Component extends AbsQueueCardV2Component {
    /**
     * Static join point descriptors for the three hooks, set once by the static block when the
     * class initializes and read by every create call afterwards.
     */
    private static JoinPoint.StaticPart presenterPoint = null;
    private static JoinPoint.StaticPart modelPoint = null;
    private static JoinPoint.StaticPart viewPoint = null;

    static {
        BaseQueueCardV2Component.initPointcuts();
    }

    private static void initPointcuts() {
        Factory factory = new Factory("BaseQueueCardV2Component.java", BaseQueueCardV2Component.class);
        // Each descriptor names a method-execution of an onCreate hook of this class, with its
        // parameter types, names and queue card return type, as the static part of every join
        // point made below.
        presenterPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreatePresenter", "com.didi.queue.component.queuecard.BaseQueueCardV2Component", "com.didi.component.virtual.VirtualComponentParams", "params", "", "com.didi.queue.component.queuecard.presenter.AbsQueueCardV2Presenter"), 19);
        modelPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateModel", "com.didi.queue.component.queuecard.BaseQueueCardV2Component", "com.didi.component.virtual.VirtualComponentParams", "params", "", "com.didi.queue.component.queuecard.model.QueueCardV2Model"), 24);
        viewPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.didi.queue.component.queuecard.BaseQueueCardV2Component", "com.didi.component.virtual.VirtualComponentParams:android.view.ViewGroup", "params:container", "", "com.didi.queue.component.queuecard.view.IQueueCardV2View"), 29);

    }

    @Override
    public IQueueCardV2View createView(VirtualComponentParams params, ViewGroup container) {
        // Packs this component, as both this and target, and the call's arguments into a new join
        // point for each call.
        JoinPoint makeJP = Factory.makeJP(viewPoint, this, this, params, container);
        // The advice result is cast back to IQueueCardV2View, so the lineup view on the matching
        // path must implement it; a null result passes through.
        return (IQueueCardV2View) BaseQueueCardV2Component.aroundCreateView(this, params, container, makeJP, ComponentAspect.aspectOf(), (ProceedingJoinPoint) makeJP);
    }

    @Override
    public AbsQueueCardV2Presenter createPresenter(VirtualComponentParams params) {
        JoinPoint makeJP = Factory.makeJP(presenterPoint, this, this, params);
        return (AbsQueueCardV2Presenter) BaseQueueCardV2Component.aroundCreatePresenter(this, params, makeJP, ComponentAspect.aspectOf(), (ProceedingJoinPoint) makeJP);
    }

    public QueueCardV2Model createModel(VirtualComponentParams params) {
        JoinPoint makeJP = Factory.makeJP(modelPoint, this, this, params);
        // Model results, the lineup info model included, are cast to QueueCardV2Model the same
        // way.
        return (QueueCardV2Model) BaseQueueCardV2Component.aroundCreateModel(this, params, makeJP, ComponentAspect.aspectOf(), (ProceedingJoinPoint) makeJP);
    }

    @Override
    public VirtualPresenter onCreatePresenter(VirtualComponentParams params) {
        return createPresenter(params);
    }

    @Override
    public VirtualView onCreateView(VirtualComponentParams params, ViewGroup container) {
        return createView(params, container);
    }

    @Override
    public VirtualModel onCreateModel(VirtualComponentParams params) {
        // Routing the model hook through createModel lets the bizType and orderId test pick models
        // too.
        return createModel(params);
    }

    private static final AbsQueueCardV2Presenter proceedCreatePresenter(BaseQueueCardV2Component baseQueueCardV2Component, VirtualComponentParams virtualComponentParams, JoinPoint joinPoint) {
        return new QueueCardV2Presenter(virtualComponentParams);
    }

    private static final QueueCardV2Model proceedCreateModel(BaseQueueCardV2Component baseQueueCardV2Component, VirtualComponentParams virtualComponentParams, JoinPoint joinPoint) {
        // Static code cannot call super, so the inherited onCreateModel is reached through
        // superCreateModel and its result is cast to the queue card model type.
        return (QueueCardV2Model) baseQueueCardV2Component.superCreateModel(virtualComponentParams);
    }

    private static final IQueueCardV2View proceedCreateView(BaseQueueCardV2Component baseQueueCardV2Component, VirtualComponentParams virtualComponentParams, ViewGroup linearLayout, JoinPoint joinPoint) {
        // Calls the inherited createView, which builds a QueueCardV2View from the params' context;
        // calling createView directly would re-enter this class's override and its advice.
        return baseQueueCardV2Component.superCreateView(virtualComponentParams, linearLayout);
    }

    /**
     * Around advice: an empty bizType with id 1005, 10055 or 10001 gets the lineup presenter, anything else proceeds.
     */
    private static final Object aroundCreatePresenter(BaseQueueCardV2Component baseQueueCardV2Component, VirtualComponentParams virtualComponentParams, JoinPoint joinPoint, ComponentAspect componentAspect, ProceedingJoinPoint proceedingJoinPoint) {

        Object[] argValues = proceedingJoinPoint.getArgs();
        // Without an argument array there are no params to test, so no presenter is made.
        if (argValues == null) {
            return null;
        }
        VirtualComponentParams argParams = (VirtualComponentParams) argValues[0];
        // Example: bizType "" with orderId 10055 returns a lineup presenter, while bizType "" with
        // orderId 2000, or a non-empty or null bizType with orderId 1005, reaches the default
        // below.
        if ("".equals(argParams.bizType)) {
            // The three id checks are independent and return the same type, so their order does
            // not change the result; an id matching none leaves this block.
            if (1005 == argParams.orderId) {
                return new LineupV2Presenter(argParams);
            }
            if (10055 == argParams.orderId) {
                return new LineupV2Presenter(argParams);
            }
            if (10001 == argParams.orderId) {
                return new LineupV2Presenter(argParams);
            }

        }
        try {
            // The default presenter is built from the method's params, the same object read from
            // the join point; any Throwable is printed and becomes null.
            return BaseQueueCardV2Component.proceedCreatePresenter(baseQueueCardV2Component, virtualComponentParams, proceedingJoinPoint);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Around advice: an empty bizType with id 1005, 10055 or 10001 gets the lineup view, anything else proceeds.
     */
    private static final Object aroundCreateView(BaseQueueCardV2Component baseQueueCardV2Component, VirtualComponentParams virtualComponentParams, ViewGroup linearLayout, JoinPoint joinPoint, ComponentAspect componentAspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object[] argValues = proceedingJoinPoint.getArgs();
        if (argValues == null) {
            return null;
        }
        VirtualComponentParams argParams = (VirtualComponentParams) argValues[0];
        // The second join point argument is the container given to createView; only the lineup
        // view receives it, and the default view does not read it.
        ViewGroup queueCardV2View = (ViewGroup) argValues[1];
        if ("".equals(argParams.bizType)) {
            if (1005 == argParams.orderId) {
                return new LineupV2View(argParams, queueCardV2View);
            }
            if (10055 == argParams.orderId) {
                return new LineupV2View(argParams, queueCardV2View);
            }
            if (10001 == argParams.orderId) {
                return new LineupV2View(argParams, queueCardV2View);
            }
        }
        try {
            // A failure on the default view path is printed and yields null.
            return BaseQueueCardV2Component.proceedCreateView(baseQueueCardV2Component, virtualComponentParams, linearLayout, proceedingJoinPoint);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Around advice: an empty bizType with id 1005, 10055 or 10001 gets the lineup info model, anything else proceeds.
     */
    private static final Object aroundCreateModel(BaseQueueCardV2Component baseQueueCardV2Component, VirtualComponentParams virtualComponentParams, JoinPoint joinPoint, ComponentAspect componentAspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object[] argValues = proceedingJoinPoint.getArgs();
        if (argValues == null) {
            return null;
        }
        VirtualComponentParams argParams = (VirtualComponentParams) argValues[0];
        // Same id set as the presenter and view checks, so for equal params all three parts of one
        // card come from one branch; adding an id means changing all three advice methods.
        if ("".equals(argParams.bizType)) {
            if (1005 == argParams.orderId) {
                return new LineupInfoProvider(argParams);
            }
            if (10055 == argParams.orderId) {
                return new LineupInfoProvider(argParams);
            }
            if (10001 == argParams.orderId) {
                return new LineupInfoProvider(argParams);
            }

        }
        try {
            // A failure on the default model path is printed and yields null.
            return BaseQueueCardV2Component.proceedCreateModel(baseQueueCardV2Component, virtualComponentParams, proceedingJoinPoint);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    private VirtualModel superCreateModel(VirtualComponentParams params) {
        // Exposes the inherited onCreateModel, skipping this class's override, for the static
        // proceed method.
        return super.onCreateModel(params);
    }

    private IQueueCardV2View superCreateView(VirtualComponentParams params, ViewGroup container) {
        return super.createView(params, container);
    }

}
