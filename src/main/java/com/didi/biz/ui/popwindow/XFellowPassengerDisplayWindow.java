/*
 * Presents one fellow passenger in a centered, dimmed dialog with their photo, name, and start and
 * end addresses, plus phone, IM and close actions. The passenger must be supplied through
 * setPassenger before the view is created, because initViews copies its fields into the views only
 * once. onCreateDialog and onStart style the window, onCreateView inflates and fills it, and
 * onClick forwards the passenger to the optional listener. Each of the three actions dismisses the
 * dialog.
 */
package com.didi.biz.ui.popwindow;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.es.biz.privatecar.FellowTravelerModel;
import com.didi.es.main.BaseApplication;
import com.didi.es.psngr.R;
import com.didi.es.util.ResourceUtils;
import com.didi.es.fw.ui.commonview.CircleImageView;
import com.didichuxing.es.comp.imageloader.ImageLoader;
import com.didichuxing.es.comp.imageloader.callback.ImageLoadCallback;

public class XFellowPassengerDisplayWindow extends DialogFragment implements View.OnClickListener {

    protected View rootView;
    private FellowTravelerModel.FellowPassenger passenger;
    private TextView closeView;
    private ImageLoader imageLoader = new ImageLoader(BaseApplication.getInstance());
    private ImageView imIcon;
    private ImageView phoneIcon;
    private FellowPassengerListener listener;
    private TextView nameView;
    /**
     * Callbacks for the two contact actions. Each receives the passenger that was shown, which is
     * null if none was ever set.
     */
    public interface FellowPassengerListener{
        void onPhoneClick(FellowTravelerModel.FellowPassenger fellowPassenger);
        void onImClick(FellowTravelerModel.FellowPassenger fellowPassenger);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.common_popup_anim_scale_style;
        // Taps outside the window leave the dialog open.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(getLayoutId(), container);
        initViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getAttributes().windowAnimations = R.style.common_popup_anim_scale_style;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width comes from a fixed dimension resource, and height wraps the content.
        window.setLayout(ResourceUtils.getDimensionPixelSize(R.dimen.x_fellow_psnger_display_window_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = window.getAttributes();
        // Dims the activity behind the dialog to 40 percent. The dim amount takes effect because
        // FLAG_DIM_BEHIND is set next.
        params.dimAmount = 0.40f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    protected int getLayoutId(){
        return  R.layout.x_fellow_psngr_display_window;
    }

    public void setPassenger(FellowTravelerModel.FellowPassenger passenger) {
        // A null argument is ignored and keeps any earlier passenger. A call made after the view
        // exists does not refresh the shown text.
        if(null!=passenger)
            this.passenger = passenger;
    }

    protected void initViews(){
        imIcon =(ImageView) rootView.findViewById(R.id.imgIm);
        imIcon.setOnClickListener(this);

        phoneIcon = (ImageView) rootView.findViewById(R.id.imgPsngerPhone);
        phoneIcon.setOnClickListener(this);

        closeView = (TextView) rootView.findViewById(R.id.tvClose);
        closeView.setOnClickListener(this);

        nameView = (TextView) rootView.findViewById(R.id.tvFellowPsngerName);

        final TextView fromView, toView;
        fromView = (TextView) rootView.findViewById(R.id.tvAddrFrom);
        toView = (TextView) rootView.findViewById(R.id.tvAddrTo);


        final CircleImageView faceView = (CircleImageView) rootView.findViewById(R.id.imgFellowPsngerFace);

        // Without a passenger, the photo, name and address views keep whatever the layout gives
        // them.
        if(passenger!=null){

            if(!TextUtils.isEmpty(passenger.headPortraitUrl)) {
                // A fixed size suffix is appended to the stored URL before loading. Empty URLs
                // skip loading entirely.
                String url = passenger.headPortraitUrl + "!scale_200";
                imageLoader.load(url, new ImageLoadCallback<Bitmap>() {
                    @Override
                    public void onLoaded(Bitmap object) {
                        // A null bitmap leaves the face view unchanged.
                        if (object != null) {
                            faceView.setImageBitmap(object);
                        }
                    }

                });
            }

            nameView.setText(passenger.userName);
            fromView.setText(passenger.startAddress);
            toView.setText(passenger.endAddress);
        }


    }

    public void setListener(FellowPassengerListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        // Only the three views registered in initViews route here. Any other id matches no case
        // and does nothing.
        switch(v.getId()){

            case R.id.tvClose:

                dismiss();
                break;
            case R.id.imgPsngerPhone:
                if(listener!=null) {
                    // The listener is optional; the dialog closes whether or not one is set. The
                    // IM branch below follows the same pattern.
                    listener.onPhoneClick(passenger);
                }
                dismiss();
                break;
            case R.id.imgIm:
                if(listener!=null){
                    listener.onImClick(passenger);
                }
                dismiss();
                break;
        }
    }
}
