/*
 * Overlay of three Lottie animation views, one each for thumbs-up, thumbs-down and report-open,
 * inflated from a fixed layout. Each start method makes its view visible and plays it.
 * cancelAnimation stops all three and hides them.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.didi.sdk.keyreport.R;

public class VoteViewLottieLayout extends LinearLayout {

  private LottieAnimationView thumbsUpLav;
  private LottieAnimationView thumbsDownLav;
  private LottieAnimationView reportOpenLav;

  public VoteViewLottieLayout(Context context) {
    this(context, null);
  }

  public VoteViewLottieLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VoteViewLottieLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public VoteViewLottieLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    // Unlike the vote bar, no styled attributes are read, so there is a single layout.
    init(context);
  }

  private void init(Context context) {
    inflate(context, R.layout.dolphin_vote_view_lottie_layout, this);
    thumbsUpLav = findViewById(R.id.dolphin_event_report_thumbs_up_lav);
    thumbsDownLav = findViewById(R.id.dolphin_event_report_thumbs_down_lav);
    reportOpenLav = findViewById(R.id.dolphin_event_report_event_report_open_lav);
  }

  /**
   * Visibility is set before playing so the animation is drawn from its first frame.
   */
  public void startThumbsUpAnim(){
    thumbsUpLav.setVisibility(VISIBLE);
    thumbsUpLav.playAnimation();
  }

  public void startThumbsDownAnim(){
    thumbsDownLav.setVisibility(VISIBLE);
    thumbsDownLav.playAnimation();

  }
  public void startReportOpenAnim(){
    reportOpenLav.setVisibility(VISIBLE);
    reportOpenLav.playAnimation();
  }

  // 停止点赞动画
  private void stopThumbsUpAnim(){
    thumbsUpLav.cancelAnimation();
    // INVISIBLE rather than GONE keeps the view's space, so sibling positions stay put.
    thumbsUpLav.setVisibility(INVISIBLE);
  }
  //停止点踩动画
  private void stopThumbsDownAnim(){
    thumbsDownLav.cancelAnimation();
    thumbsDownLav.setVisibility(INVISIBLE);
  }
  //停止结束上报动画
  private void stopReportOpenAnim(){
    reportOpenLav.cancelAnimation();
    reportOpenLav.setVisibility(INVISIBLE);
  }

  /**
   * The only public way to stop the animations. It resets all three views at once.
   */
  public void cancelAnimation() {
    stopThumbsUpAnim();
    stopThumbsDownAnim();
    stopReportOpenAnim();
  }

  /**
   * Changes visibility only and does not stop a running animation.
   */
  public void setReportOpenAnimVisibility(int inVisible) {
    reportOpenLav.setVisibility(inVisible);
  }

}
