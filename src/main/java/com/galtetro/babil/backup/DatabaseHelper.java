/*
 * Stores and queries the setup of an LED display in a local SQLite database: channels with
 * numbered LEDs, apartments with their block, floor, type and status, the name tables those
 * apartments point at, and an event history. Most write methods open the writable database, do
 * their work and close it again. Deleting a channel, block, floor, type or apartment first deletes
 * or detaches the LED rows that depend on it. buildPublishMessages turns the current
 * LED-to-apartment state into one text message per channel and returns only those that differ from
 * the previous call; the two published lists are the state it shares with publishLightStatus,
 * which resets that baseline. History rows live in a table that is created on demand when an
 * access to it fails.
 */
package com.galtetro.babil.backup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.galtetro.babil.backup.Order.OrderItem;
import com.galtetro.babil.model.History;
import com.galtetro.babil.login.PresentationFragment;
import com.galtetro.babil.type.RoomStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import timber.log.Timber;

/**
 * Wraps the database named dbBabil at schema version 1. The SQL strings below define the table
 * layouts, and the two published lists last only as long as this instance does.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * tbChannel keeps a Seat's channel number as TEXT and the number of LEDs created for it;
     * insertChannel and resizeChannelLeds keep led_count in step with the tbLed rows.
     */
    private final String createChannelSql = "CREATE TABLE tbChannel(id INTEGER PRIMARY KEY,"
            + "channel_no TEXT,"
            + "led_count INTEGER" + ")";
    /**
     * One row per physical LED: led_id is its 1-based position on the channel, channel_id points
     * at tbChannel.id, and apartment_id points at tbApartment.id, or is 0 or NULL when no
     * apartment owns it.
     */
    private final String createLedSql = "CREATE TABLE tbLed(id INTEGER PRIMARY KEY,"
            + "led_id INTEGER,"
            + "channel_id INTEGER,"
            + "apartment_id INTEGER" + ")";
    private final String createBlockSql = "CREATE TABLE tbBlock(id INTEGER PRIMARY KEY,"
            + "name TEXT" + ")";
    private final String createFloorSql = "CREATE TABLE tbFloor(id INTEGER PRIMARY KEY,"
            + "name TEXT" + ")";
    private final String createApartmentTypeSql = "CREATE TABLE tbApartmentType(id INTEGER PRIMARY KEY,"
            + "name TEXT" + ")";
    private final String createTypeSql = "CREATE TABLE tbType(id INTEGER PRIMARY KEY,"
            + "name TEXT" + ")";
    /**
     * block_id, floor_id, apartment_type_id and type_id point at the ids of the four name tables.
     * apartment_lights_on is 1 or 0 and decides whether the apartment's status reaches the
     * published messages.
     */
    private final String createApartmentSql = "CREATE TABLE tbApartment(id INTEGER PRIMARY KEY,"
            + "block_id INTEGER,"
            + "floor_id INTEGER,"
            + "apartment_type_id INTEGER,"
            + "type_id INTEGER,"
            + "apartment_name TEXT,"
            + "directions TEXT,"
            + "square_meter TEXT,"
            + "apartment_status INTEGER,"//available:1,reserved:2,sold:3,not available:8
            + "apartment_lights_on INTEGER" + ")";
    /**
     * tbHistory is not created in onCreate or in onUpgrade. The history methods execute this
     * statement when an access to the table throws, so the table appears on first use.
     */
    private final String createHistorySql = "CREATE TABLE tbHistory(id INTEGER PRIMARY KEY,"
            + "drawable_id INTEGER,"
            + "color_id INTEGER,"
            + "event_name TEXT,"
            + "event_time TEXT" + ")";
    /**
     * lastPublished holds the messages that the next buildPublishMessages compares against;
     * currentPublished holds the latest messages built from the database. Both are null until
     * first set.
     */
    private List<String> lastPublished, currentPublished;

    public DatabaseHelper(Context context) {
        // The file name must match the one in removeDatabase. Raising the version number makes
        // SQLiteOpenHelper call onUpgrade on the next open.
        super(context, "dbBabil", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet. The order of the statements does
        // not matter, since no table declares a foreign key.
        db.execSQL(createChannelSql);
        db.execSQL(createLedSql);
        db.execSQL(createBlockSql);
        db.execSQL(createFloorSql);
        db.execSQL(createApartmentTypeSql);
        db.execSQL(createTypeSql);
        db.execSQL(createApartmentSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The old tables go first, so that onCreate can create them again.
        for (String table : new String[]{"tbChannel", "tbLed", "tbBlock", "tbFloor", "tbApartmentType", "tbType", "tbApartment"})
            db.execSQL("DROP TABLE IF EXISTS " + table);
        // tbHistory is not dropped here, so history rows survive an upgrade.
        onCreate(db);
    }

    public long insertChannel(Seat channel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("channel_no", channel.getChannelNo());
        values.put("led_count", channel.getLedCount());

        // insert returns the new row id, which the LED rows below need as their channel_id.
        long id = db.insert("tbChannel", null, values);

        //insert leds on channel
        for (int i = 0; i < channel.getLedCount(); i++) {
            values = new ContentValues();
            // led_id runs from 1 to led_count, and apartment_id is left unset, so the new LEDs
            // belong to no apartment. For example, a channel with led_count 3 gets LEDs 1, 2 and
            // 3.
            values.put("led_id", i + 1);
            values.put("channel_id", id);

            db.insert("tbLed", null, values);
        }

        db.close(); // Closing database connection
        return id;
    }

    /**
     * The name is the only stored field. The returned row id is what apartments store in block_id;
     * insertFloor, insertApartmentType and insertType work the same way for their own tables.
     */
    public long insertBlock(Tag block) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", block.getName());

        long id = db.insert("tbBlock", null, values);

        db.close(); // Closing database connection
        return id;
    }

    public long insertFloor(Genre floor) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", floor.getName());

        long id = db.insert("tbFloor", null, values);

        db.close(); // Closing database connection
        return id;
    }

    public long insertApartmentType(Category apartmentType) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", apartmentType.getName());

        long id = db.insert("tbApartmentType", null, values);

        db.close(); // Closing database connection
        return id;
    }

    public long insertType(Publisher type) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", type.getName());

        long id = db.insert("tbType", null, values);

        db.close(); // Closing database connection
        return id;
    }

    public void insertApartment(Book apartment) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("block_id", apartment.getBlockId());
        values.put("floor_id", apartment.getFloorId());
        values.put("apartment_type_id", apartment.getApartmentTypeId());
        values.put("type_id", apartment.getTypeId());
        values.put("apartment_name", apartment.getName());
        values.put("directions", apartment.getDirections());
        values.put("square_meter", apartment.getSquareMeter());
        // Maps the status enum to its stored code: SALE is 1, RESERVATION is 2, SOLD is 3, and any
        // other status, null included, is 8.
        values.put("apartment_status", apartment.getStatus() == RoomStatus.SALE ? 1 : (apartment.getStatus() == RoomStatus.SOLD ? 3 : (apartment.getStatus() == RoomStatus.RESERVATION ? 2 : 8)));
        // A new apartment always starts with its lights on, so it shows on the display at once.
        values.put("apartment_lights_on", 1);

        db.insert("tbApartment", null, values);

        db.close(); // Closing database connection
    }

    /**
     * Rewrites only the descriptive columns; apartment_status and apartment_lights_on keep their
     * values. If no row has this id, nothing changes.
     */
    public void updateApartment(long id, long blockId, long floorId, long apartmentTypeId, long typeId, String apartmentName, String directions, String sqM) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("block_id", blockId);
        values.put("floor_id", floorId);
        values.put("apartment_type_id", apartmentTypeId);
        values.put("type_id", typeId);
        values.put("apartment_name", apartmentName);
        values.put("directions", directions);
        values.put("square_meter", sqM);

        db.update("tbApartment", values, "id=" + id, null);

        db.close(); // Closing database connection
    }

    /**
     * Column indexes follow the CREATE TABLE order, so adding a column anywhere but at the end
     * would shift every index read here and in the other getters.
     */
    public List<Seat> getChannels() {
        List<Seat> channelList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM tbChannel ORDER BY id";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                channelList.add(new Seat(
                        cursor.getLong(0) //id
                        , cursor.getInt(1) //channel_no
                        ,cursor.getInt(2) //led_count
                ));
            } while (cursor.moveToNext());
        }
        // closing connection
        db.close();
        cursor.close();

        return channelList;
    }

    /**
     * Returns every LED of the channel, assigned or not, in row-id order.
     */
    public List<Led> getLedsByChannel(long channelId) {
        List<Led> ledList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM tbLed WHERE channel_id = " + channelId + " ORDER BY id";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ledList.add(new Led(
                        cursor.getLong(0) //id
                        , cursor.getInt(1) //led_id
                        , cursor.getLong(2) //channel_id
                        , cursor.getLong(3) //apartment_id
                ));
            } while (cursor.moveToNext());
        }
        // closing connection
        db.close();
        cursor.close();

        return ledList;
    }

    /**
     * Lists each distinct apartment_id found in tbLed, one entry per value. LEDs with no apartment
     * form a group of their own too.
     */
    public List<Long> getApartmentIds() {
        List<Long> apartmentIdList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT apartment_id FROM tbLed GROUP BY apartment_id";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                apartmentIdList.add(cursor.getLong(0));
            } while (cursor.moveToNext());
        }
        // closing connection
        db.close();
        cursor.close();

        return apartmentIdList;
    }

    /**
     * Only the first eight columns are read, so status, lights and the joined names are not set on
     * these Book objects; getApartments fills those in.
     */
    public List<Book> getApartmentsByBlock(long blockId) {
        List<Book> apartmentList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM tbApartment WHERE block_id = " + blockId + " ORDER BY id";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                apartmentList.add(new Book(
                        cursor.getLong(0) //id
                        , cursor.getLong(1) //block_id
                        , cursor.getLong(2) //floor_id
                        , cursor.getLong(3) //apartment_type_id
                        , cursor.getLong(4) //type_id
                        , cursor.getString(5) //apartment_name
                        , cursor.getString(6) //directions
                        , cursor.getString(7) //square_meter
                ));
            } while (cursor.moveToNext());
        }
        // closing connection
        db.close();
        cursor.close();

        return apartmentList;
    }

    /**
     * The four name tables are read the same way: rows in id order, with id and name taken by
     * column position.
     */
    public List<Tag> getBlocks() {
        List<Tag> blockList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tbBlock ORDER BY id";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                blockList.add(new Tag(
                        c.getInt(0) //id
                        , c.getString(1) //name
                ));
            } while (c.moveToNext());
        }
        // closing connection
        db.close();
        c.close();

        return blockList;
    }

    public List<Genre> getFloors() {
        List<Genre> floorList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tbFloor ORDER BY id";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                floorList.add(new Genre(
                        cursor.getInt(0) //id
                        ,cursor.getString(1) //name
                ));
            } while (cursor.moveToNext());
        }
        // closing connection
        db.close();
        cursor.close();

        return floorList;
    }

    public List<Category> getApartmentTypes() {
        List<Category> apartmentTypeList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tbApartmentType ORDER BY id";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                apartmentTypeList.add(new Category(
                        cursor.getInt(0) //id
                        ,cursor.getString(1) //name
                ));
            } while (cursor.moveToNext());
        }
        // closing connection
        db.close();
        cursor.close();

        return apartmentTypeList;
    }

    public List<Publisher> getTypes() {
        List<Publisher> typeList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tbType ORDER BY id";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                typeList.add(new Publisher(
                        cursor.getInt(0) //id
                        ,cursor.getString(1) //name
                ));
            } while (cursor.moveToNext());
        }
        // closing connection
        db.close();
        cursor.close();

        return typeList;
    }

    /**
     * The LEFT JOINs keep an apartment even when its block, floor or type row is missing; the
     * matching name then reads as null. The query has no ORDER BY, so SQLite decides the row
     * order.
     */
    public List<Book> getApartments() {
        List<Book> apartmentList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT tbApartment.id"
                + ",tbApartment.block_id"
                + ",tbApartment.floor_id"
                + ",tbApartment.apartment_type_id"
                + ",tbApartment.type_id"
                + ",tbApartment.apartment_name"
                + ",tbApartment.directions"
                + ",tbApartment.square_meter"
                + ",tbApartment.apartment_status"
                + ",tbApartment.apartment_lights_on"
                + ",tbBlock.name"
                + ",tbFloor.name"
                + ",tbApartmentType.name"
                + ",tbType.name"
                + " FROM tbApartment AS tbApartment"
                + " LEFT JOIN tbBlock AS tbBlock ON tbApartment.block_id = tbBlock.id"
                + " LEFT JOIN tbFloor AS tbFloor ON tbApartment.floor_id = tbFloor.id"
                + " LEFT JOIN tbApartmentType AS tbApartmentType ON tbApartment.apartment_type_id = tbApartmentType.id"
                + " LEFT JOIN tbType AS tbType ON tbApartment.type_id = tbType.id"
                ;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Book apartment = new Book(
                        cursor.getLong(0) //id
                        , cursor.getLong(1) //block_id
                        , cursor.getLong(2) //floor_id
                        , cursor.getLong(3) //apartment_type_id
                        , cursor.getLong(4) //type_id
                        , cursor.getString(5) //apartment_name
                        , cursor.getString(6) //directions
                        , cursor.getString(7) //square_meter
                );
                // Reverses the mapping in insertApartment: 1 is SALE, 3 is SOLD, 2 is RESERVATION,
                // and any other code is CLOSED, so a status stored as 8 comes back as CLOSED.
                apartment.setStatus(cursor.getInt(8) == 1 ? RoomStatus.SALE : (cursor.getInt(8) == 3 ? RoomStatus.SOLD : (cursor.getInt(8) == 2 ? RoomStatus.RESERVATION : RoomStatus.CLOSED)));
                // The selected flag mirrors apartment_lights_on, the same flag that
                // buildPublishMessages checks.
                apartment.setSelected(cursor.getInt(9) == 1);
                apartment.setBlockName(cursor.getString(10));
                apartment.setFloorName(cursor.getString(11));
                apartment.setApartmentTypeName(cursor.getString(12));
                apartment.setTypeName(cursor.getString(13));
                apartmentList.add(apartment);
            } while (cursor.moveToNext());
        }
        // closing connection
        db.close();
        cursor.close();

        return apartmentList;
    }

    /**
     * Only this apartment's flag changes; the display sees it in the next buildPublishMessages
     * result.
     */
    public void setApartmentLightsOn(long apartmentId, boolean isOn) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("apartment_lights_on", isOn ? 1 : 0);

        db.update("tbApartment", values, "id=" + apartmentId, null);

        db.close(); // Closing database connection
    }

    /**
     * A null where clause updates every row of tbApartment; turnOnAllLights does the same with 1.
     */
    public void turnOffAllLights() {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("apartment_lights_on", 0);

        db.update("tbApartment", values, null, null);

        db.close();
    }

    public void turnOnAllLights() {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("apartment_lights_on", 1);

        db.update("tbApartment", values, null, null);

        db.close();
    }

    /**
     * Uses the same status codes as insertApartment. The new code shows in published messages only
     * while the apartment's lights are on.
     */
    public void setApartmentStatus(long apartmentId, RoomStatus apartmentStatus) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("apartment_status", apartmentStatus == RoomStatus.SALE ? 1 : (apartmentStatus == RoomStatus.SOLD ? 3 : (apartmentStatus == RoomStatus.RESERVATION ? 2 : 8)));//available:1,reserved:2,sold:3,not available:8

        db.update("tbApartment", values, "id=" + apartmentId, null);

        db.close(); // Closing database connection
    }

    /**
     * Links each selected LED to the apartment, one update per LED. Unselected LEDs keep their
     * current owner, so detaching is left to unlinkUnusedLeds or unlinkApartmentLeds; an LED
     * already owned by another apartment simply moves over.
     */
    public void assignLedsToApartment(List<Led> ledList, long apartmentId) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("apartment_id", apartmentId);

        for (Led led : ledList)
            if (led.isSelected())
                db.update("tbLed", values, "id=" + led.getId(), null);

        db.close(); // Closing database connection
    }

    /**
     * Builds one Order per apartment, ordered by block_id. For each apartment, a grouped query
     * gives one row per channel its LEDs use, and a second query per channel collects that
     * channel's LEDs. For example, an apartment owning LEDs 3 and 4 on one channel and LED 1 on
     * another gets two OrderItems, with ledNumbers [3, 4] and [1].
     */
    public List<Order> getApartmentDetails() {
        List<Order> apartmentDetailList = new ArrayList<>();
        String selectQuery = "SELECT tbApartment.id"
                + ",tbApartment.block_id"
                + ",tbApartment.apartment_name"
                + ",tbBlock.name"
                + " FROM tbApartment AS tbApartment"
                + " LEFT JOIN tbBlock AS tbBlock ON tbApartment.block_id = tbBlock.id"
                + " ORDER BY block_id";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {

                // GROUP BY channel_id gives one row per channel; the tbLed.id in that row is one
                // of the group's LEDs and becomes the item's ledId below.
                Cursor cLed = db.rawQuery( "SELECT tbLed.id"
                        + ",tbLed.channel_id"
                        + ",tbChannel.id"
                                + ",tbChannel.channel_no"
                        + " FROM tbLed AS tbLed"
                        + " LEFT JOIN tbChannel AS tbChannel ON tbLed.channel_id = tbChannel.id"
                        + " WHERE tbLed.apartment_id=" + c.getLong(0)
                        + " GROUP BY tbLed.channel_id", null);

                List<OrderItem> channelList = new ArrayList<>();
                if (cLed.moveToFirst()) {
                    do {
                        // The item starts from the channel's row id and its channel_no.
                        OrderItem item = new OrderItem(cLed.getLong(1), cLed.getInt(3));

                        // Lists every LED of this apartment on this channel. Row ids go to ledIds
                        // and per-channel led_id numbers go to ledNumbers, in matching order.
                        Cursor cLedData = db.rawQuery( "SELECT id"
                                + ",led_id"
                                + " FROM tbLed"
                                + " WHERE apartment_id=" + c.getLong(0)
                                + " AND channel_id=" + cLed.getLong(1), null);

                        List<Long> ledIds = new ArrayList<>(), ledNumbers = new ArrayList<>();
                        if (cLedData.moveToFirst())
                            do {
                                ledIds.add(cLedData.getLong(0));
                                ledNumbers.add(cLedData.getLong(1));
                            } while (cLedData.moveToNext());

                        cLedData.close();

                        item.setLedIds(ledIds);
                        item.setLedNumbers(ledNumbers);

                        item.setLedId(cLed.getLong(0));
                        channelList.add(item);
                    } while (cLed.moveToNext());
                }

                cLed.close();

                // An apartment with no LEDs still gets an Order, with an empty channel list.
                apartmentDetailList.add(new Order(
                        c.getLong(0) //id
                        , c.getLong(1) //block_id
                        , c.getString(2) //apartment_name
                        , c.getString(3) //block_name
                        , channelList //channelNo-ledId
                ));
            } while (c.moveToNext());
        }
        // closing connection
        db.close();
        c.close();

        return apartmentDetailList;
    }
    
    /**
     * Does the same lookup as getApartmentDetails for a single apartment. If the id matches no
     * row, the empty Order created at the start is returned; the loop runs at most once, since id
     * is the primary key.
     */
    public Order getApartmentDetail(long apartmentId) {
        Order order = new Order();
        String selectQuery = "SELECT tbApartment.id"
                + ",tbApartment.block_id"
                + ",tbApartment.apartment_name"
                + ",tbBlock.name"
                + " FROM tbApartment AS tbApartment"
                + " LEFT JOIN tbBlock AS tbBlock ON tbApartment.block_id = tbBlock.id"
                + " WHERE tbApartment.id = " + apartmentId
                + " ORDER BY block_id";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {

                // The channel grouping and LED collection copy getApartmentDetails step for step,
                // so a change to one belongs in both.
                Cursor cLed = db.rawQuery( "SELECT tbLed.id"
                        + ",tbLed.channel_id"
                        + ",tbChannel.id"
                        + ",tbChannel.channel_no"
                        + " FROM tbLed AS tbLed"
                        + " LEFT JOIN tbChannel AS tbChannel ON tbLed.channel_id = tbChannel.id"
                        + " WHERE tbLed.apartment_id=" + c.getLong(0)
                        + " GROUP BY tbLed.channel_id", null);

                List<OrderItem> channelList = new ArrayList<>();
                if (cLed.moveToFirst()) {
                    do {
                        OrderItem item = new OrderItem(cLed.getLong(1), cLed.getInt(3));

                        Cursor cLedData = db.rawQuery( "SELECT id"
                                + ",led_id"
                                + " FROM tbLed"
                                + " WHERE apartment_id=" + c.getLong(0)
                                + " AND channel_id=" + cLed.getLong(1), null);

                        List<Long> ledIds = new ArrayList<>(), ledNumbers = new ArrayList<>();
                        if (cLedData.moveToFirst())
                            do {
                                ledIds.add(cLedData.getLong(0));
                                ledNumbers.add(cLedData.getLong(1));
                            } while (cLedData.moveToNext());

                        cLedData.close();

                        item.setLedIds(ledIds);
                        item.setLedNumbers(ledNumbers);

                        item.setLedId(cLed.getLong(0));
                        channelList.add(item);
                    } while (cLed.moveToNext());
                }

                cLed.close();

                order = new Order(
                        c.getLong(0) //id
                        , c.getLong(1) //block_id
                        , c.getString(2) //apartment_name
                        , c.getString(3) //block_name
                        , channelList //channelNo-ledId
                );
            } while (c.moveToNext());
        }
        // closing connection
        db.close();
        c.close();

        return order;
    }

    /**
     * Detaching writes 0 to apartment_id rather than NULL. The LED rows stay and are free to be
     * assigned again.
     */
    public void unlinkApartmentLeds(long apartmentId) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("apartment_id", 0);

        db.update("tbLed", values, "apartment_id=" + apartmentId, null);

        db.close(); // Closing database connection
    }

    /**
     * Keys are tbLed row ids. Each entry whose value is 0 is detached, but only if that LED still
     * belongs to apartmentId, so LEDs of other apartments are left alone. Entries with any other
     * value are ignored.
     */
    public void unlinkUnusedLeds(long apartmentId, LinkedHashMap<Long, Long> ledMap) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("apartment_id", 0);

        for (Map.Entry<Long, Long> ledData : ledMap.entrySet()) {
            if (ledData.getValue() == 0)
                db.update("tbLed", values, "apartment_id=" + apartmentId + " AND id=" + ledData.getKey(), null);
        }

        db.close(); // Closing database connection
    }

    /**
     * Works on the caller's open database and does not close it, so the delete methods can call it
     * inside their cursor loop and then run their deletes on the same connection.
     */
    private void unlinkLeds(SQLiteDatabase db, long apartmentId) {
        ContentValues values = new ContentValues();
        values.put("apartment_id", 0);

        db.update("tbLed", values, "apartment_id=" + apartmentId, null);
    }

    /**
     * LEDs are detached before the row is deleted, so no LED is left pointing at the removed
     * apartment id. unlinkApartmentLeds closes its own connection, so a new one is opened here.
     */
    public void deleteApartment(long apartmentId) {
        unlinkApartmentLeds(apartmentId);

        SQLiteDatabase db = this.getWritableDatabase();

        db.delete("tbApartment", "id=" + apartmentId, null);

        db.close();
    }

    /**
     * A channel's LEDs are deleted rather than detached, because they cannot exist without the
     * channel; their apartment links go with them.
     */
    public void deleteChannel(long channelId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete("tbLed", "channel_id=" + channelId, null);
        db.delete("tbChannel", "id=" + channelId, null);

        db.close();
    }

    /**
     * Deleting a block deletes every apartment in it: their LEDs are detached first, then the
     * apartments are deleted, then the block row. deleteFloor, deleteApartmentType and deleteType
     * follow the same order on their own column.
     */
    public void deleteBlock(long blockId) {
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT id FROM tbApartment WHERE block_id=" + blockId;
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                unlinkLeds(db, cursor.getLong(0));
            } while (cursor.moveToNext());
        }

        // closing connection
        cursor.close();

        // Must come after the cursor loop, which needs the ids of the apartments this delete
        // removes.
        db.delete("tbApartment", "block_id=" + blockId, null);
        db.delete("tbBlock", "id=" + blockId, null);

        db.close();
    }

    public void deleteFloor(long floorId) {
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT id FROM tbApartment WHERE floor_id=" + floorId;
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                unlinkLeds(db, cursor.getLong(0));
            } while (cursor.moveToNext());
        }

        // closing connection
        cursor.close();

        db.delete("tbApartment", "floor_id=" + floorId, null);
        db.delete("tbFloor", "id=" + floorId, null);

        db.close();
    }

    public void deleteApartmentType(long apartmentTypeId) {
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT id FROM tbApartment WHERE apartment_type_id=" + apartmentTypeId;
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                unlinkLeds(db, cursor.getLong(0));
            } while (cursor.moveToNext());
        }

        // closing connection
        cursor.close();

        db.delete("tbApartment", "apartment_type_id=" + apartmentTypeId, null);
        db.delete("tbApartmentType", "id=" + apartmentTypeId, null);

        db.close();
    }

    public void deleteType(long typeId) {
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT id FROM tbApartment WHERE type_id=" + typeId;
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                unlinkLeds(db, cursor.getLong(0));
            } while (cursor.moveToNext());
        }

        // closing connection
        cursor.close();

        db.delete("tbApartment", "type_id=" + typeId, null);
        db.delete("tbType", "id=" + typeId, null);

        db.close();
    }
    
    /**
     * Builds one message per channel, in the form 4,channel_no,statuses. It returns only the
     * messages that differ from every message of the previous call, then makes the new set the
     * baseline. For example, if only channel 2 changed since the last call, only channel 2's
     * message is returned, and a second call with no changes returns an empty list.
     */
    public List<String> buildPublishMessages(PresentationFragment presentationFragment, List<Book> apartments) {
        // These are the ids of the apartments whose status may be shown; LEDs of any other
        // apartment render as 9.
        List<Long> apartmentIdList = new ArrayList<>();
        for (Book apartment : apartments)
            apartmentIdList.add(apartment.getId());

        // Select All Query
        String selectQuery = "SELECT id,channel_no FROM tbChannel";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        
        List<Integer> channelNoList, channelIdList;
        channelNoList = new ArrayList<>();
        channelIdList = new ArrayList<>();
        
        // Replaced on every call; publishLightStatus later reads it to rebuild the baseline.
        currentPublished = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                channelIdList.add(cursor.getInt(0));
                channelNoList.add(cursor.getInt(1));
            } while (cursor.moveToNext());
        }
        // closing connection
        cursor.close();
        
        for (int ctr=0; ctr<channelIdList.size(); ctr++) {
            // The LEFT JOIN keeps LEDs with no matching apartment, so every LED of the channel
            // adds exactly one character.
            selectQuery = "SELECT tbLed.led_id"
                    + ",tbLed.apartment_id"
                    + ",tbApartment.id"
                    + ",tbApartment.apartment_status"
                    + ",tbApartment.apartment_lights_on"
                    + " FROM tbLed AS tbLed"
                    + " LEFT JOIN tbApartment AS tbApartment ON tbLed.apartment_id = tbApartment.id"
                    + " WHERE tbLed.channel_id=" + channelIdList.get(ctr);
            
            //Load every led status per channel
            StringBuilder ledStatuses = new StringBuilder();
            cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    // Each LED becomes one character. If the LED's apartment is in apartments and
                    // its lights are on, the character is the stored status digit (1, 2, 3 or 8).
                    // Otherwise it is "9". For example, three LEDs (sold and lit, unassigned,
                    // reserved but lights off) give "399".
                    ledStatuses.append(apartmentIdList.contains(cursor.getLong(1)) && cursor.getInt(4) != 0? String.valueOf(cursor.getInt(3)) : "9");
                } while (cursor.moveToNext());
            }
            // closing connection
            cursor.close();

            // The leading 4 is a fixed first field. For example, channel_no 12 with statuses 139
            // gives 4,12,139.
            currentPublished.add("4,"+channelNoList.get(ctr)+","+ledStatuses.toString());
        }
        db.close();

        List<String> changedMessages = new ArrayList<>();

        // null only before the first call. An empty baseline makes every current message count as
        // changed.
        if (lastPublished == null)
            lastPublished = new ArrayList<>();

        for (String last : lastPublished)
            Timber.tag("publish->last1->").d(last);

        // A message counts as unchanged if any previous message equals it exactly, wherever it
        // stood in the old list.
        for (String current : currentPublished) {
            boolean isLastMatchCurrent = false;

            for (String last : lastPublished) {
                if (last.equals(current))
                    isLastMatchCurrent = true;
            }

            if (!isLastMatchCurrent)
                changedMessages.add(current);
        }

        // Copied into a new list, so the baseline does not share a list object with
        // currentPublished.
        lastPublished = new ArrayList<>();
        lastPublished.addAll(currentPublished);

        for (String last : lastPublished)
            Timber.tag("publish->last2->").d(last);

        for (String message : changedMessages)
            Timber.tag("publish->new->").d(message);

        return changedMessages;
    }
    
    /**
     * Replaces the baseline with messages in which every LED shows statusToDisplay, so the next
     * buildPublishMessages sees the real statuses as changed and returns them. The messages built
     * here are only logged, not returned.
     */
    public void publishLightStatus(String statusToDisplay) {
        lastPublished = new ArrayList<>();

        // With no earlier buildPublishMessages there are no messages to rewrite, so the channel
        // layout is read from the database, and the same uniform messages also become
        // currentPublished.
        if (currentPublished == null) {
            // Select All Query
            String selectQuery = "SELECT id,channel_no FROM tbChannel";

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            List<Integer> channelNoList, channelIdList;
            channelNoList = new ArrayList<>();
            channelIdList = new ArrayList<>();

            currentPublished = new ArrayList<>();

            if (cursor.moveToFirst()) {
                do {
                    channelIdList.add(cursor.getInt(0));
                    channelNoList.add(cursor.getInt(1));
                } while (cursor.moveToNext());
            }
            // closing connection
            cursor.close();

            for (int ctr=0; ctr<channelIdList.size(); ctr++) {
                selectQuery = "SELECT tbLed.led_id"
                        + ",tbLed.apartment_id"
                        + ",tbApartment.id"
                        + ",tbApartment.apartment_status"
                        + ",tbApartment.apartment_lights_on"
                        + " FROM tbLed AS tbLed"
                        + " LEFT JOIN tbApartment AS tbApartment ON tbLed.apartment_id = tbApartment.id"
                        + " WHERE tbLed.channel_id=" + channelIdList.get(ctr);

                //Load every led status per channel
                StringBuilder ledStatuses = new StringBuilder();
                cursor = db.rawQuery(selectQuery, null);
                // looping through all rows and adding to list
                if (cursor.moveToFirst()) {
                    do {
                        // The LED's own columns are not read; only the number of rows sets the
                        // length of the message.
                        ledStatuses.append(statusToDisplay);
                    } while (cursor.moveToNext());
                }
                // closing connection
                cursor.close();

                lastPublished.add("4,"+channelNoList.get(ctr)+","+ledStatuses.toString());
            }
            currentPublished.addAll(lastPublished);

            db.close();
        } else {
            for (String current : currentPublished) {
                // The limit -1 keeps an empty LED field, as of a channel with no LEDs.
                String[] signal = current.split(",", -1);
                // Each LED character is replaced by statusToDisplay, and the channel part is kept.
                // For example, 4,12,139 with statusToDisplay 0 becomes 4,12,000.
                lastPublished.add("4,"+signal[1]+","+signal[2].replaceAll(".", statusToDisplay));
            }
        }

        for (String last : lastPublished)
            Timber.tag("publish->last3->").d(last);
    }
    
    public void removeDatabase(Context context) {
        // Deletes the dbBabil file through the Context, all tables included.
        context.deleteDatabase("dbBabil");
    }
    
    /**
     * Brings a channel's LED rows to newLedCount and stores the new led_count. lastLedCount must
     * be the channel's current count, since it decides how many rows to drop or which led_id
     * numbers to add.
     */
    public void resizeChannelLeds(long channelId, int lastLedCount, int newLedCount) {
        SQLiteDatabase db = this.getWritableDatabase();
        
        if (lastLedCount > newLedCount) {
            // Shrinking picks the surplus rows by highest row id. For example, going from 10 to 7
            // selects 3 rows, and their apartment links go with them.
            String selectQuery = "SELECT id FROM tbLed WHERE channel_id=" + channelId + " ORDER BY id DESC LIMIT " + String.valueOf(lastLedCount - newLedCount);
            Cursor cursor = db.rawQuery(selectQuery, null);

            // delete the surplus leds, newest first
            if (cursor.moveToFirst()) {
                do {
                    db.delete("tbLed", "id=" + cursor.getLong(0), null);
                } while (cursor.moveToNext());
            }

            ContentValues values = new ContentValues();
            values.put("led_count", newLedCount);
            db.update("tbChannel", values, "id=" + channelId, null);

            cursor.close();
        } else {

            //insert leds on channel
            for (int i=0; i<(newLedCount - lastLedCount); i++) {
                ContentValues values = new ContentValues();
                values.put("led_id", (i + 1) + lastLedCount);
                values.put("channel_id", channelId);

                db.insert("tbLed", null, values);
            }

            ContentValues values = new ContentValues();
            values.put("led_count", newLedCount);
            db.update("tbChannel", values, "id=" + channelId, null);
        }
        db.close();
    }
    
    /**
     * insertOrThrow makes a missing tbHistory show up as an exception. The catch creates the table
     * and retries with insert, which returns -1 instead of throwing.
     */
    public long insertHistory(History history) {
        SQLiteDatabase db = this.getWritableDatabase();
        
        ContentValues values = new ContentValues();
        values.put("drawable_id", history.getDrawableId());
        values.put("color_id", history.getColorId());
        values.put("event_name", history.getEventName());
        values.put("event_time", history.getEventTime());

        long id;
        try {
            id = db.insertOrThrow("tbHistory", null, values);
        } catch (SQLiteException e) {
            db.execSQL(createHistorySql);
            id = db.insert("tbHistory", null, values);
        }

        db.close(); // Closing database connection
        return id;
    }
    
    /**
     * Returns history newest first, by id. The writable database is opened because the catch may
     * have to create tbHistory, and a freshly created table yields an empty list.
     */
    public List<History> getHistory() {
        List<History> historyList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM tbHistory ORDER BY id DESC";

        Cursor c;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            c = db.rawQuery(selectQuery, null);
        } catch (SQLiteException e) {
            db.execSQL(createHistorySql);
            c = db.rawQuery(selectQuery, null);
        }

        if (c.moveToFirst()) {
            do {
                // Column 0, the row id, is skipped; History gets only the four stored fields.
                History history = new History(c.getInt(1) //drawable
                        , c.getInt(2) //color
                        , c.getString(3) //event_name
                        , c.getString(4) //event_time
                );
                historyList.add(history);
            } while (c.moveToNext());
        }
        // closing connection
        db.close();
        c.close();

        return historyList;
    }
    
    /**
     * Deletes every history row but keeps the table. If the table is missing, it is created first
     * and left empty.
     */
    public void clearHistory() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete("tbHistory", null, null);
        } catch (SQLiteException e) {
            db.execSQL(createHistorySql);
            db.delete("tbHistory", null, null);
        }

        db.close(); // Closing database connection
    }
}
