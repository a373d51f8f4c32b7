/*
 * Builds the rule component from a presenter and a view. The presenter depends on the scene id in
 * the ComponentContext; the view is always a RuleView.
 */
package com.didi.es.comp.compRule;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compRule.presenter.InstitutionRulePresenter;
import com.didi.es.comp.compRule.presenter.OrderRulePresenter;
import com.didi.es.comp.compRule.view.RuleView;

public class RuleComponent extends BaseComponent {
  @Override
  protected IPresenter createPresenter(ComponentContext context) {
    return createRulePresenter(context);
  }

  @Override
  protected IView createView(ComponentContext context, ViewGroup parentView) {
    return createRuleView(context, parentView);
  }

  /**
   * Protected so a subclass can pick a different presenter for the same view.
   */
  protected RuleContract.RulePresenter createRulePresenter(ComponentContext context) {
    // Scene 10030 gets InstitutionRulePresenter; any other id, for example 10001, gets
    // OrderRulePresenter.
    if(context.sceneId == 10030){
      return new InstitutionRulePresenter(context);
    }else{
      return new OrderRulePresenter(context);
    }
  }

  protected RuleContract.RuleView2 createRuleView(ComponentContext context, ViewGroup parentView) {
    return new RuleView(context);
  }

}
