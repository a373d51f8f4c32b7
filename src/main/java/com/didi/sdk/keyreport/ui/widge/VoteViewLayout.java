/*
 * Compound vote bar with thumbs-up, thumbs-down and report-open text buttons plus a spacer. The
 * is_user_exp attribute chooses between a plain layout and an experiment layout; the latter also
 * has a container and a tip image for the report-open action. Callers set texts, click listeners
 * and visibility through thin forwarding setters. They restyle every button through setNightMode
 * or showInEventDetailActivity, and whichever of those runs last wins. All view fields are filled
 * once in init, during construction.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;

public class VoteViewLayout extends LinearLayout {

  private TextView dolphin_event_report_thumbs_up;

  private TextView dolphin_event_report_thumbs_down;

  private TextView dolphin_event_report_event_report_open;

  /**
   * The container and the tip are only looked up in the experiment layout, so both stay null in
   * the plain variant.
   */
  private ViewGroup dolphin_event_report_event_report_open_container;

  private ImageView dolphin_event_report_event_report_open_tip;

  private Space space2;

  /**
   * Read from the ExpVoteLayout styleable before init runs. It decides both the inflated layout
   * and which background set setNightMode applies.
   */
  private boolean isUserExp;

  public VoteViewLayout(Context context) {
    this(context, null);
  }

  public VoteViewLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VoteViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  /**
   * The shorter constructors chain down to this one with null attrs and zero style values.
   */
  public VoteViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);

    // With null attrs, as from the one-argument constructor, the lookup yields the default, so
    // isUserExp is false.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpVoteLayout);
    isUserExp = typedArray.getBoolean(R.styleable.ExpVoteLayout_is_user_exp, false);
    typedArray.recycle();
    // Runs only after isUserExp is known, because init branches on it.
    init(context);
  }

  /**
   * Inflates into this layout itself, then resolves the views shared by both variants. Those ids
   * must exist in both layout files.
   */
  private void init(Context context) {
    if (isUserExp) {
      inflate(context, R.layout.dolphin_vote_view_layout_exp, this);
      dolphin_event_report_event_report_open_tip = findViewById(
          R.id.dolphin_event_report_event_report_open_tip);
      dolphin_event_report_event_report_open_container =
          findViewById(R.id.dolphin_event_report_event_report_open_container);
    } else {
      inflate(context, R.layout.dolphin_vote_view_layout, this);
    }
    dolphin_event_report_thumbs_up = findViewById(R.id.dolphin_event_report_thumbs_up);
    dolphin_event_report_thumbs_down = findViewById(R.id.dolphin_event_report_thumbs_down);
    dolphin_event_report_event_report_open =
        findViewById(R.id.dolphin_event_report_event_report_open);
    // The spacer beside the report-open button; setReportOpenVisibility toggles it with the
    // button.
    space2 = findViewById(R.id.space2);
  }

  public void setVoteUpText(CharSequence text) {
    dolphin_event_report_thumbs_up.setText(text);
  }

  public void setVoteDownText(CharSequence text) {
    dolphin_event_report_thumbs_down.setText(text);
  }

  public void setReportOpenText(CharSequence text) {
    dolphin_event_report_event_report_open.setText(text);
  }

  /**
   * Takes a View visibility constant and applies it to the button and its spacer, so hiding with
   * GONE leaves no gap.
   */
  public void setReportOpenVisibility(int visibility) {
    dolphin_event_report_event_report_open.setVisibility(visibility);
    space2.setVisibility(visibility);
    // A non-null tip means the experiment layout was inflated, and there the container was found
    // alongside it. The container is shown or hidden together with the tip.
    if (dolphin_event_report_event_report_open_tip != null) {
      dolphin_event_report_event_report_open_container.setVisibility(visibility);
      dolphin_event_report_event_report_open_tip.setVisibility(visibility);
    }
  }

  public void setOnVoteUpClick(OnClickListener onVoteUpClickListener) {
    dolphin_event_report_thumbs_up.setOnClickListener(onVoteUpClickListener);
  }

  public void setOnVoteDownClick(OnClickListener onVoteDownClickListener) {
    dolphin_event_report_thumbs_down.setOnClickListener(onVoteDownClickListener);
  }

  public void setOnReportOpenClick(OnClickListener onReportOpenClickListener) {
    dolphin_event_report_event_report_open.setOnClickListener(onReportOpenClickListener);
  }

  /**
   * Both branches set one text colour on all three buttons, then pick backgrounds from the
   * experiment or plain drawable set. Only the experiment variant also restyles the tip.
   */
  public void setNightMode(boolean isNight) {
    if (isNight) {
      int textColor = getResources().getColor(R.color.dolphin_event_report_vote_night);
      dolphin_event_report_thumbs_up.setTextColor(textColor);
      dolphin_event_report_thumbs_down.setTextColor(textColor);
      dolphin_event_report_event_report_open.setTextColor(textColor);
      // The tip is dereferenced only here, where isUserExp guarantees it was found.
      if (isUserExp) {
        dolphin_event_report_event_report_open_tip
            .setBackgroundResource(R.drawable.report_event_report_open_new_night);
        dolphin_event_report_thumbs_up
            .setBackgroundResource(R.drawable.dolphin_usable_button_selector_night_exp);
        dolphin_event_report_thumbs_down
            .setBackgroundResource(R.drawable.dolphin_usable_button_selector_night_exp);
        dolphin_event_report_event_report_open
            .setBackgroundResource(R.drawable.dolphin_usable_button_selector_night_exp);
      } else {
        dolphin_event_report_thumbs_up
            .setBackgroundResource(R.drawable.dolphin_usable_button_selector_night);
        dolphin_event_report_thumbs_down
            .setBackgroundResource(R.drawable.dolphin_usable_button_selector_night);
        dolphin_event_report_event_report_open
            .setBackgroundResource(R.drawable.dolphin_usable_button_selector_night);
      }
    } else {
      int textColor = getResources().getColor(R.color.dolphin_event_report_vote_day);
      dolphin_event_report_thumbs_up.setTextColor(textColor);
      dolphin_event_report_thumbs_down.setTextColor(textColor);
      dolphin_event_report_event_report_open.setTextColor(textColor);
      if (isUserExp) {
        dolphin_event_report_event_report_open_tip
            .setBackgroundResource(R.drawable.report_event_report_open_new_day);
        dolphin_event_report_thumbs_up
            .setBackgroundResource(R.drawable.dolphin_usable_button_selector_day_exp);
        dolphin_event_report_thumbs_down
            .setBackgroundResource(R.drawable.dolphin_usable_button_selector_day_exp);
        dolphin_event_report_event_report_open
            .setBackgroundResource(R.drawable.dolphin_usable_button_selector_day_exp);
      } else {
        dolphin_event_report_thumbs_up
            .setBackgroundResource(R.drawable.dolphin_usable_button_selector_day);
        dolphin_event_report_thumbs_down
            .setBackgroundResource(R.drawable.dolphin_usable_button_selector_day);
        dolphin_event_report_event_report_open
            .setBackgroundResource(R.drawable.dolphin_usable_button_selector_day);
      }
    }
  }

  /**
   * Applies the detail-screen colour and background to all three buttons regardless of variant,
   * leaving the tip as it was. A later setNightMode call replaces this styling.
   */
  public void showInEventDetailActivity() {
    int textColor = getResources().getColor(R.color.dolphin_event_report_vote_detail_activity);
    dolphin_event_report_thumbs_up.setTextColor(textColor);
    dolphin_event_report_thumbs_down.setTextColor(textColor);
    dolphin_event_report_event_report_open.setTextColor(textColor);
    dolphin_event_report_thumbs_up
        .setBackgroundResource(R.drawable.dolphin_usable_button_selector_detail_activity);
    dolphin_event_report_thumbs_down
        .setBackgroundResource(R.drawable.dolphin_usable_button_selector_detail_activity);
    dolphin_event_report_event_report_open
        .setBackgroundResource(R.drawable.dolphin_usable_button_selector_detail_activity);
  }
}
