/*
 * Defines the contract between presenter and view for switching companies. The presenter loads the
 * list and submits a chosen company id. The view is handed the list or a load error, and then the
 * outcome of the switch as an errcode and a message.
 */
package com.didi.es.biz.common.home.changecompany.comp;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.changecompany.comp.model.CompanyModel;

import java.util.List;

public interface CompanyChangeContract {
    abstract class Presenter extends IPresenter<View2> {
        public Presenter(ComponentContext componentContext) {
            super(componentContext);
        }

        /**
         * 拉取公司列表
         */
        public abstract void loadCompanyList();

        /**
         * 提交要选择的公司
         */
        public abstract void submitCompany(String companyId);

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);

        }
    }

    interface View2 extends IView<Presenter> {
        /**
         * 显示企业列表
         */
        void showCompanies(List<CompanyModel> list);

        /**
         * 显示拉取企业列表出错
         */
        void showLoadError(String errmsg);

        /**
         * 显示选择成功
         */
        void showSelectSuccess(int errcode, String errmsg);

        /**
         * Called when the submit, or the profile reload that follows it, fails. The errcode
         * decides which dialog the view shows.
         */
        void showSelectError(int errcode, String errmsg);
    }
}
