/*
 * Immutable display settings for a Crouton, created through Builder. The animations default to 0,
 * which Crouton treats as no animation, and the duration defaults to DURATION_SHORT.
 */
package com.welvidex.widget.crouton;

/**
 * Crouton 的显示配置：进出动画和显示时长（毫秒，-1 为一直显示）
 */
public class Configuration {
    public static final int DURATION_INFINITE = -1;
    public static final int DURATION_SHORT = 3000;

    /**
     * Animation resource ids and the duration in milliseconds; they are package-private so Crouton
     * reads them directly.
     */
    final int inAnimation;
    final int outAnimation;
    final int duration;

    private Configuration(Builder builder) {
        inAnimation = builder.inAnimation;
        outAnimation = builder.outAnimation;
        duration = builder.duration;
    }

    public static class Builder {
        private int inAnimation;
        private int outAnimation;
        private int duration = DURATION_SHORT;

        public Builder setInAnimation(int inAnimation) {
            this.inAnimation = inAnimation;
            return this;
        }

        public Builder setOutAnimation(int outAnimation) {
            this.outAnimation = outAnimation;
            return this;
        }

        /**
         * Pass DURATION_INFINITE to keep the crouton until one of Crouton's clear methods removes
         * it.
         */
        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
