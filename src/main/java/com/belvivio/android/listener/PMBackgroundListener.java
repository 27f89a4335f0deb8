package com.belvivio.android.listener;

/**
 * Handles transaction results while the app is closed
 *
 */
public interface PMBackgroundListener extends PMGenerateTokenListener{

}
