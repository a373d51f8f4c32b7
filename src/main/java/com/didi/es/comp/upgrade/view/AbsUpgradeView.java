package com.didi.es.comp.upgrade.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.upgrade.presenter.BaseUpgradePresenter;
import com.didi.es.comp.upgrade.util.TagTextHelper;
import com.didi.es.psngr.R;

/**
 * The upgrade bar both upgrade views share: the offer's message (with its type tags) and the
 * upgrade button, which asks the presenter to upgrade. Hidden while there is no message.
 */
abstract class AbsUpgradeView<T> implements UpgradeView<T> {

    private final View root;
    private final TextView message;
    private final TextView button;
    private final CharSequence defaultButtonText;
    private BaseUpgradePresenter presenter;

    AbsUpgradeView(ComponentContext context) {
        root = LayoutInflater.from(context.getContext()).inflate(R.layout.comp_upgrade, null);
        message = (TextView) root.findViewById(R.id.upgrade_message);
        button = (TextView) root.findViewById(R.id.upgrade_button);
        defaultButtonText = button.getText();
        root.setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.performUpgrade();
                }
            }
        });
    }

    /** Shows the message, or hides the bar when there is none; the button shows its text or a default. */
    protected void show(String text, String buttonText) {
        if (TextUtils.isEmpty(text)) {
            root.setVisibility(View.GONE);
            return;
        }
        TagTextHelper.setTypedText(message, text, 14);
        if (!TextUtils.isEmpty(buttonText)) {
            button.setText(buttonText);
        } else {
            button.setText(defaultButtonText);
        }
        root.setVisibility(View.VISIBLE);
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void setPresenter(BaseUpgradePresenter presenter) {
        this.presenter = presenter;
    }
}
