/*
 * Renders the Qingfeng card and also serves as an XPanel item. The presenter pushes a block model
 * through bindBlock, which fills in the text and the icon, and then calls show or hide. Those
 * methods set this view's visibility, record the state for hasVisibleItems, and notify the XPanel
 * delegate when one is set. Tapping the button area opens the model's show URL in a web page when
 * one is present. Otherwise it opens the dialer with the contact phone, but only when both the
 * contact title and the phone are non-empty.
 */
package com.didi.es.comp.order.qingfeng.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.order.qingfeng.QingfengContract;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.imageloader.ImageLoader2;
import com.didichuxing.es.comp.imageloader.type.ImageType;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.QingfengBlockModel;

public class QingfengBlockView extends RelativeLayout implements QingfengContract.QingfengView, XPanelItem {

    private QingfengContract.QingfengPresenter presenter;
    private View buttonContainer;
    private ImageView iconView;
    private TextView contentView;
    private TextView contactView;
    /**
     * Starts false, so hasVisibleItems reports nothing until show is called.
     */
    private boolean visible = false;
    private XPanelListener delegate;
    private ComponentContext componentContext;
    /**
     * Holds the last model passed to bindBlock; the click handler reads it at tap time, so a
     * rebind changes what a later tap does.
     */
    QingfengBlockModel blockModel;

    /**
     * This constructor leaves componentContext null and skips inflation, so no child views are
     * bound through it.
     */
    public QingfengBlockView(Context context) {
        super(context);
    }

    public QingfengBlockView(ComponentContext context) {
        super(context.context);
        this.componentContext = context;
        inflateView(context.context);
    }

    private void inflateView(Context context) {
        // Inflates with this layout as the root, so the findViewById calls in bindViews resolve
        // children of this view.
        LayoutInflater.from(context).inflate(R.layout.component_qingfeng_block, this);
        bindViews();
    }

    private void bindViews() {
        contentView = (TextView) findViewById(R.id.tv_qingfeng_content);
        iconView = (ImageView) findViewById(R.id.img_contact_icon);
        contactView = (TextView) findViewById(R.id.tv_contact_content);
        buttonContainer = findViewById(R.id.frame_btn_container);

        buttonContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any model is bound, a tap does nothing.
                if (blockModel == null) {
                    return;
                }
                // A non-empty show URL wins, and the contact branch is reached only when the URL
                // is empty.
                if (!StringUtils2.isEmpty(blockModel.getShowUrl())) {
                    if (componentContext == null || componentContext.getActivity() == null) {
                        return;
                    }
                    EsFusionWebActivity.launch(componentContext.getActivity(), blockModel.getShowUrl(), "");
                } else if (blockModel.getContactInfo() != null
                        && !StringUtils2.isEmpty(blockModel.getContactInfo().getTitle())
                        && !StringUtils2.isEmpty(blockModel.getContactInfo().getPhone())) {
                    // ACTION_DIAL opens the dialer with the number prefilled, so a phone of 123
                    // becomes tel:123 and the user still places the call.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + blockModel.getContactInfo().getPhone()));
                    if (componentContext.getActivity() == null) {
                        return;
                    }
                    componentContext.getActivity().startActivity(intent);
                }
            }
        });
    }

    @Override
    public void bindBlock(QingfengBlockModel model) {
        blockModel = model;
        // A null model hides the card instead of clearing the text fields.
        if (blockModel == null) {
            hide();
            return;
        }
        // An empty content, icon, or title field keeps whatever the view already shows, whether
        // from the layout or from an earlier bind.
        if (!StringUtils2.isEmpty(model.getContent())) {
            contentView.setText(blockModel.getContent());
        }

        if (!StringUtils2.isEmpty(blockModel.getBtnIcon())) {
            ImageLoader2 imageLoader = new ImageLoader2(componentContext.getActivity());
            // The notice drawable serves as both the placeholder and the error image for the icon
            // URL.
            imageLoader.load(blockModel.getBtnIcon()
                    , R.drawable.home_ic_notice_normal, R.drawable.home_ic_notice_normal, ImageType.BITMAP, iconView);
        }

        if (!StringUtils2.isEmpty(blockModel.getBtnTitle())) {
            contactView.setText(blockModel.getBtnTitle());
        }
    }

    @Override
    public void setPresenter(QingfengContract.QingfengPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void show() {
        visible = true;
        // getView returns this view, so the visibility change applies to this layout itself.
        if (getView() != null) {
            getView().setVisibility(VISIBLE);
        }
        if (delegate != null) {
            // Without a delegate, only the local flag and the visibility change.
            delegate.show(this);
        }
    }

    @Override
    public void hide() {
        visible = false;
        if (getView() != null) {
            getView().setVisibility(GONE);
        }
        if (delegate != null) {
            delegate.hide(this);
        }
    }

    @Override
    public boolean hasVisibleItems() {
        return visible;
    }

    @Override
    public void setXPanelDelegate(XPanelListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public View getView() {
        return this;
    }
}
