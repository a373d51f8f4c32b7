/*
 * A single service label, an icon beside a name, inflated into this frame and filled from an
 * EServiceLabelItem. A label that lacks its name or its icon is hidden rather than shown half
 * empty.
 */
package com.didi.es.biz.common.home.v3.home.comCallCarEntrance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.es.biz.common.home.v3.home.comCallCarEntrance.model.EServiceLabelItem;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.util.ImageLoader2;
import com.didi.es.psngr.esbase.util.StringUtils2;

public class ServiceLabelItemWrapper extends FrameLayout {



    /**
     * Only this constructor inflates; the others leave contentView null.
     */
    public ServiceLabelItemWrapper(@NonNull Context context) {
        super(context);
        this.context = context;
        inflateContent();
    }

    public ServiceLabelItemWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceLabelItemWrapper(@NonNull Context context, @Nullable AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private View contentView;
    EServiceLabelItem item;
    private Context context;


    public void inflateContent() {
         // With attachToRoot true, inflate returns this frame, so contentView is the wrapper
         // itself and callers add the wrapper when they add contentView.
         contentView = LayoutInflater.from(context).inflate(R.layout.layout_callcar_entrance_service_item, this,true);
    }

    public View getContentView(){
        return contentView;
    }

    public void bind(EServiceLabelItem item) {

        // A null item leaves the previous content and visibility as they were.
        if (item == null) {
            return;
        }

        this.item = item;
        if(item != null && (StringUtils2.isEmpty(item.name) ||  StringUtils2.isEmpty(item.icon))){
            // This is View's int overload, which hides the whole frame; the label stays in the row
            // but takes no space.
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        TextView nameBtn = contentView.findViewById(R.id.text_service_item);
        nameBtn.setText(item.name);
        ImageView iconBtn = (ImageView) contentView.findViewById(R.id.img_service_item);
        ImageLoader2.loadImage(context,item.icon ,iconBtn);
    }

    void setVisibility(boolean visible) {
        if(contentView == null){
            return;
        }
        if(visible){
            contentView.setVisibility(VISIBLE);
        }else {
            contentView.setVisibility(GONE);
        }
    }
}
