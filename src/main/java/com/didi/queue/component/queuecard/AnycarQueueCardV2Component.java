/*
 * Chooses the presenter, view and model for a queue card from the params' bizType. Each framework
 * hook calls a create method, which wraps its arguments in an AspectJ join point and hands them to
 * a static around method. An empty bizType yields the member benefit presenter and view and the
 * lineup guide model. Any other value, null included, proceeds to the queue card defaults, and a
 * failure there, or a join point without arguments, gives null.
 */
package com.didi.queue.component.queuecard;

import android.view.ViewGroup;

import com.didi.component.ComponentAspect;
import com.didi.component.virtual.VirtualComponentParams;
import com.didi.component.virtual.VirtualModel;
import com.didi.component.virtual.VirtualPresenter;
import com.didi.component.virtual.VirtualView;
import com.didi.es.comp.compLineupV2.model.LineupGuideProvider;
import com.didi.es.comp.compLineupV2.presenter.AnycarMemberBenefitPresenter;
import com.didi.es.comp.compLineupV2.view.AnycarMemberBenefitView;
import com.didi.queue.component.queuecard.model.QueueCardV2Model;
import com.didi.queue.component.queuecard.presenter.AbsQueueCardV2Presenter;
import com.didi.queue.component.queuecard.presenter.QueueCardV2Presenter;
import com.didi.queue.component.queuecard.view.IQueueCardV2View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AnycarQueueCardV2Component extends AbsQueueCardV2Component {
    /**
     * Join point descriptors shared by all instances, null until the static block runs
     * initPointcuts once at class initialization; each create method reads one of them.
     */
    private static JoinPoint.StaticPart presenterPoint = null;
    private static JoinPoint.StaticPart modelPoint = null;
    private static JoinPoint.StaticPart viewPoint = null;

    static {
        AnycarQueueCardV2Component.initPointcuts();
    }

    private static void initPointcuts() {
        Factory factory = new Factory("AnycarQueueCardV2Component.java", AnycarQueueCardV2Component.class);
        // Each descriptor records a method-execution of an onCreate hook with its parameter types
        // and names and the queue card return type; two parameters are joined with a colon, as for
        // the view.
        presenterPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreatePresenter", "com.didi.queue.component.queuecard.AnycarQueueCardV2Component", "com.didi.component.virtual.VirtualComponentParams", "params", "", "com.didi.queue.component.queuecard.presenter.AbsQueueCardV2Presenter"), 19);
        modelPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateModel", "com.didi.queue.component.queuecard.AnycarQueueCardV2Component", "com.didi.component.virtual.VirtualComponentParams", "params", "", "com.didi.queue.component.queuecard.model.QueueCardV2Model"), 24);
        viewPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.didi.queue.component.queuecard.AnycarQueueCardV2Component", "com.didi.component.virtual.VirtualComponentParams:android.view.ViewGroup", "params:container", "", "com.didi.queue.component.queuecard.view.IQueueCardV2View"), 29);

    }

    @Override
    public IQueueCardV2View createView(VirtualComponentParams params, ViewGroup container) {
        // A fresh join point per call carries this component as both this and target plus the
        // call's arguments, which the around method reads back through getArgs.
        JoinPoint makeJP = Factory.makeJP(viewPoint, this, this, params, container);
        // Whatever the around method returns must implement IQueueCardV2View, or this cast throws
        // ClassCastException; a null result passes through.
        return (IQueueCardV2View) AnycarQueueCardV2Component.aroundCreateView(this, params, container, makeJP, ComponentAspect.aspectOf(), (ProceedingJoinPoint) makeJP);
    }

    @Override
    public AbsQueueCardV2Presenter createPresenter(VirtualComponentParams params) {
        JoinPoint makeJP = Factory.makeJP(presenterPoint, this, this, params);
        return (AbsQueueCardV2Presenter) AnycarQueueCardV2Component.aroundCreatePresenter(this, params, makeJP, ComponentAspect.aspectOf(), (ProceedingJoinPoint) makeJP);
    }

    public QueueCardV2Model createModel(VirtualComponentParams params) {
        JoinPoint makeJP = Factory.makeJP(modelPoint, this, this, params);
        // As with the view, the around method's result, including the guide model, must be a
        // QueueCardV2Model or null, or the cast fails.
        return (QueueCardV2Model) AnycarQueueCardV2Component.aroundCreateModel(this, params, makeJP, ComponentAspect.aspectOf(), (ProceedingJoinPoint) makeJP);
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
        return createModel(params);
    }

    private static final AbsQueueCardV2Presenter proceedCreatePresenter(AnycarQueueCardV2Component anycarQueueCardV2Component, VirtualComponentParams virtualComponentParams, JoinPoint joinPoint) {
        return new QueueCardV2Presenter(virtualComponentParams);
    }

    private static final QueueCardV2Model proceedCreateModel(AnycarQueueCardV2Component anycarQueueCardV2Component, VirtualComponentParams virtualComponentParams, JoinPoint joinPoint) {
        // Static code cannot call super, so the inherited onCreateModel is reached through
        // superCreateModel and its result is cast to QueueCardV2Model.
        return (QueueCardV2Model) anycarQueueCardV2Component.superCreateModel(virtualComponentParams);
    }

    private static final IQueueCardV2View proceedCreateView(AnycarQueueCardV2Component anycarQueueCardV2Component, VirtualComponentParams virtualComponentParams, ViewGroup linearLayout, JoinPoint joinPoint) {
        // Goes through superCreateView to reach AbsQueueCardV2Component.createView, because
        // calling createView here would re-enter the override and loop back into the advice.
        return anycarQueueCardV2Component.superCreateView(virtualComponentParams, linearLayout);
    }

    /**
     * Around advice: an empty bizType gets the member benefit presenter, anything else proceeds.
     */
    private static final Object aroundCreatePresenter(AnycarQueueCardV2Component anycarQueueCardV2Component, VirtualComponentParams virtualComponentParams, JoinPoint joinPoint, ComponentAspect componentAspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object [] argValues = proceedingJoinPoint.getArgs();
        // With no argument array there is no bizType to test, so the hook yields null instead of a
        // presenter.
        if (argValues == null) {
            return null;
        }
        VirtualComponentParams argParams = (VirtualComponentParams) argValues[0];
        // Only the exact empty string takes this branch; a null bizType falls through to the
        // default, since equals is called on the literal.
        if ("".equals(argParams.bizType)) {
            return new AnycarMemberBenefitPresenter(argParams);
        }
        try {
            // Proceeds with the method's own params, the same object read from the join point
            // above; any Throwable from building the default presenter is printed and turned into
            // null.
            return AnycarQueueCardV2Component.proceedCreatePresenter(anycarQueueCardV2Component, virtualComponentParams, proceedingJoinPoint);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Around advice: an empty bizType gets the member benefit view, anything else proceeds.
     */
    private static final Object aroundCreateView(AnycarQueueCardV2Component anycarQueueCardV2Component, VirtualComponentParams virtualComponentParams, ViewGroup linearLayout, JoinPoint joinPoint, ComponentAspect componentAspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object [] argValues = proceedingJoinPoint.getArgs();
        if (argValues == null) {
            return null;
        }
        VirtualComponentParams argParams = (VirtualComponentParams) argValues[0];
        // The second join point argument is the ViewGroup given to createView, and the member
        // benefit view receives it together with the params.
        ViewGroup containerView = (ViewGroup) argValues[1];
        if ("".equals(argParams.bizType)) {
            return new AnycarMemberBenefitView(argParams, containerView);
        }
        try {
            // Default path: the inherited QueueCardV2View built from the params' context; the
            // container is passed along but the base createView does not read it.
            return AnycarQueueCardV2Component.proceedCreateView(anycarQueueCardV2Component, virtualComponentParams, linearLayout, proceedingJoinPoint);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Around advice: an empty bizType gets the guide provider model, anything else proceeds.
     */
    private static final Object aroundCreateModel(AnycarQueueCardV2Component anycarQueueCardV2Component, VirtualComponentParams virtualComponentParams, JoinPoint joinPoint, ComponentAspect componentAspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object [] argValues = proceedingJoinPoint.getArgs();
        if (argValues == null) {
            return null;
        }
        VirtualComponentParams argParams = (VirtualComponentParams) argValues[0];
        // Same empty-string test as for the presenter and view, so for equal params all three
        // parts of one card come from the same branch.
        if ("".equals(argParams.bizType)) {
            return new LineupGuideProvider(argParams);
        }
        try {
            return AnycarQueueCardV2Component.proceedCreateModel(anycarQueueCardV2Component, virtualComponentParams, proceedingJoinPoint);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    private VirtualModel superCreateModel(VirtualComponentParams params) {
        // Exposes the inherited onCreateModel, bypassing this class's override, so the static
        // proceed method can reach it without recursion.
        return super.onCreateModel(params);
    }

    private IQueueCardV2View superCreateView(VirtualComponentParams params, ViewGroup container) {
        return super.createView(params, container);
    }

}
