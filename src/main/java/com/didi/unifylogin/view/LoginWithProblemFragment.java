/*
 * Shows a help page for users who have trouble logging in. It has two phone-related rows, a fixed
 * list of four common problems, and a common-problems row. Config flags decide which phone rows
 * stay visible, and each row click is passed to the ProblemPresenter.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.ProblemPresenterImpl;
import com.didi.unifylogin.presenter.contract.ProblemPresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.contract.LoginWithProblemView;
import com.didi.unifylogin.view.adpter.ProblemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Login help page whose visible rows depend on LoginConfig; all of its actions are carried out by
 * the presenter.
 */
public class LoginWithProblemFragment extends AbsLoginBaseFragment implements LoginWithProblemView {
    //收不到验证码
    private RelativeLayout noCodeLayout;
    //没有电话号使用
    private RelativeLayout noUseLayout;
    //常见问题
    private RelativeLayout commonLayout;
    //常见问题的列表
    private RecyclerView problemList;
    //底部分割线
    private View problemDivider;
    // 电话号码底部View
    private View phoneLayout;

    /**
     * createPresenter delegates here, so a subclass can provide its own ProblemPresenter.
     */
    protected ProblemPresenter createProblemPresenter() {
        return new ProblemPresenterImpl(this,appContext);
    }

    @Override
    protected BaseLoginPresenter createPresenter() {
        return createProblemPresenter();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_login_with_problem, container, false);
        noCodeLayout = view.findViewById(R.id.login_problem_no_code);
        noUseLayout = view.findViewById(R.id.login_problem_no_use);
        commonLayout = view.findViewById(R.id.login_problem_common);
        problemList = view.findViewById(R.id.login_unify_problem_list);
        problemDivider = view.findViewById(R.id.login_unify_problem_divider);
        phoneLayout = view.findViewById(R.id.login_problem_phone_layout);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The messenger's scene is reset to login on every resume, including a return from a page
        // opened from here.
        messenger.setScene(LoginScene.SCENE_LOGIN);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTitleCenterMsg(getString(R.string.login_unify_login_problem_title));
        setTitleCenterVisible(true);
        // The common-problem list is fixed at four string resources, in this order.
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.login_unify_problem_common_phone_error));
        list.add(getString(R.string.login_unify_problem_common_exist_risk));
        list.add(getString(R.string.login_unify_problem_common_net_error));
        list.add(getString(R.string.login_unify_problem_common_no_code));
        problemList.setLayoutManager(new LinearLayoutManager(appContext));
        problemList.setAdapter(new ProblemAdapter(list));
        // Freezing the list stops it from scrolling or laying itself out again, so it sits as a
        // static block inside the page.
        problemList.setLayoutFrozen(true);
        // 根据配置决定展示哪些选项
        if (!LoginConfig.isShowSms()) {
            noCodeLayout.setVisibility(View.GONE);
            problemDivider.setVisibility(View.INVISIBLE);
        }
        if (LoginConfig.isShowBack()) {
            noUseLayout.setVisibility(View.GONE);
            problemDivider.setVisibility(View.INVISIBLE);
        }
        // 如果都不支持就直接隐藏
        if (!LoginConfig.isShowSms() && LoginConfig.isShowBack()) {
            phoneLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupKeyboardListener() {
        // Each row just forwards its click to the presenter, which is cast to ProblemPresenter
        // because createPresenter returns one.
        noCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ProblemPresenter) presenter).onNoCodeClicked();
            }
        });
        noUseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ProblemPresenter) presenter).onNoUseClicked();
            }
        });
        commonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ProblemPresenter) presenter).onCommonClicked();
            }
        });
    }


    @Override
    public LoginState getState() {
        // Identifies this page as the login-problem state of the login flow.
        return LoginState.STATE_LOGIN_PROBLEM;
    }

}
