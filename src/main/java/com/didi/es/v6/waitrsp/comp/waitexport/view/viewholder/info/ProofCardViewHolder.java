/*
 * Binds a ProofCardConfig into a notice card with a colored background, content text with optional
 * keyword highlighting, an optional link label, and an icon loaded with Glide. The link URL is
 * stored as the tag of both the link label and the icon. Both views share onClick, which reads the
 * tag back and opens it as a custom URI, so the tags set in bind decide where a click goes.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.info;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.es.biz.waitrsp.model.card.ProofCardConfig;
import com.didi.es.fw.router.CustomUriUtil;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.EsHighlightUtil;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.BaseViewHolder2;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.ExportItemData;

import java.util.List;

public class ProofCardViewHolder extends BaseViewHolder2<ExportItemData> implements View.OnClickListener {

  public static final int TYPE = 10000;
  public static final int LAYOUT_ID = R.layout.esapp_proof_card_vh;
  private TextView contentView;
  private TextView remindDetailView;
  ImageView rightButtonView;

  public ProofCardViewHolder(View itemView) {
    super(itemView);
    contentView = itemView.findViewById(R.id.tvContent);
    remindDetailView = itemView.findViewById(R.id.tvRemindDetail);
    // The holder itself listens on both views, so their tags alone decide the target.
    remindDetailView.setOnClickListener(this);
    rightButtonView = itemView.findViewById(R.id.img_right_button);
    rightButtonView.setOnClickListener(this);
  }

  @Override public void bind(ExportItemData itemData) {
    ProofCardConfig proofCardConfig = itemData.getProofCardConfig();
    if (proofCardConfig == null) {
      return;
    }
    // An empty URL clears both tags.
    if (!TextUtils.isEmpty(proofCardConfig.getLinkUrl())) {
      remindDetailView.setTag(proofCardConfig.getLinkUrl());
      rightButtonView.setTag(proofCardConfig.getLinkUrl());
    } else {
      remindDetailView.setTag(null);
      rightButtonView.setTag(null);
    }
    // Label visibility is independent of the URL, so the label can show while its tag is null.
    if (!TextUtils.isEmpty(proofCardConfig.getLinkText())) {
      remindDetailView.setText(proofCardConfig.getLinkText());
      remindDetailView.setVisibility(View.VISIBLE);
    } else {
      remindDetailView.setVisibility(View.GONE);
    }

    GradientDrawable gd = (GradientDrawable) ResourceUtil.getDrawable(R.drawable.esapp_wait_proof_card_bg);
    if (gd != null) {
      // mutate keeps this color change off other users of the same drawable resource. Only the
      // first background color is used, and a bad color string is caught, keeping the default
      // color.
      gd = (GradientDrawable) gd.mutate();
      List<String> backgroundColors = proofCardConfig.getBackgroundColors();
      if (backgroundColors != null && !backgroundColors.isEmpty()) {
        try {
          gd.setColor(Color.parseColor(backgroundColors.get(0)));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    // A null drawable here clears the card background.
    itemView.findViewById(R.id.proofCardLayout).setBackground(gd);

    if (!TextUtils.isEmpty(proofCardConfig.getFontColor())) {
      try {
        // Parsed once and applied to both the content and the link text.
        int color = Color.parseColor(proofCardConfig.getFontColor());
        contentView.setTextColor(color);
        remindDetailView.setTextColor(color);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // 文字高亮显示
    if (!TextUtils.isEmpty(proofCardConfig.getHighlightKeyword())) {
      contentView.setText(EsHighlightUtil.highlight(proofCardConfig.getText(), proofCardConfig.getHighlightKeyword()));
    } else {
      contentView.setText(proofCardConfig.getText());
    }
    // The icon is reloaded on every bind using the item view's context.
    Glide.with(itemView.getContext()).load(proofCardConfig.iConUrl).into(rightButtonView);
  }

  @Override public void onClick(View v) {
    // A null or empty tag makes the click do nothing.
    final String url = (String) v.getTag();
    if (!TextUtils.isEmpty(url)) {
      CustomUriUtil.handleCustomUri(v.getContext(), url);
    }
  }
}
