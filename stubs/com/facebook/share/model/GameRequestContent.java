/* Stand-in for the Facebook SDK's GameRequestContent: a game request's title, message and recipient. */
package com.facebook.share.model;

/**
 * Holds only title, message and recipient; the SDK's class also carries data, action type, filters
 * and suggestions.
 */
public final class GameRequestContent {
    private final String title;
    private final String message;
    private final String to;

    private GameRequestContent(Builder builder) {
        title = builder.title;
        message = builder.message;
        to = builder.to;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getTo() {
        return to;
    }

    public static class Builder {
        private String title;
        private String message;
        private String to;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTo(String to) {
            this.to = to;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
