/*
 * Stand-in for Album's Action (com.yanzhenjie.album). Album 2.1.3 is served but built on the old support
 * library, whose resources clash with AndroidX in this build, so Album is replaced here.
 */
package com.yanzhenjie.album;

import androidx.annotation.NonNull;

public interface Action<T> {
    void onAction(@NonNull T result);
}
