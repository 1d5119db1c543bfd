package com.galtetro.babil.backup;

import java.util.ArrayList;
import java.util.List;

/**
 * An apartment with its channels: note is the block name, customer name the apartment name, and
 * each item one channel with its LEDs.
 */
public class Order {

    private long id;
    private long blockId;
    private String customerName;
    private String note;
    private List<OrderItem> items = new ArrayList<>();

    public Order() {
    }

    public Order(long id, long blockId, String customerName, String note, List<OrderItem> items) {
        this.id = id;
        this.blockId = blockId;
        this.customerName = customerName;
        this.note = note;
        this.items = items;
    }

    public long getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public String getCustomerName() {
        return customerName;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    /**
     * One channel of an apartment: quantity is the channel number, option ids the LED row ids and
     * extra ids their numbers on the channel, in the same order.
     */
    public static class OrderItem {

        private long channelId;
        private int quantity;
        private long productId;
        private List<Long> optionIds = new ArrayList<>();
        private List<Long> extraIds = new ArrayList<>();

        public OrderItem(long channelId, int quantity) {
            this.channelId = channelId;
            this.quantity = quantity;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public List<Long> getOptionIds() {
            return optionIds;
        }

        public void setOptionIds(List<Long> optionIds) {
            this.optionIds = optionIds;
        }

        public List<Long> getExtraIds() {
            return extraIds;
        }

        public void setExtraIds(List<Long> extraIds) {
            this.extraIds = extraIds;
        }

    }

}
