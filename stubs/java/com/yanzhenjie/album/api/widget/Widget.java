/*
 * Stand-in for Album's Widget (com.yanzhenjie.album.api.widget): the look of the picker screen; here
 * only its title is used. Album 2.1.3 is built on the old support library, whose resources clash with
 * AndroidX in this build, so Album is replaced here.
 */
package com.yanzhenjie.album.api.widget;

import android.content.Context;

public class Widget {
    private final String title;

    private Widget(Builder builder) {
        title = builder.title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The dark style is not applied, and the context goes unused.
     */
    public static Builder newDarkBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private String title;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Widget build() {
            return new Widget(this);
        }
    }
}
