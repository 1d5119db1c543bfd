/*
 * Carries one apartment between the store and the screens as plain mutable fields: ids, display
 * names, area and direction text, a lighting status and a selection flag. The constructors set
 * only the ids, the name, the directions and the square metres. The display names, status and
 * selection are filled in afterwards through setters. Only getDirectionList derives a value, by
 * splitting the directions text into separate names.
 */
package com.galtetro.babil.backup;

import com.galtetro.babil.type.RoomStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * An apartment: the ids and names of its block, floor, apartment type and type, its name, its
 * square metres, its directions as ", North, East", and selected, whether its lights are on or,
 * in the LED assignment grid, whether it is the chosen apartment.
 */
public class Book {

    /**
     * Stays 0 when the seven-argument constructor is used, because that constructor delegates with
     * an id of 0. There is no setter, so the id can only be given at construction.
     */
    private long id;
    private long blockId;
    private long floorId;
    private long apartmentTypeId;
    private long typeId;
    private String name;
    private String blockName;
    private String floorName;
    private String apartmentTypeName;
    private String typeName;
    /**
     * Kept as text, so it is shown as given and is never parsed as a number here.
     */
    private String squareMeter;
    private String directions;
    /**
     * Null until setStatus is called, because neither constructor sets it.
     */
    private RoomStatus status;
    /**
     * Starts false. MatchChannelFragment sets it true on one apartment and false on the rest of
     * its list.
     */
    private boolean selected;

    public Book(long blockId, long floorId, long apartmentTypeId, long typeId, String name, String directions, String squareMeter) {
        this(0, blockId, floorId, apartmentTypeId, typeId, name, directions, squareMeter);
    }

    public Book(long id, long blockId, long floorId, long apartmentTypeId, long typeId, String name, String directions, String squareMeter) {
        this.id = id;
        this.blockId = blockId;
        this.floorId = floorId;
        this.apartmentTypeId = apartmentTypeId;
        this.typeId = typeId;
        this.name = name;
        this.directions = directions;
        this.squareMeter = squareMeter;
    }

    public long getId() {
        return id;
    }

    public long getBlockId() {
        return blockId;
    }

    public void setBlockId(long blockId) {
        this.blockId = blockId;
    }

    public long getFloorId() {
        return floorId;
    }

    public void setFloorId(long floorId) {
        this.floorId = floorId;
    }

    public long getApartmentTypeId() {
        return apartmentTypeId;
    }

    public void setApartmentTypeId(long apartmentTypeId) {
        this.apartmentTypeId = apartmentTypeId;
    }

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getApartmentTypeName() {
        return apartmentTypeName;
    }

    public void setApartmentTypeName(String apartmentTypeName) {
        this.apartmentTypeName = apartmentTypeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getSquareMeter() {
        return squareMeter;
    }

    public void setSquareMeter(String squareMeter) {
        this.squareMeter = squareMeter;
    }

    public String getDirections() {
        return directions;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    /**
     * The single direction names of the directions text, without the empty part before its
     * leading ", ".
     */
    public List<String> getDirectionList() {
        // Callers always get a list back: a null directions text leaves it empty.
        List<String> directionList = new ArrayList<>();
        // For ", North, East", splitting on a comma plus any following spaces yields "", "North"
        // and "East", and the empty part is skipped. Trimming also drops spaces before a comma, so
        // "North ,East" gives "North" and "East". Doubled commas add nothing.
        if (directions != null)
            for (String direction : directions.split(",\\s*"))
                if (!direction.trim().isEmpty())
                    directionList.add(direction.trim());
        return directionList;
    }

    public RoomStatus getStatus() {
        return status;
    }

    public void setStatus(RoomStatus status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
