/*
 * DeepLinkHandler is tested on its own, under a plain Application. A link whose host is deeplink
 * maps to a DeepLink value by its first path segment, and a link for another host does not replace
 * it.
 */
package com.pelvilin.android.util;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeepLinkHandlerTest {

    @Test
    public void linkWithDeeplinkHostIsRoutedByItsFirstPathSegment() {
        DeepLinkHandler handler = new DeepLinkHandler();
        handler.set(new Intent(Intent.ACTION_VIEW, Uri.parse("pelvilin://deeplink/chats/42")));
        // In chats/42 the first segment is chats, so the result is CHATS; the 42 after it does not
        // change the result here.
        assertEquals(DeepLinkHandler.DeepLink.CHATS, handler.consumeLatest());

        handler.set(new Intent(Intent.ACTION_VIEW, Uri.parse("pelvilin://elsewhere/records")));
        // CHATS comes back again after an earlier consumeLatest, so in this case consuming did not
        // clear it.
        assertEquals("a link for another host keeps the stored one", DeepLinkHandler.DeepLink.CHATS, handler.consumeLatest());
    }
}
