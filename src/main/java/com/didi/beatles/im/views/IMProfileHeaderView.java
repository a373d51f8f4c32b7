/*
 * A chat profile header that shows the user's avatar, name and a collapsible bio, plus an activity
 * section whose form depends on the activity type. initView inflates the layout and makes the
 * gallery list scroll horizontally. bindUserInfo then fills every view from one response object.
 */
package com.didi.beatles.im.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.adapter.GalleryAdapter;
import com.didi.beatles.im.api.entity.IMNewstandResponse;
import com.didi.beatles.im.resource.IMResource;
import com.didi.beatles.im.utils.IMCommonUtil;
import com.didi.beatles.im.utils.imageloader.BtsImageLoader;
import com.didi.beatles.im.views.imageView.IMCircleImageView;

public class IMProfileHeaderView extends LinearLayout {

    private IMCircleImageView userHead;
    private TextView nickName;
    private RecyclerView recyclerView;
    private TextView acitonTitle;
    private TextView summyText;
    /**
     * The bio is an IMFolderTextView, so long user info is cut to its fold line count until
     * tapped.
     */
    private IMFolderTextView expandableText;
    private ImageView mMarkIv;

    private Context context;

    private GalleryAdapter mAdapter;

    public IMProfileHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public IMProfileHeaderView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflates into this LinearLayout, so every lookup below searches the header's own
        // children.
        View convertView = LinearLayout.inflate(context, R.layout.bts_message_profile_header, this);
        expandableText = convertView.findViewById(R.id.expand_text_view);

        userHead = convertView.findViewById(R.id.user_portrait);
        nickName = convertView.findViewById(R.id.user_nick);
        recyclerView = convertView.findViewById(R.id.gallery_list);
        acitonTitle = convertView.findViewById(R.id.aciton_title);
        summyText = convertView.findViewById(R.id.summy_txt);
        mMarkIv = convertView.findViewById(R.id.im_chat_mark);
        mMarkIv.setImageResource(IMResource.getDrawableID(R.drawable.im_chat_user_mark_icon));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Only the layout manager is set here. bindUserInfo attaches the gallery adapter for type
        // 1001.
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    public void bindUserInfo(final IMNewstandResponse.NewStandInfo info) {


        // A null response leaves every view as the layout or an earlier bind left it.
        if (null == info) {
            return;
        }

        IMNewstandResponse.NewStandUserInfo userInfo = info.user;
        if (userInfo != null) {
            expandableText.setText(userInfo.user_info);
            nickName.setText(userInfo.user_name);
            // The avatar loads only when a URL is present, and the default avatar resource is
            // passed to the loader. Otherwise the image keeps what it already shows.
            if (!TextUtils.isEmpty(userInfo.user_img)) {
                BtsImageLoader.getInstance().loadInto(userInfo.user_img, userHead, R.drawable.bts_im_general_default_avatar);
            }
        }

        IMNewstandResponse.NewStandActivity activityInfo = info.activity;
        // Without activity data, the title and the gallery are hidden and the rest of the method
        // is skipped, including the summary and title setup. Nothing in this method makes them
        // VISIBLE again.
        if (activityInfo == null) {
            acitonTitle.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        // Type 1001 fills the horizontal gallery from the activity entries, 1002 shows the first
        // entry's summary as text, and 1003 hides both. Any other type changes neither view's
        // visibility.
        if (activityInfo.type == 1001) {
            summyText.setVisibility(View.GONE);
            // pic
            mAdapter = new GalleryAdapter(context, activityInfo.info);
            recyclerView.setAdapter(mAdapter);
        } else if (activityInfo.type == 1002) {
            // text
            if (activityInfo.info != null && activityInfo.info.length > 0) {
                // Only the first entry is used. A null or empty array leaves the summary text as
                // it was, but the summary is still made visible.
                summyText.setText(activityInfo.info[0].activity_summary);
            }
            recyclerView.setVisibility(View.GONE);
            summyText.setVisibility(View.VISIBLE);

        } else if (activityInfo.type == 1003) {
            summyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }

        // This runs after the type branch, so even type 1001 ends with the gallery hidden when it
        // has no entries.
        if (activityInfo.info == null || activityInfo.info.length == 0) {
            recyclerView.setVisibility(GONE);
        }

        // Without a link, the title's compound drawables are cleared. With one, tapping the title
        // opens the link through IMCommonUtil.startUriActivity.
        if (TextUtils.isEmpty(info.activity.title_url)) {
            acitonTitle.setCompoundDrawables(null, null, null, null);
        } else {
            acitonTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    IMCommonUtil.startUriActivity(context, info.activity.title_url);
                }
            });
        }
        acitonTitle.setText(activityInfo.title);
    }
}
