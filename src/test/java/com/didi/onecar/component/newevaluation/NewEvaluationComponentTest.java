package com.didi.onecar.component.newevaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentFactory;
import com.didi.es.comp.commentNewContainer.CommentNewContainerComponent;
import com.didi.es.data.FormStore;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.evaluation.model.EvaluationCardsItem;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ended order's evaluation card (comment_new_comment_card), built by its container as the registry names them. */
@RunWith(RobolectricTestRunner.class)
public class NewEvaluationComponentTest {

    @Test
    public void showsTheQuestionnaireThenSwitchesToTheSatisfactionPage() {
        ComponentFactory.getInstance().register("comment_new_comment_card_container", CommentNewContainerComponent.class);
        ComponentFactory.getInstance().register("comment_new_comment_card", NewEvaluationComponent.class);
        FormStore.getInstance().setEvaluationCard(new Gson().fromJson("{\"data\":{"
                + "\"feedbackQuestionnaire\":[{\"questionId\":5,\"questionBody\":\"{司机}是否准时到达？\",\"questionChangeOverText\":\"去评价满意度\","
                + "\"answerList\":[{\"answerState\":1,\"answerText\":\"准时\"},{\"answerState\":2,\"answerText\":\"迟到\"}]}],"
                + "\"feedbackSatisfaction\":{\"satisfactionTitle\":\"本次行程满意吗？\",\"satisfactionChangeOverText\":\"回答问题\","
                + "\"satisfactionOptionList\":[{\"optionState\":1,\"optionIconText\":\"不满意\"},{\"optionState\":3,\"optionIconText\":\"满意\"}]}}}",
                EvaluationCardsItem.class));
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout host = new LinearLayout(page);
        page.setContentView(host);
        ComponentContext context = new ComponentContext();
        context.context = page;
        context.activity = page;

        BaseComponent<?, ?> container = (BaseComponent<?, ?>) ComponentFactory.getInstance().newComponent("comment_new_comment_card_container");
        container.init(context, host);
        host.addView(container.getView().getView());
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = page.findViewById(R.id.content_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        TextView question = page.findViewById(R.id.tv_question_body);
        assertEquals(" 司机是否准时到达？", question.getText().toString());
        assertTrue(question.isShown());

        TextView toSatisfaction = page.findViewById(R.id.switch_view);
        assertEquals("去评价满意度", toSatisfaction.getText().toString());
        toSatisfaction.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        TextView satisfaction = page.findViewById(R.id.satisfaction_title);
        assertEquals(" 本次行程满意吗？", satisfaction.getText().toString());
        assertTrue(satisfaction.isShown());
    }
}
