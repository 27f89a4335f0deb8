package com.pelvilin.android.util.image;

import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import okhttp3.HttpUrl;

/**
 * Adds imgix size parameters to http image Urls on imgix hosts so they are downscaled by the server
 */
public class ImgixRequestTransformer implements Picasso.RequestTransformer {

    @Override
    public Request transformRequest(Request request) {
        // if resource id is set and not zero the user is requesting to display a drawable
        if (request.resourceId == 0) {
            // Only URI requests on an http(s) host containing "imgix" that have a target size are
            // rewritten; all others pass through unchanged.
            Uri uri = request.uri;
            String scheme = uri.getScheme();
            if (("https".equals(scheme) || "http".equals(scheme))
                    && uri.getHost().contains("imgix")
                    && request.hasSize()) {
                Request.Builder newRequest = request.buildUpon();
                HttpUrl.Builder builder = HttpUrl.parse(uri.toString()).newBuilder();
                // For a 300x200 target with centerInside the URL gains
                // ?w=300&h=200&fit=clip&fm=webp. Existing w or h parameters are not replaced; the
                // new ones are appended.
                builder.addEncodedQueryParameter("w", "" + request.targetWidth);
                builder.addEncodedQueryParameter("h", "" + request.targetHeight);
                // The server returns the sized image, so Picasso's own resize is dropped.
                newRequest.clearResize();

                if (request.centerInside) {
                    builder.addEncodedQueryParameter("fit", "clip");
                    // fit=clip asks the server to keep the whole image inside the box, so the
                    // local centerInside is dropped.
                    newRequest.clearCenterInside();
                }

                builder.addEncodedQueryParameter("fm", "webp"); //Request the image in WebP format
                String newUrl = builder.build().toString();
                newRequest.setUri(Uri.parse(newUrl));
                request = newRequest.build();
            }
        }

        return request;
    }
}
