/*
 * Full-screen dialog that shows a list of image URLs through DisplayImageLayerModule, opening at a
 * given position. newInstance packs the list and start index into arguments. onActivityCreated
 * builds the image layer over the inflated root, reads the arguments back and shows the images.
 * onStart stretches the window to full screen with a transparent background. Tapping an image or
 * pressing back hides the layer and dismisses the dialog, and onDestroy hides the layer as well.
 */
package com.torvilia.obm.material.home.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.torvilia.obm.material.R;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.view.DisplayImageLayerModule;

import java.util.ArrayList;

public class MaterialPicDialog extends BaseDialogFragment implements DisplayImageLayerModule.ImageClickListener {

    private DisplayImageLayerModule imageLayerModule;
    private int position;
    private ArrayList<String> imageList = new ArrayList<>();
    private View rootView;

    public static MaterialPicDialog newInstance(ArrayList<String> list, int pos) {
        MaterialPicDialog materialPicDialog = new MaterialPicDialog();
        // The style is set before the dialog is created, so the dim theme applies to it.
        materialPicDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_dim);
        Bundle bundle = new Bundle();
        // The keys list_data and position must match those read in onActivityCreated.
        bundle.putStringArrayList("list_data", list);
        bundle.putInt("position", pos);
        materialPicDialog.setArguments(bundle);
        return materialPicDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_materail_pic_dilog, container, false);
        return rootView;

    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the current list and position under the argument keys. onActivityCreated still
        // reads from getArguments, not from this saved bundle.
        outState.putStringArrayList("list_data", imageList);
        outState.putInt("position", position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run after onCreateView, because the layer uses getView() and rootView as its host.
        this.imageLayerModule = new DisplayImageLayerModule(getActivity(), getView(), this);
        imageLayerModule.parentContainer = rootView.findViewById(R.id.rl_container);
        imageLayerModule.actionListener = null;
        imageLayerModule.hideShareButton();
        // If the freshly built layer already reports it is showing, the dialog dismisses, with
        // state loss allowed, and skips showing the images.
        if (this.imageLayerModule != null && this.imageLayerModule.isShowing()) {
            this.dismissAllowingStateLoss();
            return;
        }
        imageList = getArguments().getStringArrayList("list_data");
        position = getArguments().getInt("position");
        // Opens the viewer on the image at position within imageList.
        this.imageLayerModule.show(imageList, position, false);
        // When LoginTypeManager reports a plain legacy user, the share and download layouts are
        // hidden after the images are shown.
        if(LoginTypeManager.isPlainUserLegacy()){
            imageLayerModule.shareLayout.setVisibility(View.GONE);
            imageLayerModule.downloadLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is changed in onStart because the dialog and its window exist by then; a null
        // window keeps its defaults.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = com.minebex.common.share.R.style.WindowDialogAnimation;
        window.setAttributes(params);
        // ColorDrawable(0) is fully transparent, so only the layer's own content is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseImageLayer();
    }

    /**
     * Does nothing when onActivityCreated never built the layer, so onDestroy and the click
     * handlers may all call it.
     */
    private void releaseImageLayer() {
        if (this.imageLayerModule == null) {
            return;
        }
        this.imageLayerModule.hide();
    }

    @Override
    public final void onImageClick(int pos) {
        // Any tap on an image closes the viewer; dismissAllowingStateLoss lets this run even after
        // the state was saved.
        releaseImageLayer();
        this.dismissAllowingStateLoss();
    }

    @Override
    public final void onBackClick(int pos) {
        releaseImageLayer();
        this.dismissAllowingStateLoss();
    }


}
