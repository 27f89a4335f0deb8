/*
 * Declares the full-screen image screen's two roles: a view that can load and show an image from a
 * URL, and its presenter.
 */
package com.pelvilin.android.ui.chat.image;

import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;

public interface FullScreenImageContract {
  interface View extends BaseFragInterface<FullScreenImagePresenter> {
    void loadImage(String imageUrl);
  }

  interface Presenter extends BasePresenterInterface {

  }
}
