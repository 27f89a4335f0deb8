/*
 * Loads an image Uri through Picasso and writes two temporary JPEG files into the app's cache
 * directory: a full-size re-encoded copy and a 200 by 200 centre-cropped thumbnail. Both
 * observables share one RequestCreator, and zip pairs their files into a Result. Nothing is loaded
 * until subscription. Each load is a blocking get() on the subscribing thread.
 */
package com.pelvilin.android.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileOutputStream;

import rx.Observable;
import rx.Subscriber;

/**
 * create rotated version and thumbnail from the given image Url.
 */
public class BitmapResizer {
    private final Picasso picasso;
    /**
     * Used only to find the cache directory for the temporary files.
     */
    private final Context context;

    public BitmapResizer(Picasso picasso, Context context) {
        this.picasso = picasso;
        this.context = context;
    }

    private RequestCreator loadImage(Uri uri) {
        return picasso.load(uri);
    }

    /**
     * On subscription, emits one file and then completes, or reports any exception through
     * onError.
     */
    private Observable<File> rotateOriginalImage(final RequestCreator rc) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> observer) {
                try {
                    // An already unsubscribed observer gets no file and causes no load.
                    if (!observer.isUnsubscribed()) {
                        File rotated = File.createTempFile("rotated", ".jpg", context.getCacheDir());
                        Bitmap original = rc.get();
                        FileOutputStream out = new FileOutputStream(rotated);
                        try {
                            // The bitmap is written as JPEG at quality 90, and the finally block
                            // closes the stream even when compress throws.
                            original.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        } finally {
                            out.close();
                        }
                        observer.onNext(rotated);
                        observer.onCompleted();
                    }
                } catch (Exception e) {
                    observer.onError(e);
                }
            }
        });
    }

    private Observable<File> createThumbnailImage(final RequestCreator rc) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> observer) {
                try {
                    if (!observer.isUnsubscribed()) {
                        File thumbnail = File.createTempFile("thumb", ".jpg", context.getCacheDir());
                        // resize and centerCrop change the shared RequestCreator itself. zip
                        // subscribes to the full-size source first, so the original is fetched
                        // before these settings are added. The bitmap is scaled to cover 200 by
                        // 200, then the excess is cut away: for example, 800x600 becomes 267x200
                        // and is cropped to 200x200.
                        Bitmap thumb = rc.resize(200, 200).centerCrop().get();
                        FileOutputStream out = new FileOutputStream(thumbnail);
                        try {
                            thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        } finally {
                            out.close();
                        }
                        observer.onNext(thumbnail);
                        observer.onCompleted();
                    }
                } catch (Exception e) {
                    observer.onError(e);
                }
            }
        });
    }


    /**
     * An inner, non-static class, so each instance belongs to a BitmapResizer.
     */
    public class Result {
        public File image;
        public File thumbnail;

        public Result(File image, File thumbnail) {
            this.image = image;
            this.thumbnail = thumbnail;
        }

    }

    private Observable<Result> createResizeObserable(RequestCreator rc) {
        // Emits one Result once both sources have emitted. An error from either source ends the
        // stream with that error.
        return Observable.zip(rotateOriginalImage(rc), createThumbnailImage(rc), (image, thumbnail) -> new Result(image, thumbnail));
    }

    public Observable<Result> resize(Uri uri) {
        RequestCreator rc = loadImage(uri);
        return createResizeObserable(rc);
    }

}
