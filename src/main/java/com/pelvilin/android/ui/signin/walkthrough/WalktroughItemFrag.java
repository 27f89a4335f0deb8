/*
 * Displays one walkthrough page: an image loaded with Picasso, plus a headline and body text, all
 * taken from resource IDs that newInstance stores in the fragment arguments. onCreateView injects
 * Picasso, binds the views and then fills them, and onDestroyView releases the bindings.
 */
package com.pelvilin.android.ui.signin.walkthrough;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelvilin.android.PelvilinApp;
import com.pelvilin.android.R;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class WalktroughItemFrag extends Fragment {

    public static WalktroughItemFrag newInstance(@DrawableRes int imageResID,
                                                 @StringRes int headline,
                                                 @StringRes int text) {
        // Only resource IDs go into the arguments bundle, which the framework keeps when it
        // recreates the fragment.
        WalktroughItemFrag f = new WalktroughItemFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("imageResID", imageResID);
        bundle.putInt("headlineResID", headline);
        bundle.putInt("textResID", text);
        f.setArguments(bundle);
        return f;
    }

    @BindView(R.id.iv_walkthrough)
    ImageView ivMain;
    @BindView(R.id.tv_headline_walkthrough)
    TextView tvHeadline;
    @BindView(R.id.tv_walkthrough)
    TextView tvText;

    @Inject
    Picasso picasso;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection must come before getData, which uses picasso.
        PelvilinApp.getInstance().applicationGraph.inject(this);
        View view = inflater.inflate(R.layout.item_walkthrough, container, false);
        unbinder = ButterKnife.bind(this, view);
        getData();
        return view;
    }

    private void getData() {
        // Requires the fragment to have been created through newInstance, the only place that sets
        // its arguments.
        Bundle args = getArguments();

        int imageResID = args.getInt("imageResID", 0);
        int headlineResID = args.getInt("headlineResID", 0);
        int textResID = args.getInt("textResID", 0);
        picasso.load(imageResID).into(ivMain);
        tvHeadline.setText(headlineResID);
        tvText.setText(textResID);
    }

    @Override
    public void onDestroyView() {
        // Unbinding clears the view fields, so the fragment keeps no references to the destroyed
        // view.
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroyView();
    }

}
