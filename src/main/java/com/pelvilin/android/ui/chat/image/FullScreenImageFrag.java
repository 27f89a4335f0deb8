/*
 * Shows one image full screen with pinch-zoom. After onCreateView binds the layout and wraps the
 * image view in a zoom attacher, the presenter calls loadImage. loadImage shows a progress bar and
 * fetches the URL with Picasso, then hides the bar whether the load succeeds or fails.
 */
package com.pelvilin.android.ui.chat.image;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag;
import com.squareup.picasso.Callback;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class FullScreenImageFrag extends BaseFrag<FullScreenImagePresenter> implements
    FullScreenImageContract.View {

  @BindView(R.id.iv_main)
  PhotoView imageView;

  @BindView(R.id.pb_loading)
  ProgressBar progressBar;

  private PhotoViewAttacher photoViewAttacher;

  public static FullScreenImageFrag newInstance() {
    return new FullScreenImageFrag();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.frag_image_full_screen, container, false);
    unbinder = ButterKnife.bind(this, view);
    // The attacher must exist before loadImage runs, because the success callback calls update on
    // it.
    photoViewAttacher = new PhotoViewAttacher(imageView);
    return view;
  }

  @Override
  public void loadImage(String urlToLoad) {
    progressBar.setVisibility(View.VISIBLE);
    picasso.load(urlToLoad)
    .fit()
    .centerInside()
    .into(imageView, new Callback() {
      @Override
      public void onSuccess() {
        progressBar.setVisibility(View.GONE);
        // Refreshes the zoom attacher for the drawable Picasso has just set.
        photoViewAttacher.update();
      }

      @Override
      public void onError() {
        // A failure shows a short error snackbar and still hides the spinner, so the spinner never
        // stays visible.
        showSnackbarShort(getString(R.string.err_occurred));
        progressBar.setVisibility(View.GONE);
      }
    });
  }

  @Override
  protected View getLayoutContainer() {
    return null;
  }
}
