/*
 * Keeps the URL given at construction and registers itself with the view; on start it asks the
 * view to load that URL.
 */
package com.pelvilin.android.ui.chat.image;

import com.pelvilin.android.ui.common.presenter.BasePresenter;

public class FullScreenImagePresenter extends BasePresenter<FullScreenImageContract.View> implements
    FullScreenImageContract.Presenter {

  private final String urlToLoad;

  public FullScreenImagePresenter(FullScreenImageContract.View view, String urlToLoad) {
    super(view);
    this.urlToLoad = urlToLoad;
    view.setPresenter(this);
  }

  @Override
  public void start() {
    view.loadImage(urlToLoad);
  }
}
