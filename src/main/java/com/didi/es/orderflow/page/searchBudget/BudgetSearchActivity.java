/*
 * Searches the company's budget centres by typed text and returns the one picked to the caller as
 * the result. Each text change sends an "eBudgetSearch" request. The latest text is kept in a
 * field, so only the reply for the current text is shown. An empty text shows the server's default
 * list instead of the search list.
 */
package com.didi.es.orderflow.page.searchBudget;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.biz.bugdetcenter.adapter.BudgetMemberAdapter;
import com.didi.es.biz.bugdetcenter.model.BudgetMemberModel;
import com.didi.es.biz.bugdetcenter.model.BudgetSearchModel;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;

import java.util.List;

/**
 * 搜索预算中心：按输入的名称或编号搜索公司的预算中心，选中的一个带回（budgetId、budgetName、outBudgetId）
 */
public class BudgetSearchActivity extends FragmentActivity {

    private final BannerService service = new BannerService();
    private RecyclerView resultList;
    private TextView emptyView;
    /**
     * The text of the newest request. Replies whose text differs from it are stale and are
     * dropped.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budget_search);
        EditText input = findViewById(R.id.budget_search_input);
        resultList = findViewById(R.id.budget_search_list);
        emptyView = findViewById(R.id.budget_search_empty);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        // The caller's "hintText" extra becomes the hint; without it the hint is null.
        input.setHint(getIntent().getStringExtra("hintText"));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends a new request with the trimmed text. There is no delay or
                // batching, so typing "ab" sends "a" and then "ab".
                search(s.toString().trim());
            }
        });
        // Cancel just finishes, so the caller gets no data and the default canceled result.
        findViewById(R.id.budget_search_cancel).setOnClickListener(v -> finish());
        // The first request uses the empty text, which loads the default list before anything is
        // typed.
        search("");
    }

    private void search(final String text) {
        // The keyword is set before sending, so a reply can be checked against the newest request.
        // If "a" returns after "ab" was sent, "a" no longer equals "ab" and that reply is ignored.
        keyword = text;
        RequestParams params = new RequestParams();
        params.setOperation("eBudgetSearch");
        params.put("keyword", text);
        // Only the success path is handled here, so a failed request leaves the current list as it
        // is.
        service.request(params, new HttpCallback2<BudgetSearchModel>() {
            @Override
            public void onSuccess(BudgetSearchModel result) {
                // A reply to an earlier keyword is dropped.
                if (!text.equals(keyword) || result == null || result.getData() == null) {
                    return;
                }
                showMembers(text.isEmpty() ? result.getData().getDefaultList() : result.getData().getList());
            }
        });
    }

    /**
     * A new adapter replaces the old one on every reply. The empty view shows when the list is
     * null or empty, and the adapter is set even then.
     */
    private void showMembers(List<BudgetMemberModel> members) {
        boolean empty = members == null || members.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        BudgetMemberAdapter adapter = new BudgetMemberAdapter(this, members);
        // Picking a row returns its id, name and outside id under the keys the caller reads, with
        // RESULT_OK, and then closes this page.
        adapter.setOnItemClickListener((view, position, model) -> {
            Intent data = new Intent();
            data.putExtra("budgetId", model.getId());
            data.putExtra("budgetName", model.getName());
            data.putExtra("outBudgetId", model.getOut_budget_id());
            setResult(RESULT_OK, data);
            finish();
        });
        resultList.setAdapter(adapter);
    }
}
