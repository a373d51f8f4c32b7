package com.didi.es.v6.confirm.comp.form.reimbursement;

import com.didi.es.v6.confirm.comp.reimbursement.budget.ReimbursementComponent;

/**
 * The confirm page's reimbursement entry ("reimbursement_v6"): the budget note entry of the v6
 * reimbursement package.
 */
public class ReimbursementV6Component extends ReimbursementComponent {
}
