/*
 * Binds the full-screen image fragment's two views after the base binding, and clears them on
 * unbind so the fragment keeps no views after its view is gone.
 */
package com.pelvilin.android.ui.chat.image;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag_ViewBinding;

import uk.co.senab.photoview.PhotoView;

public class FullScreenImageFrag_ViewBinding<T extends FullScreenImageFrag>
    extends BaseFrag_ViewBinding<T> {
  public FullScreenImageFrag_ViewBinding(T target, View source) {
    super(target, source);

    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_main, "field 'imageView'",
        PhotoView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'progressBar'",
        ProgressBar.class);
  }

  @Override
  public void unbind() {
    // The target is kept in a local so its fields can still be nulled after the base unbind has
    // run.
    T target = this.target;

    super.unbind();

    target.imageView = null;
    target.progressBar = null;
  }
}
