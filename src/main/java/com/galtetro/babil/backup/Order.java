package com.galtetro.babil.backup;

import java.util.ArrayList;
import java.util.List;

/**
 * An apartment with its block and its channels, each channel with the LEDs that light it.
 */
public class Order {

    private long id;
    private long blockId;
    private String apartmentName;
    private String blockName;
    /**
     * Starts empty, so an Order built with no arguments has no channels rather than a null list.
     */
    private List<OrderItem> channels = new ArrayList<>();

    public Order() {
    }

    public Order(long id, long blockId, String apartmentName, String blockName, List<OrderItem> channels) {
        this.id = id;
        this.blockId = blockId;
        this.apartmentName = apartmentName;
        this.blockName = blockName;
        // The list passed in is kept as is, not copied.
        this.channels = channels;
    }

    public long getId() {
        return id;
    }

    public String getBlockName() {
        return blockName;
    }

    public String getApartmentName() {
        return apartmentName;
    }

    /**
     * Returns the held list itself, so changes made through it change this order.
     */
    public List<OrderItem> getChannels() {
        return channels;
    }

    /**
     * One channel of an apartment: its number, and the row ids of the apartment's LEDs on it with
     * their numbers on the channel, in the same order. ledId is one of those row ids.
     */
    public static class OrderItem {

        private long channelId;
        private int channelNo;
        private long ledId;
        /**
         * ledIds and ledNumbers are parallel: the entry at index i of one belongs with index i of
         * the other. ListChannelFragment reads ledNumbers.get(i) for every index of ledIds, so
         * both must have the same length.
         */
        private List<Long> ledIds = new ArrayList<>();
        private List<Long> ledNumbers = new ArrayList<>();

        public OrderItem(long channelId, int channelNo) {
            this.channelId = channelId;
            this.channelNo = channelNo;
        }

        public int getChannelNo() {
            return channelNo;
        }

        public void setLedId(long ledId) {
            this.ledId = ledId;
        }

        public List<Long> getLedIds() {
            return ledIds;
        }

        /**
         * Replacing one list without the other breaks the pairing by index.
         */
        public void setLedIds(List<Long> ledIds) {
            this.ledIds = ledIds;
        }

        public List<Long> getLedNumbers() {
            return ledNumbers;
        }

        public void setLedNumbers(List<Long> ledNumbers) {
            this.ledNumbers = ledNumbers;
        }

    }

}
