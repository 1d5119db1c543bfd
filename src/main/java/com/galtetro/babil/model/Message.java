package com.galtetro.babil.model;

import com.galtetro.babil.type.FilterType;

public class Message {

    /**
     * Empty common base so text, sent and received messages can share one list type.
     */
    public static abstract class BaseMessage {
    }

    /**
     * Immutable: the text field is public and final, so it is set only by the constructor.
     */
    public static final class TextMessage extends BaseMessage {

        public final String text;

        public TextMessage(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

    }

    /**
     * A timestamped message with its sender; it starts visible and only the visibility flag can
     * change afterwards.
     */
    public static final class SentMessage extends BaseMessage {

        private long timestamp;
        private String text;
        private FilterType sender;
        private boolean visible = true;

        public SentMessage(long timestamp, String text, FilterType sender) {
            this.timestamp = timestamp;
            this.text = text;
            this.sender = sender;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getText() {
            return text;
        }

        public FilterType getSender() {
            return sender;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }

    /**
     * Same shape as SentMessage, kept as a separate type so the two directions can be told apart
     * by class.
     */
    public static final class ReceivedMessage extends BaseMessage {

        private long timestamp;
        private String text;
        private FilterType sender;
        private boolean visible = true;

        public ReceivedMessage(long timestamp, String text, FilterType sender) {
            this.timestamp = timestamp;
            this.text = text;
            this.sender = sender;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getText() {
            return text;
        }

        public FilterType getSender() {
            return sender;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }

}
