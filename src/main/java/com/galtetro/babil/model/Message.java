package com.galtetro.babil.model;

import com.galtetro.babil.type.FilterType;

public class Message {

    /**
     * Empty common base so header, block and floor rows can share one list type.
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
     * A block row of the category filter: the block id (-1 for "All"), its name and filter type; it
     * starts visible and only the visibility flag can change afterwards.
     */
    public static final class SentMessage extends BaseMessage {

        private long id;
        private String text;
        private FilterType filterType;
        private boolean visible = true;

        public SentMessage(long id, String text, FilterType filterType) {
            this.id = id;
            this.text = text;
            this.filterType = filterType;
        }

        public long getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public FilterType getFilterType() {
            return filterType;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }

    /**
     * A floor row, with the same shape as SentMessage; a separate type, so block and floor rows
     * can be told apart by class.
     */
    public static final class ReceivedMessage extends BaseMessage {

        private long id;
        private String text;
        private FilterType filterType;
        private boolean visible = true;

        public ReceivedMessage(long id, String text, FilterType filterType) {
            this.id = id;
            this.text = text;
            this.filterType = filterType;
        }

        public long getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public FilterType getFilterType() {
            return filterType;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }

}
