/*
 * Opens the cashier dialogs. The caller's arguments are packed into a string-keyed map, and
 * PayDialogFragmentFactory builds a PayDialogFragment from that map and the callback. The three
 * dialogs differ only in the DIALOG_TYPE they set (0 verify, 1 recharge, 2 sign) and in the keys
 * they add. Every show method returns silently when the FragmentManager is null; otherwise it ends
 * in routePage. The int-based verify overloads build a PayVerifyParam first and fall back to
 * ProjectName.DIDI when no project name is given.
 */
package com.didi.sdk.pay.cashier;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.sdk.pay.cashier.util.ProjectName;
import com.didi.sdk.pay.cashier.view.PayDialogFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付组件管理类
 */
@Deprecated
public class PayDialogFacade {


    /**
     * 显示验单面板
     *
     * @param fragmentManager
     * @param productLine     产品线号 必填
     * @param completeCallback
     */
    public static void showVerifyDialog(FragmentManager fragmentManager, int productLine, PayDialogFragment.CompleteCallback completeCallback) {
        // Short form: the project name is fixed to ProjectName.DIDI and includeCash keeps its
        // default of false.
        PayVerifyParam param = new PayVerifyParam();
        param.productLine = productLine;
        param.projectName = ProjectName.DIDI;
        showVerifyDialog(fragmentManager, param, completeCallback);
    }

    /**
     * 显示验单面板，可传入业务接入方申请的项目名
     *
     * @param fragmentManager
     * @param productLine     产品线 必须
     * @param projectName     业务接入方申请的项目名，为空时使用默认项目名
     * @param completeCallback
     */
    public static void showVerifyDialog(FragmentManager fragmentManager, int productLine, ProjectName projectName, PayDialogFragment.CompleteCallback completeCallback) {
        PayVerifyParam param = new PayVerifyParam();
        param.productLine = productLine;
        param.projectName = projectName == null ? ProjectName.DIDI : projectName;
        showVerifyDialog(fragmentManager, param, completeCallback);
    }

    /**
     *
     * @param fragmentManager
     * @param verifyParam
     * @param completeCallback
     */
    public static void showVerifyDialog(FragmentManager fragmentManager, PayVerifyParam verifyParam, PayDialogFragment.CompleteCallback completeCallback) {
        // A null param is also dropped silently, so no dialog appears and the callback is never
        // invoked.
        if (fragmentManager == null || verifyParam == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("DIALOG_TYPE", 0);
        params.put("PRODUCT_LINE", verifyParam.productLine);
        // The null fallback is repeated because the public projectName field can be set to null
        // after construction. The map stores the enum value itself.
        params.put("PROJECT_NAME", verifyParam.projectName == null ? ProjectName.DIDI : verifyParam.projectName);
        // includeCash is stored under CASH as a boxed Boolean.
        params.put("CASH", verifyParam.includeCash);

        routePage(fragmentManager, completeCallback, params);
    }

    /**
     * 显示验签面板
     *
     * @param fragmentManager
     * @param projectNameInt
     * @param completeCallback
     */
    public static void showSignDialog(FragmentManager fragmentManager,
                                      int projectNameInt,
                                      PayDialogFragment.CompleteCallback completeCallback) {
        if (fragmentManager == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("DIALOG_TYPE", 2);
        // The int argument goes under PRODUCT_LINE, the same key the verify dialog uses for its
        // product line.
        params.put("PRODUCT_LINE", projectNameInt);

        routePage(fragmentManager, completeCallback, params);
    }

    /**
     * 显示充值面板
     *
     * @param fragmentManager
     * @param projectNameInt
     * @param cardType
     * @param cardId
     * @param completeCallback
     */
    public static void showRechargeDialog(FragmentManager fragmentManager,
                                          int projectNameInt, int cardType, int cardId,
                                          PayDialogFragment.CompleteCallback completeCallback) {

        if (fragmentManager == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("DIALOG_TYPE", 1);
        params.put("PRODUCT_LINE", projectNameInt);
        params.put("CARD_TYPE", cardType);
        // cardId is stored under the AMOUNT key, and cardType under CARD_TYPE; both are boxed as
        // Integer.
        params.put("AMOUNT", cardId);

        routePage(fragmentManager, completeCallback, params);
    }

    /**
     * Builds the fragment without showing it, from the same map and callback that routePage
     * passes.
     */
    public static PayDialogFragment getDialogFragment(Map<String, Object> params, PayDialogFragment.CompleteCallback completeCallback) {
        return PayDialogFragmentFactory.newInstance().get(params, completeCallback);
    }

    private static void routePage(FragmentManager fragmentManager, PayDialogFragment.CompleteCallback completeCallback, Map<String, Object> params) {
        PayDialogFragment dialogFragment = getDialogFragment(params, completeCallback);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Added with no container id and a null tag, so it is placed in no view container and
        // findFragmentByTag cannot locate it later.
        fragmentTransaction.add(dialogFragment, null);
        // commitAllowingStateLoss lets the fragment be added even after the host has saved its
        // state; the transaction can then be lost if the host is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Serializable, so it can be placed in a Bundle. The defaults are the DIDI project and
     * includeCash false, so only productLine has to be set.
     */
    public static class PayVerifyParam implements Serializable {
        public int productLine;
        public ProjectName projectName = ProjectName.DIDI;
        public boolean includeCash = false;
    }
}
