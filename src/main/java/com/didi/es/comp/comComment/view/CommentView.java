/*
 * Shows the rating form inside the comment dialog and hands the user's choices to the presenter. A
 * star tap or showTags picks a level, and showLevel fills the title and tag grid for that level
 * from the stored tags model. Tag taps toggle ids in a set, and submit sends the remark, the stars
 * and those ids joined by commas. The presenter reports loading, failure and success back through
 * the View2 calls. Success swaps the form for a result text and reports a new window size to the
 * dialog listener.
 */
package com.didi.es.comp.comComment.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.car.model.EBanSubmitModel;
import com.didi.es.car.model.ECommentTagsModel;
import com.didi.es.car.model.ECommentedModel;
import com.didi.es.comp.comComment.CommentContract;
import com.didi.es.comp.nps.model.DialogWindowSize;
import com.didi.es.comp.nps.view.INpsDialogView;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The rating dialog's content: stars, the tags the server offers for the chosen star level (each
 * toggles on tap), a remark and the submit button; after submitting it shows the result.
 */
public class CommentView extends LinearLayout implements CommentContract.View2 {

    private Context context;
    private final TextView titleView;
    private final StarView starView;
    private final GridView tagsGrid;
    private final EditText remarkEdit;
    private final Button submitButton;
    private final TextView resultView;
    private final View inputLayout;
    private CommentContract.Presenter presenter;
    private INpsDialogView.DialogClickListener dialogClickListener;
    private ECommentTagsModel tagsModel;
    /**
     * The tags shown in the grid, in the same order as the adapter's texts, so a grid position
     * indexes straight into this list.
     */
    private final ArrayList<ECommentTagsModel.CommentTag> levelTags = new ArrayList<>();
    /**
     * Keeps insertion order, so the submitted ids follow the order of tapping. For example,
     * tapping tags a, then c, then b sends "a,c,b".
     */
    private final Set<String> selectedTagIds = new LinkedHashSet<>();

    public CommentView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.comment_view_layout, this);
        titleView = findViewById(R.id.tv_comment_title);
        starView = findViewById(R.id.comment_star);
        tagsGrid = findViewById(R.id.gv_comment_tags);
        remarkEdit = findViewById(R.id.et_comment_remark);
        submitButton = findViewById(R.id.btn_comment_submit);
        resultView = findViewById(R.id.tv_comment_result);
        inputLayout = findViewById(R.id.ll_comment_input);
        starView.setOnLevelChangeListener(this::showLevel);
        tagsGrid.setOnItemClickListener((parent, view, position, id) -> {
            String tagId = levelTags.get(position).getTagId();
            // remove returns true when the id was already chosen, which unselects it; otherwise
            // the id is added. The check mark then follows the set.
            if (!selectedTagIds.remove(tagId)) {
                selectedTagIds.add(tagId);
            }
            ((CheckedTextView) view).setChecked(selectedTagIds.contains(tagId));
        });
        // Reads the presenter at tap time, so setPresenter must have run before the user can
        // submit.
        submitButton.setOnClickListener(v -> presenter.submitComment(remarkEdit.getText().toString(),
                starView.getLevel(), TextUtils.join(",", selectedTagIds)));
        findViewById(R.id.iv_comment_close).setOnClickListener(v -> {
            if (dialogClickListener != null) {
                dialogClickListener.onDismiss();
            }
            CommentFragment.CommentDialogController.dismissInstance();
        });
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPresenter(CommentContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setDialogClickListener(INpsDialogView.DialogClickListener li) {
        this.dialogClickListener = li;
    }

    @Override
    public void setCommentedData(ECommentedModel model) {
        showCommentedData(model == null ? null : model.getData());
    }

    @Override
    public void showTags(ECommentTagsModel tags, int from) {
        tagsModel = tags;
        // setLevel on the stars does not call the level listener, so showLevel is called here
        // directly to fill the title and tags.
        starView.setLevel(from);
        showLevel(from);
    }

    /** The title and tags of one star level; the chosen tags start empty. */
    private void showLevel(int level) {
        // Tags differ per level, so any earlier choice is dropped when the level changes.
        levelTags.clear();
        selectedTagIds.clear();
        ECommentTagsModel.ECommentTagsData data = tagsModel == null ? null : tagsModel.getData();
        String title = data == null ? null : data.getTitle();
        if (data != null && data.getTags() != null) {
            for (ECommentTagsModel.CommentTags tags : data.getTags()) {
                // Every group with this level adds its tags, and the last matching group's level
                // text becomes the title. With no match, the title stays the data's general title.
                if (tags.getLevel() == level) {
                    title = tags.getLevelText();
                    if (tags.getTagList() != null) {
                        levelTags.addAll(tags.getTagList());
                    }
                }
            }
        }
        titleView.setText(title);
        ArrayList<String> texts = new ArrayList<>();
        for (ECommentTagsModel.CommentTag tag : levelTags) {
            texts.add(tag.getTagText());
        }
        // A new adapter each time also clears the check marks left in the grid.
        tagsGrid.setAdapter(new ArrayAdapter<>(context, R.layout.comment_view_tag_item, texts));
        // Level 0 means no star is lit, so nothing can be submitted until a star is chosen.
        submitButton.setEnabled(level > 0);
    }

    @Override
    public void showBanSubmitResult(EBanSubmitModel model) {
        if (model.getData() != null && !TextUtils.isEmpty(model.getData().getToastText())) {
            EsToastHelper.showShort(model.getData().getToastText());
        }
    }

    @Override
    public void showLoading() {
        submitButton.setEnabled(false);
    }

    @Override
    public void hideLoading() {
        submitButton.setEnabled(true);
    }

    @Override
    public void showCommentedData(ECommentedModel.ECommentedDataModel dataModel) {
        inputLayout.setVisibility(GONE);
        starView.setTouchEnable(false);
        String text = dataModel == null ? null : dataModel.getText();
        // The result text falls back from the commented data, to the tags' success text, and then
        // to the generic success string.
        if (TextUtils.isEmpty(text) && tagsModel != null && tagsModel.getData() != null) {
            text = tagsModel.getData().getSuccessResultText();
        }
        resultView.setText(TextUtils.isEmpty(text) ? context.getString(R.string.fb_succeed) : text);
        resultView.setVisibility(VISIBLE);
        if (dialogClickListener != null) {
            dialogClickListener.onSizeSelected(DialogWindowSize.COMMENT_SUCC);
        }
    }

    @Override
    public void showSubmitFailure() {
        submitButton.setEnabled(true);
        if (dialogClickListener != null) {
            dialogClickListener.onSizeSelected(DialogWindowSize.COMMENT_FAIL);
        }
    }

    @Override
    public void onSubmitFinished() {
        CommentFragment.CommentDialogController.dismissInstance();
    }
}
