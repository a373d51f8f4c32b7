/*
 * Builds the survey dialog body: after init() binds child views and listeners, setData fills the
 * title and three emoticon captions from the questionnaire and may preselect one emoticon.
 * Choosing an emoticon plays a shrink-then-grow animation, records selectedLevel and rebuilds the
 * label grid through EmoticonLabelAdapter, which reads the questionnaire and toggles entries in
 * the shared selectedLabels map. Once the summary field has had focus, a global layout listener
 * compares the visible window frame with the screen height to switch between HIGH and MIDDLE
 * layouts, reporting each switch to the DialogClickListener. Submit packs text, title, caption,
 * level and labels into an NpsPostModel for that listener. init() must run before setData, and a
 * listener must be set before any interaction because it is used without a null check.
 */
package com.didi.es.comp.nps.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.nps.fragment.NpsDialogFragment;
import com.didi.es.comp.nps.model.DialogWindowSize;
import com.didi.es.comp.nps.model.NpsPostModel;
import com.didi.es.comp.nps.model.NpsQuestionnaireModel;
import com.didi.es.fw.ui.commonview.BaseView;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.callback.SimpleAnimationListener;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.AnimUtil;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NpsDialogView extends BaseView implements View.OnClickListener, INpsDialogView {
    /**
     * In dp; it is passed through DensityUtils.dip2px before comparison, so a visible-frame
     * shortfall larger than the converted value counts as the keyboard being open.
     */
    private final static int keyboardThreshold = 128;
    /**
     * Milliseconds for each half of the emoticon pulse, shrink then grow, so one full pulse takes
     * 600 ms.
     */
    private final static int animDuration = 300;
    /**
     * Milliseconds after the frame animation starts before startGifAnimation restarts it a second
     * time.
     */
    private final static int blinkDelay = 1280;

    private final ComponentContext hostComponent;
    private Context context = null;
    private ImageView lowImage;
    private ImageView middleImage;
    private ImageView highImage;
    private TextView textLenView;
    private EditText summaryEdit;
    private TextView titleView;
    private TextView submitView;
    private GridView tagsGrid;
    private TextView emoticonSelectView;
    private TextView lowView;
    private TextView middleView;
    private TextView highView;
    private View faceLayout;
    private EmoticonLabelAdapter labelAdapter;
    private DialogClickListener dialogClickListener;
    private NpsQuestionnaireModel questionnaire;

    /**
     * Turns on keyboard tracking in the layout listener; it is set on the first focus gain and
     * never cleared, so tracking continues after focus leaves.
     */
    private boolean editFocused = false;

    /**
     * -1 means nothing chosen yet; 0, 1 and 2 are the low, middle and high emoticons, and this
     * value is sent as emoticonId on submit.
     */
    private int selectedLevel = -1;

    /**
     * Current dialog height mode: LOW at start, MIDDLE after any emoticon choice or keyboard hide,
     * HIGH while the keyboard is shown.
     */
    private DialogWindowSize windowSize = DialogWindowSize.LOW;

    //标签key value
    private final Map<String, String> selectedLabels = new HashMap<>();

    /**
     * The host context serves both as the BaseView context and for later resource and inflater
     * lookups.
     */
    public NpsDialogView(ComponentContext hostComponent) {
        super(hostComponent.context);
        this.hostComponent = hostComponent;
        context = hostComponent.context;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void setPresenter(IPresenter presenter) {

    }

    @Override
    public void setDialogClickListener(DialogClickListener listener) {
        dialogClickListener = listener;
    }

    /**
     * Every other method dereferences the fields bound here, so this must run, through init(),
     * before setData or any click.
     */
    private void initDialogViews() {
        lowView = (TextView) findViewById(R.id.tvLow);
        titleView = (TextView) findViewById(R.id.tvTitle);
        middleView = (TextView) findViewById(R.id.tvMiddle);
        lowImage = (ImageView) findViewById(R.id.imgLow);
        middleImage = (ImageView) findViewById(R.id.imgMiddle);
        highImage = (ImageView) findViewById(R.id.imgHigh);
        textLenView = (TextView) findViewById(R.id.tvTextLen);
        summaryEdit = (EditText) findViewById(R.id.editSummry);
        tagsGrid = (GridView) findViewById(R.id.gvNpsTags);
        emoticonSelectView = (TextView) findViewById(R.id.tvSelectEmoticon);
        highView = (TextView) findViewById(R.id.tvHigh);
        faceLayout = findViewById(R.id.llFace);

        lowImage.setOnClickListener(this);
        middleImage.setOnClickListener(this);
        highImage.setOnClickListener(this);
        findViewById(R.id.rtClose).setOnClickListener(this);
        submitView = (TextView) findViewById(R.id.tvSubmit);
        submitView.setOnClickListener(this);

        AppLogger.d("NpsQuestionnaireGuideView init...");

        // Fires on every layout pass but does nothing until the summary field has had focus; both
        // handlers return early when already in their target size, so repeated passes cost little.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!editFocused) {
                    return;
                }
                if (isKeyboardShown(summaryEdit.getRootView())) {
                    onKeyboardShown();
                } else {
                    onKeyboardHidden();
                }
            }
        });

        // Only a focus gain is handled; losing focus does not stop keyboard tracking.
        summaryEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //获取焦点后才开始处理键盘状态变化
                if (hasFocus) {
                    editFocused = true;
                }
            }
        });
    }

    //键盘弹出后的状态变化
    private void onKeyboardShown() {
        // Guards against redoing the layout change on each layout pass while the keyboard stays
        // open.
        if (windowSize.mId == DialogWindowSize.HIGH.mId) {
            return;
        }
        windowSize = DialogWindowSize.HIGH;
        // Hides the tag grid and face row and shows the chosen caption, giving the enlarged
        // summary field room.
        tagsGrid.setVisibility(View.GONE);
        faceLayout.setVisibility(View.GONE);
        emoticonSelectView.setVisibility(View.VISIBLE);
        AnimUtil.animateOut(tagsGrid, null, 200);
        AnimUtil.animateIn(emoticonSelectView, 200);
        AppLogger.d("onSoftInputShow...");
        // The cast requires the summary field's parent to be a RelativeLayout; the field grows to
        // 60 dp with top-left text for multiline input.
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) summaryEdit.getLayoutParams();
        lp.height = DensityUtils.dip2px(60);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        summaryEdit.setLayoutParams(lp);
        summaryEdit.setGravity(Gravity.NO_GRAVITY);
        summaryEdit.setPadding(DensityUtils.dip2px(8), DensityUtils.dip2px(8), 0, 0);
        // Reports HIGH so the listener can resize the dialog window.
        dialogClickListener.onSizeSelected(windowSize);
        textLenView.setVisibility(View.VISIBLE);
        // Removing before adding keeps the watcher registered at most once across repeated
        // keyboard shows.
        summaryEdit.removeTextChangedListener(textWatcher);
        summaryEdit.addTextChangedListener(textWatcher);
        // Shows the remaining count at once instead of waiting for the first edit.
        updateTextCount();
    }

    private void onKeyboardHidden() {
        // Guards against repeat work; since windowSize starts as LOW, the first hidden-keyboard
        // pass after focus still runs and sets MIDDLE.
        if (windowSize.mId == DialogWindowSize.MIDDLE.mId) {
            return;
        }
        windowSize = DialogWindowSize.MIDDLE;
        AnimUtil.animateIn(tagsGrid, 200);
        AnimUtil.animateOut(emoticonSelectView, null, 200);
        emoticonSelectView.setVisibility(View.GONE);
        tagsGrid.setVisibility(View.VISIBLE);
        faceLayout.setVisibility(View.VISIBLE);
        AppLogger.d("onSoftInputHide...");
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) summaryEdit.getLayoutParams();
        lp.height = DensityUtils.dip2px(38);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        summaryEdit.setLayoutParams(lp);
        summaryEdit.setGravity(Gravity.CENTER_VERTICAL);
        summaryEdit.setPadding(DensityUtils.dip2px(8), 0, 0, 0);
        dialogClickListener.onSizeSelected(windowSize);
        textLenView.setVisibility(View.GONE);
    }

    /**
     * Treats the keyboard as open when the screen height minus the bottom of the visible frame
     * exceeds the threshold; for example, if 128 dp converts to 256 px, a 2000 px screen with a
     * visible bottom of 1300 gives 700 > 256, so it is shown.
     */
    private boolean isKeyboardShown(View rootView) {
        final int threshold = DensityUtils.dip2px(keyboardThreshold);
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int heightDiff = DensityUtils.getScreenHeight() - r.bottom;
        return (heightDiff > threshold);
    }

    @Override
    public void onClick(View view) {
        // Drops taps that ClickUtil reports as a fast double click, so one gesture cannot submit
        // or animate twice.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        final int id = view.getId();
        if (id == R.id.imgLow) {
            selectLowEmoticon();
        } else if (id == R.id.imgMiddle) {
            selectMiddleEmoticon();
        } else if (id == R.id.imgHigh) {
            selectHighEmoticon();
        } else if (id == R.id.tvSubmit) {
            // The comment is trimmed, while title and caption are sent as displayed; the caption
            // is empty if no emoticon was chosen.
            NpsPostModel model = new NpsPostModel();
            model.comments = summaryEdit.getText().toString().trim();
            model.title = titleView.getText().toString();
            model.emoticonText = emoticonSelectView.getText().toString();
            model.emoticonId = selectedLevel;
            // Passes the live map, not a copy, so label toggles made after this point would also
            // appear in the model.
            model.labels = selectedLabels;

            // This view holds no survey or order data, so these are set to -1 and empty here.
            model.surveyId = -1L;
            model.orderId = "";
            dialogClickListener.onSubmit(model);
        } else if (id == R.id.rtClose) {
            // Notifies the listener before dismissing the fragment instance; dismiss() below skips
            // the notification.
            dialogClickListener.onDismiss();
            NpsDialogFragment.NpsDialogLauncher.dismissInstance();
        }
    }

    /**
     * Each select method copies its caption, sets a small icon above the caption, resets the other
     * two faces to their static images, animates the chosen one, loads its labels and reports the
     * size.
     */
    private void selectLowEmoticon() {
        emoticonSelectView.setText(lowView.getText());
        Drawable drawable = context.getResources().getDrawable(R.drawable.nps_emoji1_16);
        // setCompoundDrawables draws using the drawable's bounds, so the bounds must be set first
        // or the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() , drawable.getMinimumHeight());
        emoticonSelectView.setCompoundDrawables(null, drawable, null, null);
        middleImage.setImageResource(R.drawable.nps_emoji2_nor);
        highImage.setImageResource(R.drawable.nps_emoji3_nor);
        playEmoticonAnim(lowImage, R.drawable.index_gif_emoji_1);
        // Only this method also clears a running animation on the middle face.
        middleImage.clearAnimation();
        // showLabels sets windowSize to MIDDLE, so the next line always reports MIDDLE after any
        // emoticon choice.
        showLabels(0);
        dialogClickListener.onSizeSelected(windowSize);
    }

    private void selectMiddleEmoticon() {
        emoticonSelectView.setText(middleView.getText());
        Drawable drawable = context.getResources().getDrawable(R.drawable.nps_emoji2_16);
        drawable.setBounds(0, 0, drawable.getMinimumWidth() , drawable.getMinimumHeight());
        emoticonSelectView.setCompoundDrawables(null, drawable, null, null);
        lowImage.setImageResource(R.drawable.nps_emoji1_nor);
        highImage.setImageResource(R.drawable.nps_emoji3_nor);
        playEmoticonAnim(middleImage, R.drawable.index_gif_emoji_2);
        showLabels(1);
        dialogClickListener.onSizeSelected(windowSize);
    }

    private void selectHighEmoticon() {
        emoticonSelectView.setText(highView.getText());
        Drawable drawable = context.getResources().getDrawable(R.drawable.nps_emoji3_16);
        drawable.setBounds(0, 0, drawable.getMinimumWidth() , drawable.getMinimumHeight());
        emoticonSelectView.setCompoundDrawables(null, drawable, null, null);
        lowImage.setImageResource(R.drawable.nps_emoji1_nor);
        middleImage.setImageResource(R.drawable.nps_emoji2_nor);
        playEmoticonAnim(highImage, R.drawable.index_gif_emoji_3);
        showLabels(2);
        dialogClickListener.onSizeSelected(windowSize);
    }

    /**
     * Shrinks the face to 70% around its centre, then at the smallest point swaps in the animated
     * resource and grows it back while the frame animation starts.
     */
    private void playEmoticonAnim(final ImageView imageView, final int resBitmap) {
        final ScaleAnimation animationIn = new ScaleAnimation(
                0.7f, 1f, 0.7f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animationIn.setDuration(animDuration);

        ScaleAnimation animationOut = new ScaleAnimation(
                1f, 0.7f, 1f, 0.7f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animationOut.setDuration(animDuration);

        animationOut.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.startAnimation(animationIn);
                imageView.setImageResource(resBitmap);
                startGifAnimation(imageView);
            }
        });
        imageView.startAnimation(animationOut);
    }

    /**
     * Posting defers the work until after the current drawable change; it acts only when the
     * drawable is an AnimationDrawable, stopping it first so it restarts from its first frame,
     * then restarting it once more after blinkDelay.
     */
    public void startGifAnimation(final ImageView imageView) {
        imageView.post(new Runnable() {
            @Override
            public void run() {
                if (imageView.getDrawable() instanceof AnimationDrawable) {
                    final AnimationDrawable ad = (AnimationDrawable) imageView.getDrawable();
                    if (ad != null) {
                        if (ad.isRunning()) {
                            ad.stop();
                        }
                        ad.start();
                        imageView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ad != null) {
                                    ad.stop();
                                    ad.start();
                                }
                            }
                        }, blinkDelay);
                    }
                }
            }
        });
    }

    /**
     * Choosing the same level again keeps the current grid and chosen labels; a new level, for
     * example going from 0 to 1, reveals the grid, submit button and summary field and builds a
     * new adapter, which empties selectedLabels.
     */
    private void showLabels(int type) {
        windowSize = DialogWindowSize.MIDDLE;
        if (selectedLevel == type) {
            return;
        }
        //总结说明加入进去
        tagsGrid.setVisibility(View.VISIBLE);
        submitView.setVisibility(View.VISIBLE);
        summaryEdit.setVisibility(View.VISIBLE);
        selectedLevel = type;
        labelAdapter = new EmoticonLabelAdapter(selectedLevel);
        tagsGrid.setAdapter(labelAdapter);
    }

    /**
     * Reads the questionnaire field, so setData must have stored a questionnaire before any
     * emoticon is chosen.
     */
    public class EmoticonLabelAdapter extends BaseAdapter {

        private final List<NpsQuestionnaireModel.NpsEmoticonLabel> labelList = new ArrayList<>();

        public EmoticonLabelAdapter(int facialStatus) {
            // Clears the shared selection, so labels chosen under the previous emoticon are not
            // submitted with the new one.
            selectedLabels.clear();//清空已选，防止上次选择过来的
            final List<NpsQuestionnaireModel.NpsEmoticon> list = questionnaire.data.getNpsSurveyExtraList();
            if (list == null || list.isEmpty()) {
                return;
            }
            // Takes the label list of the first emoticon whose facial status matches; if none
            // matches, the grid stays empty.
            for (NpsQuestionnaireModel.NpsEmoticon item : list) {
                if (item.getFacialStatus() == facialStatus) {
                    labelList.clear();
                    labelList.addAll(item.getLabelInfos());
                    break;
                }
            }
        }

        @Override
        public int getCount() {
            return labelList.size();
        }

        @Override
        public Object getItem(int position) {
            return labelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each call inflates a fresh item and restores its selected look from selectedLabels, so a
         * re-created row keeps the choice stored in the map.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final View itemView = LayoutInflater.from(context).inflate(R.layout.nps_emoticon_labels_item, null);
            final TextView labelView = (TextView) itemView.findViewById(R.id.tvLabelText);
            final NpsQuestionnaireModel.NpsEmoticonLabel label = labelList.get(position);
            labelView.setText(label.getValue());
            final boolean labelSelected = selectedLabels.containsKey(String.valueOf(label.getKey()));
            setLabelSelected(labelView, labelSelected);
            // The tag is the toggle state: the label key when selected, null when not.
            labelView.setTag(labelSelected ? label.getKey() : null);
            labelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null tag (unselected) yields the label key, which selects it and adds it
                    // to the map; otherwise key stays null, which deselects it and removes it. For
                    // example, tapping unselected key 5 stores "5", and tapping again removes "5".
                    Integer key = null;
                    if (labelView.getTag() == null) {
                        key = label.getKey();
                    }
                    if (key == null) {
                        setLabelSelected(labelView, false);
                        final String k = String.valueOf(label.getKey());
                        selectedLabels.remove(k);
                    } else {
                        setLabelSelected(labelView, true);
                        if (!selectedLabels.containsKey(key.toString())) {
                            selectedLabels.put(key.toString(), label.getValue());
                        }
                    }
                    // Storing the new key or null flips the state for the next tap.
                    labelView.setTag(key);
                }
            });
            return itemView;
        }
    }

    private void setLabelSelected(final TextView textView, boolean selected) {
        if (selected) {
            textView.setTextColor(context.getResources().getColor(R.color.common_blue_btn_trigger_normal));
            textView.setBackgroundResource(R.drawable.nps_emoticon_label_textview_selected_bg);
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.text_color_ss_gray));
            textView.setBackgroundResource(R.drawable.nps_emoticon_label_textview_normal_bg);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nps_dialog_layout;
    }

    /**
     * A null model or null data returns early and leaves the previous content in place. The
     * questionnaire is stored before any preselection because the label adapter reads it.
     */
    @Override
    public void setData(NpsQuestionnaireModel model) {
        AppLogger.d("npslog NpsQuestionnaireGuideView show questionnaire =" + (model != null));
        if (model == null || model.data == null) {
            return;
        }
        questionnaire = model;
        titleView.setText(questionnaire.data.getTitle());
        List<NpsQuestionnaireModel.NpsEmoticon> emoticons = questionnaire.data.getNpsSurveyExtraList();

        // Captions and the default choice apply only when the emoticon list is non-empty; a later
        // entry with the same level overwrites an earlier caption.
        if (emoticons != null && emoticons.size() > 0) {
            for (NpsQuestionnaireModel.NpsEmoticon emoticon : emoticons) {
                EmoticonLevel level = EmoticonLevel.from(emoticon.getFacialStatus());
                switch (level) {
                    case ZERO:
                        lowView.setText(emoticon.getFacialInfo());
                        break;
                    case ONE:
                        middleView.setText(emoticon.getFacialInfo());
                        break;
                    case TWO:
                        highView.setText(emoticon.getFacialInfo());
                        break;
                    default:
                        break;
                }
            }
            // Preselection runs the full choice path: animation, labels and size report.
            if (questionnaire.defEmotic != null) {
                switch (questionnaire.defEmotic) {
                    case ZERO:
                        selectLowEmoticon();
                        break;
                    case ONE:
                        selectMiddleEmoticon();
                        break;
                    case TWO:
                        selectHighEmoticon();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void dismiss() {
        NpsDialogFragment.NpsDialogLauncher.dismissInstance();
    }

    @Override
    public void init() {
        initDialogViews();
    }

    /**
     * Shows how many of 50 characters remain, floored at zero: 12 typed gives 38 and 63 typed
     * gives 0. Input itself is not limited here.
     */
    private void updateTextCount() {
        if (summaryEdit == null || summaryEdit.getText() == null) {
            return;
        }
        final int limit = 50;//最大长度
        int count = limit - summaryEdit.getText().length();//输入的文字和最大数字的差值
        if (count < 0) {
            count = 0;
        }
        textLenView.setText(String.valueOf(count));
    }

    /**
     * Only afterTextChanged is used; it is attached when the keyboard is shown.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateTextCount();
        }
    };
}
