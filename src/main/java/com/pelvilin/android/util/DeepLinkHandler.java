/*
 * Remembers the deep link from a launching intent and maps its first path segment to a DeepLink
 * value. set accepts either a data Uri whose host is "deeplink" or a "deeplink" string extra, and
 * keeps the previous value when neither is present. consumeLatest then reads the stored Uri
 * without clearing it, so repeated calls return the same result.
 */
package com.pelvilin.android.util;

import android.content.Intent;
import android.net.Uri;

import com.annimon.stream.Optional;

import java.util.List;

public class DeepLinkHandler {
    public static String DEEPLINK = "deeplink";
    public static String CHAT_ID = "CHAT_ID";

    public Optional<Uri> deepLink = Optional.empty();

    public void set(Intent intent) {
        Uri data = intent.getData();
        if (data != null && DEEPLINK.equals(data.getHost())) {
            deepLink = Optional.of(data);

        } else if (intent.hasExtra(DEEPLINK)) {
            deepLink = Optional.ofNullable(Uri.parse(intent.getStringExtra(DEEPLINK)));
        }

    }

    public DeepLink consumeLatest() {
        // With no stored link, Uri.EMPTY has no path segments and the result is NONE. For example,
        // a data Uri with host deeplink and path /chats/42 gives the first segment "chats" and so
        // CHATS.
        List<String> pathSegments = deepLink.orElse(Uri.EMPTY).getPathSegments();
        return !pathSegments.isEmpty() ? toLink(pathSegments.get(0))
                : DeepLink.NONE;
    }

    public DeepLink toLink(String host) {
        DeepLink deepLink;

        // Switching on a null String would throw, hence the explicit check. Matching is
        // case-sensitive, so "Chats" falls through to NONE.
        if (host == null) {
            deepLink = DeepLink.NONE;
        } else {
            switch (host) {
                case "connect":
                    deepLink = DeepLink.CONNECT;
                    break;

                case "doctors":
                    deepLink = DeepLink.DOCTORS;
                    break;

                case "chats":
                    deepLink = DeepLink.CHATS;
                    break;

                case "records":
                    deepLink = DeepLink.RECORDS;
                    break;

                case "account":
                    deepLink = DeepLink.ACCOUNT;
                    break;

                case "promotion":
                    deepLink = DeepLink.PROMOTIONS;
                    break;

                case "authentication":
                    deepLink = DeepLink.AUTHENTICATION;
                    break;

                case "about":
                    deepLink = DeepLink.ABOUT;
                    break;

                default:
                    deepLink = DeepLink.NONE;
            }
        }

        return deepLink;
    }

    public enum DeepLink {
        CONNECT,
        DOCTORS,
        CHATS,
        RECORDS,
        ACCOUNT,
        PROMOTIONS,
        AUTHENTICATION,
        ABOUT,
        NONE
    }
}
